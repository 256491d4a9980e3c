/*
 * Shows a URL in a WebView with JavaScript and DOM storage enabled. Every link stays inside the
 * view, and a loading view is shown while each page loads. An optional action bar title and up
 * button come from intent extras, and the up button closes the activity only when enabled. On
 * pause the page stops loading and reloads; finish blanks the page and drops the WebView
 * reference.
 */
package fr.m6.turbo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.m6.turbo.R;

public class WebViewActivity extends ActionBarActivity {

    private WebView mWebView;

    private View mLoadingView;

    private boolean mBackButtonEnabled;

    public static final String EXTRA_WEBVIEW_URL = "EXTRA_WEBVIEW_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_BACK_BUTTON_ENABLED = "EXTRA_BACK_BUTTON_ENABLED";


    public static void startActivity(Context context, String url) {
        // Defaults to no title and an enabled up button.
        startActivity(context, url, null, true);
    }

    public static void startActivity(Context context, String url, String title, boolean backButtonEnabled) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_URL, url);
        // The title extra is only added when non-null, and onCreate shows it only when non-empty.
        if(title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        intent.putExtra(EXTRA_BACK_BUTTON_ENABLED, backButtonEnabled);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);
        mWebView = (WebView)findViewById(R.id.webview);
        mLoadingView = findViewById(R.id.loading);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with the smallest initial scale makes the page start zoomed out to its
        // full width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setInitialScale(1);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Loads each followed link in this same view; returning true cancels the default
                // handling of that URL.
                mWebView.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mLoadingView.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_WEBVIEW_URL));

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if(!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }

        // A missing extra reads as false, but the one-argument startActivity always passes true.
        mBackButtonEnabled = getIntent().getBooleanExtra(EXTRA_BACK_BUTTON_ENABLED, false);
        if(mBackButtonEnabled) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = super.onOptionsItemSelected(item);

        // Home is handled here only when the superclass did not consume the item, and it finishes
        // only when the up button was enabled.
        if(!returnVal) {
            switch(item.getItemId()) {
                case android.R.id.home:
                    if(mBackButtonEnabled) {
                        finish();
                        returnVal = true;
                    }
                    break;
                default:
                    returnVal = false;
            }
        }

        return returnVal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops any load in progress and reloads the current page.
        stopWebview();
    }

    @Override
    public void finish() {
        // The page is blanked before the reference is dropped. stopWebview checks for null because
        // onPause can still run after finish.
        mWebView.loadUrl("about:blank");
        mWebView = null;
        super.finish();
    }

    private void stopWebview() {
        if(mWebView != null) {
            mWebView.stopLoading();
            mWebView.reload();
        }
    }
}
