/*
 * Shows one weekly feature's news as a list with pull to refresh. onCreateView reads the key and
 * requests the list with a loader, and a successful non-empty reply builds a fresh adapter and
 * loads the banner ad. A swipe repeats the request without the loader, and every reply path ends
 * the refresh spinner. Opening the screen also requests an interstitial ad.
 */
package com.dornero.nobatv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.WeeklyFeatureNewsAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.WeeklyFeatureNewsData;

import java.util.List;

/**
 * News list of one weekly feature, chosen by the "news_key" argument.
 */
public class WeeklyFeatureNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mWeeklyFeatureNewsRec;
    private AdView mAdView;
    private String mGetWeeklyFeatureKey = "";
    private SwipeRefreshLayout mSwRefresh;

    public WeeklyFeatureNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the sangat news layout, which supplies the ids found below.
        View mView = inflater.inflate(R.layout.fragment_sangat_news, container, false);

        // This has to run first, because the request and its callbacks use the refresh layout and
        // the list it finds.
        initControls(mView);

        //Load interstitial ad
        Nobat.loadInterstitialAd(getActivity());

        // Without arguments the key stays "" and no request is sent, so the list stays empty.
        if (getArguments() != null) {
            // getString returns null for a missing key, and that null is passed on as the key.
            mGetWeeklyFeatureKey = getArguments().getString("news_key");
            getWeeklyFeatureNewsList(true);
        }
        return mView;
    }

    private void initControls(View mView) {
        mWeeklyFeatureNewsRec = (RecyclerView) mView.findViewById(R.id.rec_sangat_news_list);

        mSwRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);

        mAdView = (AdView) mView.findViewById(R.id.adView);
    }

    private void loadAds() {
        // The banner is requested only after a non-empty list arrives, and again on each
        // successful refresh.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setWeeklyFeatureNewsAdapter(List<WeeklyFeatureNewsData> weeklyFeatureNewsData) {
        // Each reply builds a new adapter and layout manager, so the old rows are replaced rather
        // than merged.
        WeeklyFeatureNewsAdapter weeklyFeatureNewsAdapter = new WeeklyFeatureNewsAdapter(this, weeklyFeatureNewsData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mWeeklyFeatureNewsRec.setLayoutManager(linearLayoutManager);
        mWeeklyFeatureNewsRec.setItemAnimator(new DefaultItemAnimator());
        mWeeklyFeatureNewsRec.setAdapter(weeklyFeatureNewsAdapter);
    }

    private void getWeeklyFeatureNewsList(boolean show_loader) {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getWeeklyFeatureNewsList(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object datas, String msg, String code) {
                    // Code "0" carries the list. An empty list leaves the old rows on screen and
                    // loads no banner.
                    if (code.equals("0")) {
                        List<WeeklyFeatureNewsData> weeklyFeatureNewsDataList = (List<WeeklyFeatureNewsData>) datas;
                        if (!weeklyFeatureNewsDataList.isEmpty()) {
                            setWeeklyFeatureNewsAdapter(weeklyFeatureNewsDataList);
                            loadAds();
                        }
                    }
                    // The spinner is stopped in both reply paths and in the catch below, so any
                    // reply or failure to start ends it.
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(String datas, String msg, String code) {
                    // Only code "1" shows the message; other codes end without one.
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
            }, mGetWeeklyFeatureKey, show_loader);
        } catch (Exception e) {
            e.printStackTrace();
            if (mSwRefresh.isRefreshing()) {
                mSwRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Passing false skips the progress dialog, since the swipe spinner already shows that
        // loading is under way.
        mSwRefresh.setRefreshing(true);
        getWeeklyFeatureNewsList(false);
    }
}
