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

/**
 * This Activity shows the title and description of a notification.
 * @see AppCompatActivity
 * @see View.OnClickListener
 * */
public class NotificationDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Nobat mAppContext;
    private TextView mTitleTxt;
    private TextView mDesctiptionTxt;
    private AdView mAdView;

    /** Initialise Activity Components.  */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        // The cast holds only while the manifest names Nobat as the application class; otherwise
        // this throws ClassCastException.
        mAppContext = (Nobat) getApplication();
        Nobat.loadInterstitialAd(this);
        initControls();
        // Missing extras leave the views empty and skip loading the banner ad, since only setData
        // calls loadAds.
        if(getIntent().getExtras() != null) {
            setData(getIntent().getStringExtra("TITLE"),getIntent().getStringExtra("DESCRIPTION"));
        }
    }

    /**
     * Check new Intent for activity
     * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the first intent and show
        // the old notification.
        setIntent(intent);
        if(getIntent().getExtras() != null) {
            setData(getIntent().getStringExtra("TITLE"),getIntent().getStringExtra("DESCRIPTION"));
        }
    }

    /**
     * Initialise All Controls.
     * */
    private void initControls() {
        mTitleTxt = findViewById(R.id.txt_notification_title);
        mDesctiptionTxt = findViewById(R.id.txt_notification_description);
        findViewById(R.id.img_back).setOnClickListener(this);

    }

    /**
     * Load AdMob on UI.
     * */
    private void loadAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Set Data on UI.
     * @param title This parameter used for set notification title.
     * @param description This parameter used for set notification description.
     * */
    private void setData(String title, String description) {
        mTitleTxt.setText(title);
        mDesctiptionTxt.setText(description);
        loadAds();
    }


    /**
     * Handle On Click Event on Views.
     * @param view Represent UI Views.
     * */
    @Override
    public void onClick(View view) {
        // When this screen was opened straight from a notification, MainActivity may not exist;
        // starting it keeps back from leaving the app.
        if ((view.getId() == R.id.img_back)) {
            if (!mAppContext.isActivityRunning(MainActivity.class))
                startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
