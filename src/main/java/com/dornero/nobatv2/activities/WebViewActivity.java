/*
 * Loads the "url" extra in a WebView with JavaScript on, under a bar titled by the "title" extra,
 * and hides the progress view when a page finishes. VideosActivity extends it and reuses its
 * layout and back handling.
 */
package com.dornero.nobatv2.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornero.nobatv2.R;

/**
 * Shows the page of the "url" extra under the app's bar, with the "title" extra as its title.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;
    private View mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initControls();
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        loadWebViewData(getIntent().getStringExtra("url"));
    }

    private void initControls() {
        mWebView = findViewById(R.id.view_web);
        mProgressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebViewData(String url) {
        // The client is set before loadUrl so the first page's onPageFinished reaches it. Having a
        // client also keeps followed links inside this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, including later link loads, and the view
                // stays hidden after the first.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // With no url nothing loads, so the progress view stays visible.
        if (url != null)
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
}
