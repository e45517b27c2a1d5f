/*
 * Shows a bundled HTML page in a WebView under the title extra, passing it the url extra as the
 * query string. Before loading, the WebView and global web state are wiped. The inner client keeps
 * navigation inside the view, shows the progress dialog while each page loads and loads the banner
 * ad once it finishes.
 */
package com.dornero.nobatv2.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.custom.CustomProgressDialog;

public class CalendarsActivity extends AppCompatActivity implements View.OnClickListener {

    private AdView mAdView;
    private WebView mWebView;
    private CustomProgressDialog mDialog;
    private TextView mTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendars);

        mDialog = new CustomProgressDialog(this);
        initControls();
        if (getIntent().getExtras() != null) {
            String url = getIntent().getStringExtra("url");
            mTitleTxt.setText(getIntent().getStringExtra("title"));
            String pageUrl = "file:///android_asset/index.html?" + url;
            System.out.println("URL1 :" + pageUrl + " || URL : " + url);
            loadWebViewData(pageUrl);
        }
        Nobat.loadInterstitialAd(this);
    }

    private void initControls() {
        mWebView = (WebView) findViewById(R.id.view_web);
        mTitleTxt = (TextView) findViewById(R.id.txt_title);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void loadAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void loadWebViewData(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebViewClient(new myWebClient());
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Cache, form data, history, SSL choices, web storage and cookies are all cleared, so each
        // opening starts without state from earlier visits. The cookie removal callback is empty,
        // and flush writes the cookie store.
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(value -> {
        });
        CookieManager.getInstance().flush();
        System.out.println("url : " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while a page still loads would otherwise leave the progress dialog shown.
        mDialog.dismiss();
        super.onDestroy();
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mDialog.show();
        }

        // Override page so it's load on my view only
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, including each link followed inside the view, so the
            // banner ad is requested again each time.
            mDialog.dismiss();
            loadAds();
        }
    }
}
