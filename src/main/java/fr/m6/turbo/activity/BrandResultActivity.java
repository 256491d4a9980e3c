/*
 * Shows one car brand as the action bar title, with the brand's article list added as a fragment
 * filling the content area. The brand comes from the launching intent, with the saved instance
 * state as a fallback, and is saved again on every state save. The up button behaves as back.
 */
package fr.m6.turbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import fr.m6.turbo.fragment.CarNewsListFragment;
import fr.m6.turbo.helper.StringUtils;
import fr.m6.turbo.model.carrating.CarBrand;

/**
 * Activity to show a brand and its articles
 */
public class BrandResultActivity extends ActionBarActivity {
  /**
   * Bundle key for the brand across recreation. Its value equals the intent extra key, although
   * newIntent and onCreate write that literal out themselves.
   */
  private static final String STATE_BRAND = "brand";

  private CarBrand mBrand;

  /**
   * The brand travels as a Parcelable extra under "brand", which is the key onCreate reads back.
   */
  public static Intent newIntent(Context context, CarBrand brand) {
    Intent intent = new Intent(context, BrandResultActivity.class);
    intent.putExtra("brand", brand);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The intent extra is read first. The saved-state copy below is used only when this returns
    // null, and the title line needs a non-null brand.
    mBrand = getIntent().getParcelableExtra("brand");

    getSupportActionBar().setTitle(
        StringUtils.upperCaseFirstCharAndLowerOthers(mBrand.getName()));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    if (savedInstanceState != null && mBrand == null) {
      // Restore value from state
      mBrand = savedInstanceState.getParcelable(STATE_BRAND);
    }

    // After recreation the fragment manager re-attaches the earlier fragment to
    // android.R.id.content. A new list is therefore added only on first creation; adding it again
    // would stack two lists.
    Fragment listFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (listFragment == null) {
      // Creates and sets list fragment
      getSupportFragmentManager()
          .beginTransaction()
          .add(android.R.id.content, CarNewsListFragment.newInstance(mBrand))
          .commit();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Save mBrand if it's been initialized
    // will be restored in onCreate
    outState.putParcelable(STATE_BRAND, mBrand);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up item is handled as a back press; any other item is left to the superclass.
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
}
