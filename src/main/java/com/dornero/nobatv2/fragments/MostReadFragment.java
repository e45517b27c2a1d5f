/*
 * Shows the most-read news (type "2") in a RecyclerView, with banner ads mixed in at every fifth
 * row; more pages load as the user scrolls, and pull-to-refresh starts over. onCreateView finds
 * the views, sends the first request and builds the adapter over the shared mNewsListDatas. Each
 * reply appends news, inserts AdView rows through addBannerAds, loads them one after another
 * through chained AdListeners, and notifies the adapter. isLoading keeps scroll paging to one
 * request at a time. onDestroy passes the list to Nobat.destroyBannerAds.
 */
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
import com.dornero.nobatv2.models.NewsListData;

import java.util.ArrayList;
import java.util.List;

public class MostReadFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mHeadlinesRec;
    /**
     * Holds NewsListData and AdView rows mixed together. The adapter is built over this same list,
     * so every change here must be followed by an adapter notification.
     */
    private List<Object> mNewsListDatas = new ArrayList<>();
    private SwipeRefreshLayout mSwRefreshLayout;
    private NewsListAdapterNew newsListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Keeps showNoInternetAlert to one dialog at a time; the dialog's button sets it back to
     * false.
     */
    private boolean isDialogShow = false;
    /**
     * True from a scroll-triggered request until either reply overload runs.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_news, container, false);
        initControls(view);
        getMostReadNews("2", "0", true);
        // Built after the request is sent and over the same list object, so rows added by the
        // reply appear once the adapter is notified.
        setNewsListAdapter(mNewsListDatas);
        return view;
    }

    /**
     * False when there is no active network; true when one is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * The dialog cannot be cancelled, so only its button closes it, and that is what lets another
     * alert be shown later.
     */
    public void showNoInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.internet_not_connected_title));
        builder.setMessage(getString(R.string.internet_not_connected_msg));
        builder.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });
        if (!isDialogShow) {
            isDialogShow = true;
            builder.show();
        }
    }

    private void initControls(View view) {
        mHeadlinesRec = view.findViewById(R.id.rec_news_list);
        mHeadlinesRec.addOnScrollListener(recyclerViewOnScrollListener);
        mSwRefreshLayout = view.findViewById(R.id.sw_refresh);
        mSwRefreshLayout.setOnRefreshListener(this);
    }

    private void setNewsListAdapter(List<Object> newsListDatas) {
        newsListAdapter = new NewsListAdapterNew(MostReadFragment.this, newsListDatas, "2");
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mHeadlinesRec.setLayoutManager(linearLayoutManager);
        mHeadlinesRec.setItemAnimator(new DefaultItemAnimator());
        mHeadlinesRec.setAdapter(newsListAdapter);
    }

    /**
     * The start index is rounded up to a multiple of 5, and i may equal the size, so an ad can be
     * appended at the end. For a second page with from = 13, the start is 15 and 10 news make 23
     * rows; ads go in at 15, 20 and 25, giving 26 rows.
     */
    private void addBannerAds(int from) {
        // Goes through the rows from the page's first one, adding an ad at every fifth index.
        // With 10 news items, ads go in at 0, 5, 10 and the list grows as it is scanned.
        for (int i = (from + 4) / 5 * 5; i <= mNewsListDatas.size(); i = i + 5) {
            // Banner ads will be pre-loaded
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_home_footer));
            mNewsListDatas.add(i, adView);
        }
        loadBannerAds((from + 4) / 5 * 5);
    }

    /**
     * Starts the chain at the first new ad only, so banners on a page load one at a time, not all
     * at once.
     */
    private void loadBannerAds(int first) {
        loadBannerAd(first);
    }

    /**
     * The chain ends once the index passes the list's end. Each step adds 5, which matches the
     * spacing addBannerAds uses, so every stop should be an AdView.
     */
    private void loadBannerAd(final int index) {
        if (index >= mNewsListDatas.size()) {
            return;
        }
        Object item = mNewsListDatas.get(index);
        if (!(item instanceof AdView)) {
            // A non-ad row here means the list and the ad spacing have gone out of step, and this
            // is reported by throwing.
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;
        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(
                new AdListener() {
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
                        Log.e("MainActivity", "The previous banner ad failed to load. Attempting" +
                                " to load the next banner ad in the items list.");
                        loadBannerAd(index + 5);
                    }
                });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends the request with the fixed "1" and "500", the news type, Constants.selectedDate, the
     * offset and the loader flag.
     */
    private void getMostReadNews(final String selectedNewsType, final String offset, final boolean show_loader) {
        try {
            final ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getTopNews(getActivity(),
                    new ReqRespCallBack() {
                        @Override
                        public void onResponse(Object response, String msg, String code) {
                            // Cleared in both reply overloads, so the next scroll to the bottom
                            // can ask for another page.
                            isLoading = false;
                            if (code.equals("0")) {
                                List<NewsListData> newsListDatas = (List<NewsListData>) response;
                                if (!newsListDatas.isEmpty()) {
                                    // start is the row count before this page. The first page
                                    // redraws everything; later pages report only the new rows.
                                    // Example: with 13 rows, 10 news and 3 ads make 26, so rows 13
                                    // to 25 are inserted.
                                    int start = mNewsListDatas.size();
                                    mNewsListDatas.addAll(newsListDatas);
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
                                // As on the daily news, more than 10 rows means earlier pages
                                // exist, so only a no-data toast is shown. With a date filter set
                                // and few rows, the list is emptied, the adapter redrawn and the
                                // toast shown.
                                if (mNewsListDatas.size() > 10) {
                                    Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                                } else {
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
                    }, "1", selectedNewsType, Constants.selectedDate, offset, "500", show_loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Asks for the next page when the last item is fully visible. onScrolled fires many
            // times, so no page is asked while one is still loading.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == mNewsListDatas.size() - 1) {
                // Needs at least 9 rows, so a short first page never asks for a second one.
                if (mNewsListDatas.size() >= 9 && !isLoading) {
                    isLoading = true;
                    // The offset counts the news items only (every fifth row, from the first, is a
                    // banner).
                    String offset = String.valueOf(mNewsListDatas.size() - (mNewsListDatas.size() + 4) / 5);
                    getMostReadNews("2", offset, true);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // As on the daily news: the list starts again from its first page, and the reply stops
        // the spinner.
        mNewsListDatas.clear();
        newsListAdapter.notifyDataSetChanged();
        // Passes false for the loader flag, unlike the first load and scroll paging, which pass
        // true.
        getMostReadNews("2", "0", false);
    }

    @Override
    public void onDestroy() {
        // The AdView rows in the list are handed to Nobat before the fragment is torn down.
        Nobat.destroyBannerAds(mNewsListDatas);
        super.onDestroy();
    }
}
