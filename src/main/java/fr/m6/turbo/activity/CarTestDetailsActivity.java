/*
 * Shows car-test articles in a swipeable pager, with a banner ad. The articles come from a list
 * passed in the intent. When the activity is opened from a URI instead, it uses a one-item list
 * whose News holds only an id. Each page the user selects sends a stats hit carrying the article
 * title. The ad is requested in onStart from the app launch settings, shown when loading succeeds,
 * and hidden when it fails or no settings exist.
 */
package fr.m6.turbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.CarTestDetailsFragmentAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.AppLaunch;
import fr.m6.turbo.model.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTestDetailsActivity extends ActionBarActivity {
  private static final String EXTRA_NEWS = "EXTRA_NEWS";
  private static final String EXTRA_INITIAL_POSITION = "EXTRA_INITIAL_POSITION";

  private ViewHolder mViewHolder;
  private CarTestDetailsFragmentAdapter mAdapter;
  private List<News> mNews;
  private int mInitialPosition;
  /**
   * True until the first page selection, which comes from setCurrentItem in onCreate rather than
   * from the user, so it sends no hit. Opening on page 0 selects nothing.
   */
  private boolean mIgnorePageChange;
  private SASBannerView mAd;

  private static class ViewHolder {
    public ViewPager pager;
  }

  public static void startActivity(Context context, List<News> news, int initialPosition) {
    Intent intent = new Intent(context, CarTestDetailsActivity.class);
    // The cast requires callers to pass an ArrayList; any other List implementation throws
    // ClassCastException here.
    intent.putParcelableArrayListExtra(CarTestDetailsActivity.EXTRA_NEWS, (ArrayList<News>) news);
    intent.putExtra(EXTRA_INITIAL_POSITION, initialPosition);
    context.startActivity(intent);
  }

  private void setupAd(int siteId, String pageId, int formatId) {
    // The loader is inflated against mAd for layout parameters but not attached, because the
    // banner attaches it itself through setLoaderView.
    View loader = LayoutInflater.from(this).inflate(R.layout.ads_loader_view, mAd, false);
    mAd.setLoaderView(loader);
    mAd.loadAd(siteId, pageId, formatId, true, "", new SASAdView.AdResponseHandler() {
      @Override
      public void adLoadingCompleted(SASAdElement sasAdElement) {
        // Display the ad.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mAd.setVisibility(View.VISIBLE);
          }
        });
      }

      @Override
      public void adLoadingFailed(Exception e) {
        // Hide the ad.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mAd.setVisibility(View.GONE);
          }
        });
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.title_essais);
    }

    setContentView(R.layout.car_test_details_activity);
    mAd = (SASBannerView) findViewById(R.id.sas_ad);

    mNews = getIntent().getParcelableArrayListExtra(EXTRA_NEWS);

    // A missing list extra means the intent carries a URI, so getData() must then be non-null. For
    // a path ending in "a/b/123", the single placeholder News gets the id "123".
    if (mNews == null) {
      mNews = new ArrayList<>();
      News news = new News();
      news.setId(getIntent().getData().getLastPathSegment());
      mNews.add(news);
    }

    mInitialPosition = getIntent().getIntExtra(EXTRA_INITIAL_POSITION, 0);
    // With position 3, the flag starts true, and setCurrentItem(3) fires onPageSelected(3), which
    // only clears the flag. With position 0 nothing is selected, so the flag starts false and the
    // first hit comes from the user's first swipe.
    mIgnorePageChange = mInitialPosition != 0;

    mAdapter = new CarTestDetailsFragmentAdapter(getSupportFragmentManager(), mNews);

    mViewHolder = new ViewHolder();

    mViewHolder.pager = (ViewPager) findViewById(R.id.pager);
    mViewHolder.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (mIgnorePageChange) {
          mIgnorePageChange = false;
        } else {
          // Position indexes the same list given to the adapter, so page and article stay aligned.
          // The brand parameter is always sent empty.
          News news = mNews.get(position);
          Map<String, String> params = new HashMap<>();
          params.put("$nom_essai", news.getTitle());
          params.put("$marque", "");
          EStatUtils.sendHit("essai_article", params);
        }
      }
    });
    // The adapter must be set before setCurrentItem; without pages, the move to the initial
    // position would not happen.
    mViewHolder.pager.setAdapter(mAdapter);
    mViewHolder.pager.setCurrentItem(mInitialPosition);
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs each time the activity becomes visible, so the ad is requested again on every
    // return.
    AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(this);
    if (appLaunch != null) {
      setupAd(appLaunch.getSmartBannerSiteId(), appLaunch.getSmartBannerAutrePageId(), appLaunch.getSmartBannerFormatId());
    } else {
      // Hide the ad.
      mAd.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the pager reference, and the banner is told to release its resources.
    mViewHolder = null;
    if (mAd != null) {
      mAd.onDestroy();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (mAd != null) {
      // The banner sees every key-up, but its return value is ignored; the superclass decides
      // whether the event was handled.
      mAd.onKeyUp(keyCode, event);
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up item acts as a back press; other items go to the superclass.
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
