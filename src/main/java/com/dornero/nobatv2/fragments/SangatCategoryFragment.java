/*
 * Shows a two-column grid of category entries fetched from the server, and sets up the surrounding
 * screen when it is created. On creation it loads an interstitial ad, highlights the matching tab
 * in the MainFragment, updates the MainActivity toolbar and starts a request with the loader
 * shown. A success reply (code "0") with a non-empty list replaces the grid's adapter and loads
 * the banner ad. Either reply stops the swipe spinner. A swipe refresh repeats the request without
 * the loader, and the back key swaps in CategoriesFragment.
 */
package com.dornero.nobatv2.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.adapter.SangatCategoryListAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.SangatCategoryData;

import java.util.List;

public class SangatCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mSangatRec;
    private SwipeRefreshLayout mSwRefresh;
    private AdView mAdView;
    /**
     * Set while the no-internet dialog is on screen so a second call does not stack another
     * dialog; only the dialog's button clears it.
     */
    private boolean isDialogShow = false;

    public SangatCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sangat, container, false);

        // Must run before getSangatCategories, because both response callbacks read mSwRefresh and
        // the success path writes to mSangatRec.
        initControls(mView);

        //Load interstitial ad
        Nobat.loadInterstitialAd(getActivity());

        //Display menu
        ((MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body)).setBottomViewStyle(R.id.ll_sangat);
        ((MainActivity) getActivity()).displayLogo();
        ((MainActivity) getActivity()).hideViteliAavruti();
        ((MainActivity) getActivity()).displaySetting();

        //Api call
        getSangatCategories(true);
        // Gives the root view focus so its key listener receives the back key.
        onBackKeyPressed(mView);
        return mView;
    }

    private void initControls(View mView) {
        mSangatRec = (RecyclerView) mView.findViewById(R.id.rec_sangat);

        mSwRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);

        mAdView = (AdView) mView.findViewById(R.id.adView);
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Called on every non-empty success, so each refresh builds a fresh adapter and layout manager
     * that replace the previous ones rather than updating them.
     */
    private void sangatCategoryAdapter(List<SangatCategoryData> categoryList) {
        SangatCategoryListAdapter sangatCategoryListAdapter = new SangatCategoryListAdapter(this, categoryList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mSangatRec.setLayoutManager(gridLayoutManager);
        mSangatRec.setItemAnimator(new DefaultItemAnimator());
        mSangatRec.setAdapter(sangatCategoryListAdapter);
    }

    /**
     * show_loader is passed straight to getSangatCategoryList: it is true on the first load and
     * false on a swipe refresh, where the swipe spinner is already showing.
     */
    private void getSangatCategories(boolean show_loader) {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getSangatCategoryList(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object datas, String msg, String code) {
                    // Only code "0" counts as success in the object callback.
                    if (code.equals("0")) {
                        // Unchecked cast; it holds only if getSangatCategoryList delivers a list
                        // of SangatCategoryData for code "0".
                        List<SangatCategoryData> categoryDataList = (List<SangatCategoryData>) datas;
                        // An empty list leaves the current grid in place and loads no banner.
                        if (!categoryDataList.isEmpty()) {
                            sangatCategoryAdapter(categoryDataList);
                            loadAds();
                        }

                        // The check turns this into a no-op on the first load, where no swipe is
                        // in progress.
                        if (mSwRefresh.isRefreshing()) {
                            mSwRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String datas, String msg, String code) {
                    // Only code "1" shows the server message; the spinner is stopped for every
                    // code.
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
            }, show_loader);
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only printed.
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means an active network exists and is connected or still connecting.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void showNoInternetAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        // Not cancelable, so the button is the only way to close it; closing it any other way
        // would skip resetting isDialogShow and block every later alert.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.internet_not_connected_title));
        alertDialog.setMessage(getString(R.string.internet_not_connected_msg));

        alertDialog.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });

        // The builder is made on every call, but a dialog is shown only when none is already up.
        if (!isDialogShow) {
            isDialogShow = true;
            alertDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until one of the response callbacks turns it off.
        mSwRefresh.setRefreshing(true);
        getSangatCategories(false);
    }

    private void onBackKeyPressed(View mView) {
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() { // to listen on which key is clicked
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP makes one press navigate once instead of on both key
                // down and key up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { //code for back button
                    // commitAllowingStateLoss lets the swap go through even if the activity state
                    // has already been saved.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_inner_body, new CategoriesFragment()).commitAllowingStateLoss();
                    // Returning true consumes the back key so the activity does not also handle
                    // it.
                    return true;
                } else {
                    return false;
                }
            }
        });

    }
}
