/*
 * Pages through e-paper page images full screen, with zoom. onCreate reads page names (IMAGES), a
 * base URL (URL) and a start index (POSITION) from the intent, attaches TouchImageAdapter and
 * jumps to that page. The adapter loads each page with Picasso from the base URL plus the page's
 * name. When a load finishes or fails, its position is recorded, so the scroll listener can show a
 * spinner only over pages still loading. The title shows the 1-based page number over the total.
 */
package com.dornero.nobatv2.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Nobat;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Set;

import libs.ExtendedViewPager.ExtendedViewPager;
import libs.TouchImageView.TouchImageView;

public class ReadEpaperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ExtendedViewPager mEpaperPager;
    private TextView mTitleTxt;
    private ProgressBar progressBar;
    private Nobat mAppContext;
    private String mBaseURL = "";
    private String[] images;
    /**
     * Positions whose load has finished or failed; the set is never cleared, so a page still
     * counts as loaded after its view is destroyed and rebuilt.
     */
    private final Set<Integer> mLoadedPages = new HashSet<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_epaper);
        mAppContext = (Nobat) getApplication();
        mAppContext.loadInterstitialAd(this);
        initControls();
        // Without extras no adapter is attached and images stays null.
        if (getIntent().getExtras() != null) {
            images = getIntent().getStringArrayExtra("IMAGES");
            mBaseURL = getIntent().getStringExtra("URL");
            int position = getIntent().getIntExtra("POSITION", 0);
            mEpaperPager.setAdapter(new TouchImageAdapter());
            mEpaperPager.setCurrentItem(position);
            // E.g. position 0 with 12 images shows "Page: 1 / 12".
            mTitleTxt.setText("Page: " + (position + 1) + " / " + images.length);
        }

    }

    private void initControls() {
        mEpaperPager = (ExtendedViewPager) findViewById(R.id.epaper_pager);
        mEpaperPager.setOnPageChangeListener(this);
        mTitleTxt = (TextView) findViewById(R.id.txt_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling shows the spinner over a page Picasso has not yet finished or failed loading;
        // a page already loaded, e.g. in advance as a neighbour, hides it.
        progressBar.setVisibility(mLoadedPages.contains(position) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        mTitleTxt.setText("Page: " + (position + 1) + " / " + images.length);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    public class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each time a page view is created, its URL is requested again; the placeholder shows
            // while it loads and stays if the load fails.
            TouchImageView img = new TouchImageView(container.getContext());
            Picasso.with(ReadEpaperActivity.this).load(mBaseURL + images[position]).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(img, new Callback() {
                @Override
                public void onSuccess() {
                    // Success and error both mark the page and hide the spinner, even when the
                    // finished page is a neighbour and not the page on screen.
                    mLoadedPages.add(position);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mLoadedPages.add(position);
                    progressBar.setVisibility(View.GONE);
                }
            });
            container.addView(img, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page's view; its entry in mLoadedPages is kept.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is also the object that identifies it, as returned by
            // instantiateItem.
            return view == object;
        }
    }

}
