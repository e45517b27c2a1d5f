package com.dornero.nobatv2.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Top headlines list with banner ads inserted among news items and more items loaded when the last
 * item is fully visible.
 */
public class TopHeadlinesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mHeadlinesRec;
    private NewsListAdapterNew newsListAdapter;
    private SwipeRefreshLayout mSwRefreshLayout;
    private boolean isDialogShow = false;
    private boolean isLoading = false;
    private List<Object> mNewsListDatas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    public TopHeadlinesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_daily_news, container, false);

        initControls(mView);
        // The request is asynchronous, so the adapter set up below exists before any response
        // calls notify on it.
        getTopHeadlinesNews("2", "0", true);
        setNewsListAdapter(mNewsListDatas);
        return mView;
    }

    private void initControls(View mView) {
        mHeadlinesRec = (RecyclerView) mView.findViewById(R.id.rec_news_list);
        mHeadlinesRec.addOnScrollListener(recyclerViewOnScrollListener);

        mSwRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.sw_refresh);
        mSwRefreshLayout.setOnRefreshListener(this);
    }

    private void setNewsListAdapter(List<Object> mNewsLists) {
        // The adapter gets the same list object that later grows, so notify calls must follow
        // every change to mNewsListDatas.
        newsListAdapter = new NewsListAdapterNew(this, mNewsLists, "2");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mHeadlinesRec.setLayoutManager(linearLayoutManager);
        mHeadlinesRec.setItemAnimator(new DefaultItemAnimator());
        mHeadlinesRec.setAdapter(newsListAdapter);
    }

    //Add banner ad between list items. We have used below logic for add every 5th position as banner
    private void addBannerAds(int from) {
        // The bound uses <= and the list grows on each insert, so ads land at 0, 5, 10, and so on,
        // from the first fifth row at or after the page's first row.
        for (int i = (from + 4) / 5 * 5; i <= mNewsListDatas.size(); i += 5) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_home_footer));
            mNewsListDatas.add(i, adView);
        }
        // Starts a chain that loads the new ads one at a time, stepping by 5 to match the insert
        // spacing.
        loadBannerAd((from + 4) / 5 * 5);
    }

    private void loadBannerAd(final int index) {
        // Stops the chain once the next index is past the end of the list.
        if (index >= mNewsListDatas.size()) {
            return;
        }

        Object item = mNewsListDatas.get(index);
        // Relies on every fifth position holding an AdView; any other item there throws.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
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
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                super.onAdFailedToLoad(loadAdError);
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                // A failed load still moves on, so one bad ad does not stop later ones from
                // loading.
                loadBannerAd(index + 5);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void getTopHeadlinesNews(String category, String offset, boolean show_loader) {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getTopNews(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object datas, String msg, String code) {
                    isLoading = false;
                    if (code.equals("0")) {
                        List<Object> newsList = (List<Object>) datas;
                        if (!newsList.isEmpty()) {
                            int start = mNewsListDatas.size();
                            mNewsListDatas.addAll(newsList);
                            addBannerAds(start);
                            if (start == 0) newsListAdapter.notifyDataSetChanged();
                            else newsListAdapter.notifyItemRangeInserted(start, mNewsListDatas.size() - start);
                            getView().findViewById(R.id.txt_no_news).setVisibility(View.GONE);
                        }
                        if (mSwRefreshLayout != null) {
                            mSwRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String datas, String msg, String code) {
                    isLoading = false;
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        // A non-empty selectedDate means a date filter is active: the list is
                        // cleared and a no-data toast shown instead of the empty-state text.
                        if (!Constants.selectedDate.equals("")) {
                            mNewsListDatas.clear();
                            newsListAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                        } else {
                            // With no date filter, the empty-state text appears only when nothing
                            // is loaded yet; otherwise a toast says no more data.
                            if (mNewsListDatas.size() == 0) {
                                getView().findViewById(R.id.txt_no_news).setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    if (mSwRefreshLayout != null) {
                        mSwRefreshLayout.setRefreshing(false);
                    }
                }
            }, "0", category, Constants.selectedDate, offset, "500", show_loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void showNoInternetAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.internet_not_connected_title));
        alertDialog.setMessage(getString(R.string.internet_not_connected_msg));

        alertDialog.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });

        if (!isDialogShow) {
            isDialogShow = true;
            alertDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // As on the daily news: the list starts again from its first page, and the reply stops
        // the spinner.
        mNewsListDatas.clear();
        newsListAdapter.notifyDataSetChanged();
        getTopHeadlinesNews("2", "0", false);
    }

    @Override
    public void onDestroy() {
        Nobat.destroyBannerAds(mNewsListDatas);
        super.onDestroy();
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            // Paging fires when the last row is fully visible and at least 9 rows exist; the offset
            // counts the news items only (every fifth row, from the first, is a banner).
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == mNewsListDatas.size() - 1) {
                if (mNewsListDatas.size() >= 9 && !isLoading) {
                    // Repeated scroll events ask for no page while one is still loading.
                    isLoading = true;
                    getTopHeadlinesNews("2", String.valueOf(mNewsListDatas.size() - (mNewsListDatas.size() + 4) / 5), true);
                }
            }
        }
    };
}
