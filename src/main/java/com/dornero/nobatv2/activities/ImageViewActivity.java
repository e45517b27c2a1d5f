/*
 * Opens the image at the address in the "IMAGE_URL" extra inside a zoomable view, loading it with
 * Picasso behind a placeholder. The back icon closes the screen.
 */
package com.dornero.nobatv2.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dornero.nobatv2.R;
import com.squareup.picasso.Picasso;

import libs.zoom_imageview.TouchImageView;

/**
 * Shows the image of the "IMAGE_URL" extra full screen, with pinch zoom.
 */
public class ImageViewActivity extends AppCompatActivity implements View.OnClickListener {

    private TouchImageView mFullImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        mFullImg = findViewById(R.id.img_full);
        findViewById(R.id.img_back).setOnClickListener(this);

        // Picasso loads the image after onCreate returns, so the placeholder fills the view until
        // the image arrives.
        Picasso.with(this)
                .load(getIntent().getStringExtra("IMAGE_URL"))
                .placeholder(R.drawable.img_placeholder)
                .into(mFullImg);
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
