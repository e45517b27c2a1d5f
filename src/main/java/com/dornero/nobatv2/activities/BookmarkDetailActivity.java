/*
 * Displays one bookmarked news item read from the local database and lets the user remove the
 * bookmark or share it. onCreate loads the record once by the integer news_id extra, and setData
 * fills the views from that record. A swipe refresh calls setData again on the same record without
 * re-reading the database. The bookmark icon always shows the bookmarked state, and tapping it
 * deletes the bookmark and closes the screen.
 */
package com.dornero.nobatv2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.helper.DatabaseHelper;
import com.dornero.nobatv2.models.HelperData;

/**
 * The class is used for show detail of bookmark news
 */

public class BookmarkDetailActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Nobat nobat;
    private DatabaseHelper databaseHelper;
    private AdView mAdView;
    private SwipeRefreshLayout mSwRefresh;
    private ScrollView mScrollview;
    private TextView mNewsTitleTxt, mNewsDescriptionTxt, mDateTxt;
    private ImageView mNewsImg, mBookmarkImg, mShareImg;
    /**
     * Stays null when the activity starts without extras, because then no record is loaded.
     */
    private HelperData helperData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmark_detail);

        nobat = (Nobat) getApplication();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        Nobat.loadInterstitialAd(this);
        initControls();

        if (getIntent().getExtras() != null) {
            // The id arrives as an int, defaulting to 0, and is turned into a string for the
            // database lookup.
            int newsid = getIntent().getIntExtra("news_id", 0);

            helperData = databaseHelper.getNewsDetail(String.valueOf(newsid));
            setData();
        }
    }

    private void initControls() {
        mSwRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);
        mScrollview = (ScrollView) findViewById(R.id.scrol_news);
        mNewsTitleTxt = (TextView) findViewById(R.id.txt_news_title);
        mNewsDescriptionTxt = (TextView) findViewById(R.id.txt_news_description);
        mDateTxt = (TextView) findViewById(R.id.txt_date);
        mNewsImg = (ImageView) findViewById(R.id.img_news);
        mNewsImg.setOnClickListener(this);
        mBookmarkImg = (ImageView) findViewById(R.id.img_bookmarks);
        mBookmarkImg.setOnClickListener(this);
        mShareImg = (ImageView) findViewById(R.id.img_share);
        mShareImg.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void loadAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setData() {
        loadAds();
        // The indicator is turned on and off within the same call, since all the data is already
        // in memory.
        mSwRefresh.setRefreshing(true);
        mNewsTitleTxt.setText(Html.fromHtml(helperData.getTitle()));
        mNewsDescriptionTxt.setText(Html.fromHtml(helperData.getDescription()));
        mDateTxt.setText(nobat.getDisplayDateFormat(helperData.getDate()));
        // The image stays at its layout visibility unless the stored blob has at least one byte;
        // the application object decodes it to a bitmap.
        if (helperData.getImage() != null && helperData.getImage().length > 0) {
            mNewsImg.setVisibility(View.VISIBLE);
            mNewsImg.setImageBitmap(nobat.getBlobToBitmap(helperData.getImage()));
        }
        mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);

        if (mSwRefresh.isRefreshing())
            mSwRefresh.setRefreshing(false);

        mScrollview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_bookmarks:
                Nobat.loadInterstitialAd(this);
                // Deletion is keyed on both the news id and the category of the loaded record.
                databaseHelper.deleteBookmark(String.valueOf(helperData.getNewsId()), helperData.getCategory());
                Toast.makeText(this, "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.img_share:
                try {
                    // Adding the Spanned to a String uses its plain text, so the shared text has
                    // no bold markup. It carries only the title and a link built by appending the
                    // stored image URL to a fixed base address.
                    Spanned title = Html.fromHtml("<b>" + helperData.getTitle() + "</b> \n");
                    String link = "https://news.example/uploads/" + helperData.getImagrURL();
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, title + "\n" + link);
                    startActivity(Intent.createChooser(share, "Share link using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        setData();
    }
}
