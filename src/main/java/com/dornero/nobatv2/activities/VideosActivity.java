package com.dornero.nobatv2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Nobat;

/**
 * Plays the video link of a push notification ("url" extra, "TITLE" as title) in the web page screen.
 */
public class VideosActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("TITLE"));
        ((WebView) findViewById(R.id.view_web)).setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View view) {
        // Opened from a notification, MainActivity may not exist; starting it keeps back in the app.
        if (view.getId() == R.id.img_back && !((Nobat) getApplication()).isActivityRunning(MainActivity.class))
            startActivity(new Intent(this, MainActivity.class));
        super.onClick(view);
    }
}
