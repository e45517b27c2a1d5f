/*
 * Lists all bookmarked news from the local database and shows an empty-state message when there
 * are none. onResume runs each time the screen comes to the front, so returning from a detail
 * screen where a bookmark was removed rebuilds the list. When bookmarks exist, it starts
 * SetBookmarkAdapterAsync, which shows the refresh indicator, builds a new adapter from a fresh
 * query and hides the indicator. The banner ad loads only in that case.
 */
package com.dornero.nobatv2.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.BookmarkListAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.helper.DatabaseHelper;

/**
 * The class is used for display bookmark news
 */

public class BookmarksListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private DatabaseHelper databaseHelper;
    private BookmarkListAdapter bookmarkListAdapter;
    private AdView mAdView;
    private SwipeRefreshLayout mSwRefresh;
    private RecyclerView mBookmarkRec;
    private TextView mNoDataTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmark_list);
        Nobat.loadInterstitialAd(this);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        initControls();
    }

    private void initControls() {
        mBookmarkRec = (RecyclerView) findViewById(R.id.rec_bookmark_list);
        mNoDataTxt = (TextView) findViewById(R.id.txt_no_data);
        mSwRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void loadAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setBookmarkAdapter() {
        // Each call replaces the old adapter with a new one over a fresh query, rather than
        // updating it in place.
        bookmarkListAdapter = new BookmarkListAdapter(BookmarksListActivity.this, databaseHelper.getAllBookmarks());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mBookmarkRec.setLayoutManager(layoutManager);
        mBookmarkRec.setItemAnimator(new DefaultItemAnimator());
        mBookmarkRec.setAdapter(bookmarkListAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh rebuilds the adapter without checking whether bookmarks exist and
        // without changing the empty message.
        new SetBookmarkAdapterAsync().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * doInBackground does no work, so the task only brackets the adapter rebuild with the refresh
     * indicator.
     */
    public class SetBookmarkAdapterAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSwRefresh.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter touches views, so it is built and attached on the main thread.
            setBookmarkAdapter();
            mSwRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This count query and the one inside setBookmarkAdapter are separate reads of the
        // database.
        if (databaseHelper.getAllBookmarks().size() > 0) {
            new SetBookmarkAdapterAsync().execute();
            mNoDataTxt.setVisibility(View.GONE);
            loadAds();
        } else {
            // With no bookmarks the old adapter is taken off, so only the empty message is shown.
            mBookmarkRec.setAdapter(null);
            mNoDataTxt.setVisibility(View.VISIBLE);
        }
    }
}
