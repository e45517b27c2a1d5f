package com.dornero.nobatv2.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.NewsListAdapterNew;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the "most shared" list (news key "2" on first load) with banner AdViews mixed into the
 * same list, so the adapter receives both news items and AdView objects.
 */
public class MostSharedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mHeadlinesRec;
    private NewsListAdapterNew newsListAdapter;
    private List<Object> mNewsListDatas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout mSwRefreshLayout;
    private boolean isLoading = false;

    public MostSharedFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_news, container, false);
        initControls(view);
        // The request is started before the adapter exists. This only works if the response
        // arrives after setNewsListAdapter below has run, because onResponse dereferences
        // newsListAdapter.
        getMostSharedNews("2", "0", true);
        setNewsListAdapter(mNewsListDatas);
        return view;
    }

    private void initControls(View view) {
        mHeadlinesRec = (RecyclerView) view.findViewById(R.id.rec_news_list);
        mHeadlinesRec.addOnScrollListener(recyclerViewOnScrollListener);
        mSwRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh);
        mSwRefreshLayout.setOnRefreshListener(this);
    }

    private void setNewsListAdapter(List<Object> newsListDatas) {
        newsListAdapter = new NewsListAdapterNew(this, newsListDatas, "2");
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mHeadlinesRec.setLayoutManager(linearLayoutManager);
        mHeadlinesRec.setItemAnimator(new DefaultItemAnimator());
        mHeadlinesRec.setAdapter(newsListAdapter);
    }

    private void getMostSharedNews(String getNewsKey, String offset, boolean show_loader) {
        try {
            new ReqResAPICallBacks().getTopNews(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String msg, String code) {
                    isLoading = false;
                    // Code "0" marks a successful list response. Any other code on this overload is
                    // ignored and leaves the refresh spinner running.
                    if (code.equals("0")) {
                        final List<Object> getData = (List<Object>) response;
                        if (!getData.isEmpty()) {
                            int start = mNewsListDatas.size();
                            mNewsListDatas.addAll(getData);
                            // Ads are inserted after the new page is appended, from the page's
                            // first row on.
                            addBannerAds(start);
                            if (start == 0) newsListAdapter.notifyDataSetChanged();
                            else newsListAdapter.notifyItemRangeInserted(start, mNewsListDatas.size() - start);
                        }
                        if (mSwRefreshLayout != null) {
                            mSwRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String msg, String code) {
                    isLoading = false;
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        // More than 10 items means earlier pages are already on screen, so an
                        // empty result only shows a toast. A shorter list is cleared when a date
                        // filter is set.
                        if (mNewsListDatas.size() > 10) {
                            Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                        } else {
                            // A non-empty selectedDate means the user picked a date, so stale
                            // items from another date are removed before the no-data message.
                            if (!Constants.selectedDate.equals("")) {
                                mNewsListDatas.clear();
                                newsListAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if (mSwRefreshLayout != null) {
                        mSwRefreshLayout.setRefreshing(false);
                    }
                }
            }, "2", getNewsKey, Constants.selectedDate, offset, "500", show_loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Triggers the next page when the last item is fully visible and no page is still
            // loading, so repeated scroll events at the bottom start one request.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == mNewsListDatas.size() - 1) {
                // Lists shorter than 9 entries are treated as complete, so no further page is
                // requested.
                if (mNewsListDatas.size() >= 9 && !isLoading) {
                    isLoading = true;
                    getMostSharedNews("2", String.valueOf(mNewsListDatas.size() - (mNewsListDatas.size() + 4) / 5), true);
                }
            }
        }
    };

    private void addBannerAds(int from) {
        // Loop through the items from that row on and place a new banner ad in every 5th
        // position in the items List.
        for (int i = (from + 4) / 5 * 5; i <= mNewsListDatas.size(); i += 5) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_home_footer));
            mNewsListDatas.add(i, adView);
        }
        // Starts the chain at the first new ad, where the loop places an AdView, so the instanceof
        // check passes for it.
        loadBannerAd((from + 4) / 5 * 5);
    }

    private void loadBannerAd(final int index) {

        if (index >= mNewsListDatas.size()) {
            return;
        }

        Object item = mNewsListDatas.get(index);
        // Ads are expected every 5 positions starting at 0. Any change to the insertion spacing
        // has to match the +5 step in the listener.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + 5);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                // Failures still advance the chain, so a single bad ad does not stop the later
                // ones from loading.
                loadBannerAd(index + 5);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onRefresh() {
        // As on the daily news: the list starts again from its first page, and the reply stops
        // the spinner.
        mNewsListDatas.clear();
        newsListAdapter.notifyDataSetChanged();
        getMostSharedNews("2", "0", false);
    }

    @Override
    public void onDestroy() {
        Nobat.destroyBannerAds(mNewsListDatas);
        super.onDestroy();
    }
}
