/*
 * Shows a title and description passed in the intent extras TITLE and DESCRIPTION, and returns to
 * the main screen on back. onCreate and onNewIntent both fill the text views through setData,
 * which also loads the banner ad, so without extras no banner is requested.
 */
package com.dornero.nobatv2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Nobat;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private Nobat mAppContext;
    private AdView mAdView;
    private TextView mTitleTxt, mDesctiptionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        mAppContext = (Nobat) getApplication();
        Nobat.loadInterstitialAd(this);
        initControls();

        if (getIntent().getExtras() != null)
            setData(getIntent().getStringExtra("TITLE"), getIntent().getStringExtra("DESCRIPTION"));
    }

    /**
     * Runs when an existing instance is reused for a new intent; without it the screen would keep
     * the old title and description.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null)
            setData(intent.getStringExtra("TITLE"), intent.getStringExtra("DESCRIPTION"));
    }

    private void initControls() {
        mTitleTxt = (TextView) findViewById(R.id.txt_notification_title);
        mDesctiptionTxt = (TextView) findViewById(R.id.txt_notification_description);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void loadAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setData(String title, String description) {
        mTitleTxt.setText(title);
        mDesctiptionTxt.setText(description);
        loadAds();
    }

    /**
     * If the application object reports MainActivity as not running, it is started first, so
     * closing this screen does not leave the app without its main screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (!mAppContext.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(this, MainActivity.class));
                }

                finish();
                break;
        }
    }
}
