/*
 * Shows a vertical list of news items for one key, which arrives in the fragment's arguments
 * together with a title. On creation it loads an interstitial ad and, only if arguments exist,
 * reads them and requests the list with the loader shown. A success reply with items replaces the
 * adapter and loads the banner ad. A swipe refresh repeats the request with the same key and no
 * loader, and both replies and a failed start stop the spinner.
 */
package com.dornero.nobatv2.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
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
import com.dornero.nobatv2.adapter.SangatNewsAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.SangatNewsData;

import java.util.List;

public class SangatNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mSanatNewsRec;
    private AdView mAdView;
    /**
     * Holds the news_key argument and keeps its initial value when the fragment was created
     * without arguments.
     */
    private String mGetSangatKey = "";
    /**
     * Public and filled from the title argument; nothing in this class reads it.
     */
    public String mGetTitle = "";
    private SwipeRefreshLayout mSwRefresh;
    private boolean isDialogShow = false;

    public SangatNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sangat_news, container, false);

        initControls(mView);

        //Load interstitial ad
        Nobat.loadInterstitialAd(getActivity());

        // Without arguments no request is made here, so the list stays empty until a swipe
        // refresh.
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, and that null is then sent
            // with the request.
            mGetSangatKey = getArguments().getString("news_key");
            mGetTitle = getArguments().getString("title");
            getSangatNewsList(true);
        }
        return mView;
    }

    private void initControls(View mView) {
        mSanatNewsRec = (RecyclerView) mView.findViewById(R.id.rec_sangat_news_list);

        mSwRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);

        mAdView = (AdView) mView.findViewById(R.id.adView);
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Each success builds a new adapter and layout manager in place of the old ones; the adapter
     * receives this fragment.
     */
    private void setSangatNewsAdapter(List<SangatNewsData> sangatNewsData) {
        SangatNewsAdapter sangatNewsAdapter = new SangatNewsAdapter(this, sangatNewsData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mSanatNewsRec.setLayoutManager(linearLayoutManager);
        mSanatNewsRec.setItemAnimator(new DefaultItemAnimator());
        mSanatNewsRec.setAdapter(sangatNewsAdapter);
    }

    private void getSangatNewsList(boolean show_loader) {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            // The key is passed between the callback and the loader flag, so every request,
            // including a refresh, asks for the same news set.
            reqResAPICallBacks.sangatNews(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object datas, String msg, String code) {
                    // Success is code "0" only; other codes in this callback change nothing, not
                    // even the spinner.
                    if (code.equals("0")) {
                        List<SangatNewsData> sangatNewsDataList = (List<SangatNewsData>) datas;
                        // An empty list keeps the old one, but the spinner is stopped either way.
                        if (!sangatNewsDataList.isEmpty()) {
                            setSangatNewsAdapter(sangatNewsDataList);
                            loadAds();
                        }
                        if (mSwRefresh.isRefreshing()) {
                            mSwRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String datas, String msg, String code) {
                    if (code.equals("1")) {
                        // Only code "1" shows the server message; other codes end quietly.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
            }, mGetSangatKey, show_loader);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while starting the request also stops the spinner, so a refresh does not
            // keep spinning.
            if (mSwRefresh.isRefreshing()) {
                mSwRefresh.setRefreshing(false);
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means an active network exists and is connected or still connecting.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void showNoInternetAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        // Not cancelable, so the button alone closes it and is the only place isDialogShow is
        // reset.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.internet_not_connected_title));
        alertDialog.setMessage(getString(R.string.internet_not_connected_msg));

        alertDialog.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });

        // Only one dialog is shown at a time, though the builder is made on every call.
        if (!isDialogShow) {
            isDialogShow = true;
            alertDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until a response or the catch block turns it off.
        mSwRefresh.setRefreshing(true);
        getSangatNewsList(false);
    }

}
