/*
 * Shows the weekly features as a two-column grid filled from an API call, with pull-to-refresh and
 * a banner ad. onCreateView binds the views, loads an interstitial, marks the weekly tab in the
 * enclosing MainFragment's bottom bar, sets up MainActivity's header, and then makes the first
 * request with a loader. onRefresh makes the same request without the loader. A non-empty list
 * reply builds a fresh adapter and then loads the banner, and both reply paths stop the refresh
 * spinner. The back key is caught on the root view and replaces the inner container with
 * CategoriesFragment.
 */
package com.dornero.nobatv2.fragments;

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
import com.dornero.nobatv2.adapter.WeeklyFeatureCategoryAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.WeeklyFeaturesData;

import java.util.List;

/**
 * Weekly feature screen: loads the features into a two-column grid and sends the back key to
 * CategoriesFragment.
 */
public class WeeklyFeaturesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by weeklyFeaturesAdapter; it stays without an adapter until a non-empty list arrives.
     */
    private RecyclerView mWeeklyFeaturesRec;
    /**
     * Its spinner is set on in onRefresh and set off in either onResponse.
     */
    private SwipeRefreshLayout mSwRefresh;
    /**
     * Given an ad request only after a non-empty reply.
     */
    private AdView mAdView;

    public WeeklyFeaturesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sangat, container, false);

        // The reply handlers read mSwRefresh and mWeeklyFeaturesRec, so the views must be bound
        // before the request goes out.
        initControls(mView);

        //Load interstitial ad
        Nobat.loadInterstitialAd(getActivity());

        //Display menu
        ((MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body)).setBottomViewStyle(R.id.ll_weekly_features);
        ((MainActivity) getActivity()).displayLogo();
        ((MainActivity) getActivity()).hideViteliAavruti();
        ((MainActivity) getActivity()).displaySetting();

        //Api call
        getWeeklyFeatures(true);
        // Installed on the returned root view, which therefore has to take focus.
        onBackKeyPressed(mView);
        return mView;
    }

    private void initControls(View mView) {
        mWeeklyFeaturesRec = (RecyclerView) mView.findViewById(R.id.rec_sangat);

        mSwRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.sw_refresh);
        // This fragment is the listener, so a pull gesture lands in onRefresh.
        mSwRefresh.setOnRefreshListener(this);

        mAdView = (AdView) mView.findViewById(R.id.adView);
    }

    /**
     * Reached only from the success path with a non-empty list, so an empty reply shows no banner.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Each call builds a new adapter and layout manager, so a refresh replaces the whole grid
     * instead of updating it; the span count of 2 gives two columns.
     */
    private void weeklyFeaturesAdapter(List<WeeklyFeaturesData> weeklyFeaturesList) {
        WeeklyFeatureCategoryAdapter weeklyFeatureCategoryAdapter = new WeeklyFeatureCategoryAdapter(this, weeklyFeaturesList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mWeeklyFeaturesRec.setLayoutManager(gridLayoutManager);
        mWeeklyFeaturesRec.setItemAnimator(new DefaultItemAnimator());
        mWeeklyFeaturesRec.setAdapter(weeklyFeatureCategoryAdapter);
    }

    /**
     * show_loader is passed through to the call: true on first open, false on refresh, where the
     * swipe spinner already shows progress. The two onResponse overloads split the replies: the
     * Object one carries the list, and the String one carries a message.
     */
    private void getWeeklyFeatures(boolean show_loader) {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.weeklyFeatures(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object datas, String msg, String code) {
                    // Only code "0" is handled here; datas is cast unchecked to the feature list.
                    if (code.equals("0")) {
                        List<WeeklyFeaturesData> weeklyFeaturesList = (List<WeeklyFeaturesData>) datas;
                        // An empty list keeps whatever grid was shown before and loads no ad.
                        if (!weeklyFeaturesList.isEmpty()) {
                            weeklyFeaturesAdapter(weeklyFeaturesList);
                            loadAds();
                        }

                        if (mSwRefresh.isRefreshing()) {
                            mSwRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String datas, String msg, String code) {
                    // Only code "1" shows msg as a long toast; any other code just ends the
                    // refresh.
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
            }, show_loader);
        } catch (Exception e) {
            // Any exception thrown while setting up the call is printed and not rethrown, so the
            // screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is set on explicitly before the request, so both reply paths find it
        // refreshing and clear it.
        mSwRefresh.setRefreshing(true);
        getWeeklyFeatures(false);
    }

    private void onBackKeyPressed(View mView) {
        // Without focusable-in-touch-mode and focus, key events never reach this view's
        // OnKeyListener.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP half of the back press acts, so one press makes one
                // replacement; the DOWN event returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // commitAllowingStateLoss lets the replacement go through even after the
                    // activity has saved its state.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_inner_body, new CategoriesFragment()).commitAllowingStateLoss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
