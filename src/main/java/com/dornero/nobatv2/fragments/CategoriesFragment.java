/*
 * Fetches the menu categories, drops four keys, appends one fixed extra category and shows the
 * result in a two-column grid. The banner ad loads only once a non-empty list has arrived.
 * Creating the view also loads an interstitial, marks the home tab in the parent MainFragment and
 * sets the activity's header icons. Pull-to-refresh runs the same fetch with its first-load flag
 * off. The back key needs two presses within two seconds to finish the activity.
 */
package com.dornero.nobatv2.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.dornero.nobatv2.adapter.CategoryListAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.MenuListData;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /*---UI-------*/
    private RecyclerView mCategoriesRec;
    private SwipeRefreshLayout mSwRefresh;
    private AdView mAdView;

    /*---Fields-------*/
    boolean exit = false;

    public CategoriesFragment() {
        /*Required empty public constructor*/
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        /*Initialization of UI*/
        initControls(view);

        /*Load admob interstital ad*/
        Nobat.loadInterstitialAd(getActivity());

        /*Set view state*/
        MainFragment parentFrag = (MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The fragment in container_body is cast to MainFragment without a check, so this fragment
        // must be shown while a MainFragment fills that container.
        parentFrag.setBottomViewStyle(R.id.ll_home);

        ((MainActivity) getActivity()).displayLogo();
        ((MainActivity) getActivity()).hideViteliAavruti();
        ((MainActivity) getActivity()).displaySetting();

        /*Get categories data*/
        getCategories(true);

        /*Back key press*/
        onBackKeyPressed(view);

        return view;
    }

    /*Initialization of view*/
    private void initControls(View view) {
        mCategoriesRec = view.findViewById(R.id.rec_categories);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        mAdView = view.findViewById(R.id.adView);

        /*assign events*/
        mSwRefresh.setOnRefreshListener(this);
    }

    /*===Admob ads===*/
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /*----Set categories list data----*/
    private void setCategoryListAdapter(List<MenuListData> categoriesData) {
        // A fresh list is built so the response list is not altered by the filtering, and the
        // remaining items keep their order.
        List<MenuListData> mDataList = new ArrayList<>();

        /*---Exclude category*/
        for (int i = 0; i < categoriesData.size(); i++) {
            // Keys are compared exactly, so only "contactus", "aboutjamnagar", "contactlist" and
            // "advtrf" are hidden; any other key, including the appended extra one, passes, and an
            // item with a null key would throw here.
            if (!categoriesData.get(i).getKey().equals("contactus") &&
                    !categoriesData.get(i).getKey().equals("aboutjamnagar") &&
                    !categoriesData.get(i).getKey().equals("contactlist") &&
                    !categoriesData.get(i).getKey().equals("advtrf")) {
                mDataList.add(categoriesData.get(i));
            }
        }

        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(this, mDataList);
        // Two columns, so five categories fill rows of two, two and one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCategoriesRec.setLayoutManager(gridLayoutManager);
        mCategoriesRec.setItemAnimator(new DefaultItemAnimator());
        mCategoriesRec.setAdapter(categoryListAdapter);
    }

    /*----Get categories data----*/
    private void getCategories(final boolean isFirstLoad) {
        try {
            // A list arrives through the Object overload with code "0"; the String overload shows
            // the message for code "1", and both stop the refresh spinner.
            new ReqResAPICallBacks().allMenuList(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object resp, String msg, String code) {
                    if (code.equals("0")) {
                        // The unchecked cast yields the response list itself, which the add below
                        // changes in place.
                        List<MenuListData> categoriesArrys = (List) resp;

                        // An empty list leaves the current grid as it is and loads no ad.
                        if (!categoriesArrys.isEmpty()) {
                            /*---special*/
                            MenuListData card_corner = new MenuListData();
                            // The extra category is appended after the server's items, so it shows
                            // as the last cell of the grid.
                            card_corner.setKey("cartooncorner");
                            card_corner.setValue("કાર્ટૂન કોર્નર");
                            categoriesArrys.add(card_corner);

                            /*Set data list*/
                            setCategoryListAdapter(categoriesArrys);

                            /*Load ad*/
                            loadAds();
                        }

                        // An error or empty response reaches the String overload, which clears
                        // the spinner as well.
                        if (mSwRefresh.isRefreshing())
                            mSwRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(String resp, String msg, String code) {
                    if (code.equals("1"))
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    if (mSwRefresh.isRefreshing())
                        mSwRefresh.setRefreshing(false);
                }
            }, isFirstLoad);
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, so the spinner keeps
            // its current state.
            e.printStackTrace();
        }
    }

    /*----Pull to refresh----*/
    @Override
    public void onRefresh() {
        mSwRefresh.setRefreshing(true);
        // Refresh differs from the first load only in passing false for the first-load flag.
        getCategories(false);
    }

    /*-----Back key press--*/
    private void onBackKeyPressed(View view) {
        // The root view must be focusable in touch mode and hold focus, or its key listener gets
        // no back presses.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-up event is counted, so the down and up events of one press are not
                // read as two presses.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (exit) {
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "Press back again to exit", Toast.LENGTH_SHORT).show();
                        exit = true;
                        // Presses 1.5 s apart finish the activity; presses 2.5 s apart show the
                        // toast twice, since exit was reset at 2 s.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 2 * 1000);
                    }
                    // Returning true consumes the back key, so the activity's own back handling
                    // does not run as well.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
