/*
 * Shows a settings screen whose only content is the build's version name. The back icon finishes
 * it.
 */
package com.dornero.nobatv2.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornero.nobat.BuildConfig;
import com.dornero.nobatv2.R;

/**
 * Shows the app's version; the app keeps no preferences to change.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initControls();
    }

    /**
     * The title comes from a string resource, and the version text fills BuildConfig.VERSION_NAME
     * into the format argument of txt_version.
     */
    private void initControls() {
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.txt_settings);
        ((TextView) findViewById(R.id.txt_version)).setText(getString(R.string.txt_version, BuildConfig.VERSION_NAME));
        findViewById(R.id.img_back).setOnClickListener(this);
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
