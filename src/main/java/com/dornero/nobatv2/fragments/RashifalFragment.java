/*
 * Shows a two-column grid of horoscope categories and two HTML text cards, each filled by its own
 * network request, plus a banner ad and an interstitial. onCreateView wires the views first, then
 * finds the MainFragment in container_body, because the category reply later scrolls that
 * fragment's menu and refreshes its adapter. The two requests run on first load and again on each
 * swipe refresh, and their replies can arrive in either order. Only the category reply stops the
 * refresh spinner. The back key swaps the inner container to CategoriesFragment.
 */
package com.dornero.nobatv2.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.adapter.RashifalCategoryAdapter;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.HoroscopeData;
import com.dornero.nobatv2.models.RashifalCategoryData;

import java.util.List;

public class RashifalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRashifalCategoryRec;
    private SwipeRefreshLayout mSwRefresh;
    private AdView mAdView;
    /**
     * Set in onCreateView. The category callback reads its layoutManager and menuListAdapter, so a
     * MainFragment must be in container_body before that reply arrives.
     */
    MainFragment mainFragment;
    private TextView panchang_born_txt, panchang_tommorow_txt;
    CardView panchang_born_card_view, panchang_tommorowcard_view;
    /**
     * Holds the latest non-null horoscope reply. Each reply replaces it, and setBannerData reads
     * only this field.
     */
    private HoroscopeData bannerDatas;


    public RashifalFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rashifal, container, false);
        initControls(view);
        Nobat.loadInterstitialAd(getActivity());
        // The cast assumes container_body holds a MainFragment. The next line uses the result
        // straight away to mark the categories entry in the bottom menu.
        mainFragment = (MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
        mainFragment.setBottomViewStyle(R.id.ll_categories);
        // Both calls pass true, so the first load shows the request loader. The two replies are
        // handled on their own and neither waits for the other.
        getRashifalCategories(true);
        janmelanuVarash(true);
        onBackKeyPressed(view);
        return view;
    }

    private void initControls(View view) {
        mRashifalCategoryRec = (RecyclerView) view.findViewById(R.id.rec_rashifal_category);
        mSwRefresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);
        mAdView = (AdView) view.findViewById(R.id.adView);
        panchang_born_txt = (TextView) view.findViewById(R.id.panchang_born_txt);
        panchang_tommorow_txt = (TextView) view.findViewById(R.id.panchang_tommorow_txt);
        panchang_born_card_view = view.findViewById(R.id.panchang_born_card_view);
        panchang_tommorowcard_view = view.findViewById(R.id.panchang_tommorowcard_view);
    }

    /**
     * Runs only after a non-empty category list arrives, so each successful refresh sends a new
     * banner request.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a new adapter on every non-empty reply rather than updating the old one, so a refresh
     * replaces the whole grid.
     */
    private void setRashifalCategiryAdapter(List<RashifalCategoryData> mRashifalCategoryDatas) {
        RashifalCategoryAdapter rashifalCategoryAdapter = new RashifalCategoryAdapter(this, mRashifalCategoryDatas);
        mRashifalCategoryRec.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRashifalCategoryRec.setItemAnimator(new DefaultItemAnimator());
        mRashifalCategoryRec.setAdapter(rashifalCategoryAdapter);
        // Nested scrolling is off, so the grid does not take part in nested scroll handling with
        // its scrolling parent.
        mRashifalCategoryRec.setNestedScrollingEnabled(false);
    }

    private void getRashifalCategories(boolean show_loader) {
        try {
            new ReqResAPICallBacks().rashifalCategory(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String msg, String code) {
                    // Code "0" carries the category list. An empty list leaves the old grid in
                    // place but still stops the spinner.
                    if (code.equals("0")) {
                        final List<RashifalCategoryData> getData = (List<RashifalCategoryData>) response;
                        if (!getData.isEmpty()) {
                            setRashifalCategiryAdapter(getData);
                            loadAds();
                            // Scrolls the shared menu back to the entry saved in
                            // Constants.selectedItem, and the notify redraws its selection.
                            mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
                            mainFragment.menuListAdapter.notifyDataSetChanged();
                            ((MainActivity) getActivity()).displayLogo();
                        }
                        // Only the category request stops the spinner (here and in the String
                        // overload). The janmelanuVarash callback never touches it.
                        if (mSwRefresh.isRefreshing()) {
                            mSwRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String msg, String code) {
                    // Only code "1" carries a message to show. Other codes pass silently but still
                    // stop the spinner.
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
            }, show_loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-null reply is stored and drawn at once. Failures only show a toast on code "1" and
     * leave the cards as they were.
     */
    private void janmelanuVarash(boolean show_loader) {
        try {
            new ReqResAPICallBacks().janmelanuVarash(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String msg, String code) {
                    if (response != null) {
                        bannerDatas = (HoroscopeData) response;
                        setBannerData();
                    }
                }

                @Override
                public void onResponse(String response, String msg, String code) {
                    if (code.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            }, show_loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBannerData() {
        System.out.println("bannerDatas.getpanchang_born() : " + bannerDatas.getpanchang_born());
        System.out.println("bannerDatas.getpanchang_tommorow() : " + bannerDatas.getpanchang_tommorow());

        // A card is hidden when its text is null and shown again by a later response that has text;
        // a null text is not parsed.
        panchang_born_card_view.setVisibility(bannerDatas.getpanchang_born() == null ? View.GONE : View.VISIBLE);
        panchang_tommorowcard_view.setVisibility(bannerDatas.getpanchang_tommorow() == null ? View.GONE : View.VISIBLE);

        // On API 24 and later the two-argument fromHtml is used with compact mode. Older versions
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (bannerDatas.getpanchang_born() != null)
                panchang_born_txt.setText(Html.fromHtml(bannerDatas.getpanchang_born(), Html.FROM_HTML_MODE_COMPACT));
            if (bannerDatas.getpanchang_tommorow() != null)
                panchang_tommorow_txt.setText(Html.fromHtml(bannerDatas.getpanchang_tommorow(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            if (bannerDatas.getpanchang_born() != null)
                panchang_born_txt.setText(Html.fromHtml(bannerDatas.getpanchang_born()));
            if (bannerDatas.getpanchang_tommorow() != null)
                panchang_tommorow_txt.setText(Html.fromHtml(bannerDatas.getpanchang_tommorow()));
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is set explicitly because this method is also the swipe callback. Passing
        // false shows no progress dialog, as opposed to the true used on first load.
        mSwRefresh.setRefreshing(true);
        getRashifalCategories(false);
        janmelanuVarash(false);
    }


    /**
     * The root view is made focusable in touch mode and given focus so that it receives key events
     * at all. The listener acts only on ACTION_UP, so one press makes one replace. It returns true
     * to consume the press, and commitAllowingStateLoss lets the commit go through even after
     * state is saved.
     */
    private void onBackKeyPressed(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container_inner_body, new CategoriesFragment())
                            .commitAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }
}
