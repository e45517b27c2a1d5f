package com.dornero.nobatv2.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Nobat;

/**
 * Plays the video link of a push notification ("url" extra, "TITLE" as title) in a WebView.
 */
public class VideosActivity extends AppCompatActivity implements View.OnClickListener {

    private Nobat mAppContext;
    private WebView mWebView;
    private View mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mAppContext = (Nobat) getApplication();
        initControls();
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("TITLE"));
        loadVideo(getIntent().getStringExtra("url"));
    }

    private void initControls() {
        mWebView = findViewById(R.id.view_web);
        mProgressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadVideo(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        if (url != null)
            mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Opened from a notification, MainActivity may not exist; starting it keeps back in the app.
        if (view.getId() == R.id.img_back) {
            if (!mAppContext.isActivityRunning(MainActivity.class))
                startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
