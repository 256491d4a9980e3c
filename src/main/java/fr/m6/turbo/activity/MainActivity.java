/*
 * Hosts a drawer holding the menu fragment and a content frame that openLink fills with the
 * fragment DeepLinkManager returns for a link. On first creation it opens the intent's link, or
 * the home link when that one has no screen; later links arrive through onNewIntent, menu clicks
 * and the emission action item. Two loaders start in onCreate: the launch configuration, which
 * when present is stored, initialises EStatUtils and then lets the menu fragment be added; and
 * MediametrieLoader, whose result is ignored. mHandler carries the posted menu transaction and is
 * emptied in onStop.
 */
package fr.m6.turbo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import fr.m6.turbo.R;
import fr.m6.turbo.fragment.MenuFragment;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.AppLaunchLoader;
import fr.m6.turbo.loader.MediametrieLoader;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.manager.DeepLinkManager;
import fr.m6.turbo.model.AppLaunch;

/**
 * The launcher: the side menu, and the screen of the chosen link beside it, the home screen first.
 * It loads the launch configuration, which starts measurement and shapes the menu.
 */
public class MainActivity extends ActionBarActivity implements MenuFragment.OnMenuItemClickListener {
    /**
     * Links resolved through DeepLinkManager: the fallback screen of onCreate and the target of
     * the emission action item.
     */
    private static final String HOME_LINK = "turbo://home";
    private static final String EMISSION_LINK = "turbo://emission";
    /**
     * Distinct ids keep the two loaders apart; initLoader reconnects to an existing loader of the
     * same id after a configuration change instead of creating another.
     */
    private static final int APP_LAUNCH_LOADER_ID = 1;
    private static final int MEDIAMETRIE_LOADER_ID = 2;

    private final Handler mHandler = new Handler();
    private DrawerLayout mDrawer;
    /**
     * Visibility of the emission action item, applied in onPrepareOptionsMenu and toggled by
     * hideEmissionInActionBar and showEmissionInActionBar.
     */
    private boolean mShowEmission = true;

    private final LoaderManager.LoaderCallbacks<AppLaunch> mAppLaunchCallbacks = new LoaderManager.LoaderCallbacks<AppLaunch>() {
        @Override
        public Loader<AppLaunch> onCreateLoader(int id, Bundle args) {
            return new AppLaunchLoader(MainActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<AppLaunch> loader, AppLaunch data) {
            // A null configuration leaves AppLaunchManager and EStatUtils untouched, but the menu
            // is still added.
            if (data != null) {
                AppLaunchManager.getInstance().setAppLaunch(MainActivity.this, data);
                EStatUtils.init(MainActivity.this);
            }
            // The menu groups come from the launch configuration, so the menu waits for it.
            // Posted because fragment transactions cannot be committed from onLoadFinished.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The menu is added only once: after recreation, or when the result is
                    // delivered again, the frame already holds it.
                    if (getSupportFragmentManager().findFragmentById(R.id.menu_frame) == null) {
                        getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, MenuFragment.newInstance()).commit();
                    }
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<AppLaunch> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<Void> mMediametrieCallbacks = new LoaderManager.LoaderCallbacks<Void>() {
        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args) {
            return new MediametrieLoader(MainActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<Void> loader, Void data) {
        }

        @Override
        public void onLoaderReset(Loader<Void> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // On a restore the fragment manager brings back the content fragment, so nothing is
        // opened; on a fresh start a link without a screen falls back to home.
        if (savedInstanceState == null && !openLink(getIntent().getDataString())) {
            openLink(HOME_LINK);
        }

        getSupportLoaderManager().initLoader(APP_LAUNCH_LOADER_ID, null, mAppLaunchCallbacks);
        getSupportLoaderManager().initLoader(MEDIAMETRIE_LOADER_ID, null, mMediametrieCallbacks);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate there is no home fallback here, so a link without a screen leaves the
        // current one in place.
        openLink(intent.getDataString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a pending menu transaction so it is not committed after the state has been saved.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A link of the menu: its screen replaces the current one; a link the app has no screen for
     * is handed to the system, and a missing link does nothing.
     */
    @Override
    public void onMenuItemClick(String linkUrl) {
        if (!openLink(linkUrl) && linkUrl != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
        }
        // The drawer closes in every case, including a null link.
        mDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows the screen of a link; false when the app has none.
     */
    private boolean openLink(String linkUrl) {
        Fragment fragment = DeepLinkManager.getFragment(linkUrl);
        if (fragment != null) {
            // replace is not added to the back stack, so back leaves the activity instead of
            // returning to the previous screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        return fragment != null;
    }

    public void hideEmissionInActionBar() {
        mShowEmission = false;
        // Invalidating makes the framework call onPrepareOptionsMenu again, which applies the
        // flag.
        supportInvalidateOptionsMenu();
    }

    public void showEmissionInActionBar() {
        mShowEmission = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // R.menu.main must contain the emission item, since findItem returns null for an id it
        // does not hold.
        menu.findItem(R.id.emission).setVisible(mShowEmission);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer instead of navigating up.
                if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START);
                } else {
                    mDrawer.openDrawer(GravityCompat.START);
                }
                return true;
            case R.id.emission:
                // Emission opens like any app link, replacing the current screen; whether a screen
                // exists is not checked.
                openLink(EMISSION_LINK);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
