/*
 * Hosts the main screen, which has three parts: a bottom bar of four tabs, a horizontal strip of
 * category entries shown only on the categories tab, and the container_inner_body area whose
 * fragment the tabs swap. On creation it builds the strip from the menu list already held in
 * MainActivity.menuListDatas and loads a first fragment. It then asks the server whether a
 * competition popup should appear, loads an interstitial ad and marks the home tab. Tab state is
 * shared with other code through static fields in Constants: MENU_SELECT, selectedItem, and a
 * one-shot NEW_FRAGMENT_REQUEST that the first load consumes.
 */
package com.dornero.nobatv2.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.adapter.MenuListAdapter;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.dialog.PopupViewDialogFragment;
import com.dornero.nobatv2.models.CompetitionData;
import com.dornero.nobatv2.models.MenuListData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener{

    private RecyclerView mCategoryListRec;
    private TextView mHomeTxt;
    private TextView mCategoryTxt;
    private TextView mWeeklyeaturesTxt;
    private TextView mSangatTxt;
    /**
     * Both public fields are set only in setMenuListAdapter, so they stay null when there is no
     * menu data.
     */
    public LinearLayoutManager layoutManager;
    public MenuListAdapter menuListAdapter;

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_main, container, false);
        initControls(layout);

        // Uses the list MainActivity already holds instead of fetching it. If that list is null or
        // empty, no strip is built and no first fragment is loaded from here.
        if(MainActivity.menuListDatas != null && MainActivity.menuListDatas.size() > 0)
        setMenuListAdapter(MainActivity.menuListDatas);

        checkforPopup();

        Nobat.loadInterstitialAd(getActivity());
        // Runs after setMenuListAdapter, so the freshly filled strip is hidden again and
        // selectedItem is reset for the home tab.
        setBottomViewStyle(R.id.ll_home);
        return layout;
    }

    private void initControls(View layout) {
        mHomeTxt = (TextView) layout.findViewById(R.id.txt_home);
        mCategoryTxt = (TextView) layout.findViewById(R.id.txt_categories);
        mWeeklyeaturesTxt = (TextView) layout.findViewById(R.id.txt_weekly_features);
        mSangatTxt = (TextView) layout.findViewById(R.id.txt_sangat);
        mCategoryListRec = (RecyclerView) layout.findViewById(R.id.rec_category_list);

        layout.findViewById(R.id.ll_home).setOnClickListener(this);
        layout.findViewById(R.id.ll_categories).setOnClickListener(this);
        layout.findViewById(R.id.ll_weekly_features).setOnClickListener(this);
        layout.findViewById(R.id.ll_sangat).setOnClickListener(this);

    }

    /**
     * Highlights the tab whose layout id is given. Its label turns white and gets the enabled
     * icon; the other three labels turn grey and get disabled icons. The chosen tab is also
     * recorded in Constants.MENU_SELECT. Any other id changes nothing.
     */
    public void setBottomViewStyle(int id) {
        if (id == R.id.ll_home) {
            mHomeTxt.setTextColor(Color.parseColor("#FFFFFF"));
            mCategoryTxt.setTextColor(Color.parseColor("#717171"));
            mWeeklyeaturesTxt.setTextColor(Color.parseColor("#717171"));
            mSangatTxt.setTextColor(Color.parseColor("#717171"));

            mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home), null, null);
            mCategoryTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small_disable), null, null);
            mWeeklyeaturesTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features_disabled), null, null);
            mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
            // The home, weekly features and sangat branches all hide the strip and reset
            // Constants.selectedItem to -1.
            mCategoryListRec.setVisibility(View.GONE);
            Constants.selectedItem = -1;
            Constants.MENU_SELECT = "home";
        } else if ((id == R.id.ll_categories)) {
            mHomeTxt.setTextColor(Color.parseColor("#717171"));
            mCategoryTxt.setTextColor(Color.parseColor("#FFFFFF"));
            mWeeklyeaturesTxt.setTextColor(Color.parseColor("#717171"));
            mSangatTxt.setTextColor(Color.parseColor("#717171"));

            mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
            mCategoryTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small), null, null);
            mWeeklyeaturesTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features_disabled), null, null);
            mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
            // The categories branch is the only one that shows the strip and the only one that
            // leaves Constants.selectedItem as it was.
            mCategoryListRec.setVisibility(View.VISIBLE);
            Constants.MENU_SELECT = "category";
        } else if (( id == R.id.ll_weekly_features)){
            mHomeTxt.setTextColor(Color.parseColor("#717171"));
            mCategoryTxt.setTextColor(Color.parseColor("#717171"));
            mWeeklyeaturesTxt.setTextColor(Color.parseColor("#FFFFFF"));
            mSangatTxt.setTextColor(Color.parseColor("#717171"));

            mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
            mCategoryTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small_disable), null, null);
            mWeeklyeaturesTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features), null, null);
            mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
            mCategoryListRec.setVisibility(View.GONE);
            Constants.selectedItem = -1;
            Constants.MENU_SELECT = "weekly_feature";
        } else  if ((id == R.id.ll_sangat)){
            mHomeTxt.setTextColor(Color.parseColor("#717171"));
            mCategoryTxt.setTextColor(Color.parseColor("#717171"));
            mWeeklyeaturesTxt.setTextColor(Color.parseColor("#717171"));
            mSangatTxt.setTextColor(Color.parseColor("#FFFFFF"));

            mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
            mCategoryTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small_disable), null, null);
            mWeeklyeaturesTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features_disabled), null, null);
            mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat), null, null);
            mCategoryListRec.setVisibility(View.GONE);
            Constants.selectedItem = -1;
            Constants.MENU_SELECT = "sangat";
        }
    }

    /**
     * Builds the horizontal strip from every menu entry except those with six fixed keys, kept in
     * their original order. For example, keys contactus, 3, sangat, 7 become 3, 7. Each entry
     * needs a non-null key. Because of the size check, an empty list builds nothing and never
     * calls loadFragment.
     */
    private void setMenuListAdapter(List<MenuListData> menuListDataList) {
        if(menuListDataList.size() > 0) {
            List<MenuListData> menuList = new ArrayList<>();
            for (int i = 0; i < menuListDataList.size(); i++) {
                if (!(menuListDataList.get(i).getKey().equals("contactus"))
                        && !menuListDataList.get(i).getKey().equals("aboutjamnagar")
                        && !menuListDataList.get(i).getKey().equals("contactlist")
                        && !menuListDataList.get(i).getKey().equals("advtrf")
                        && !menuListDataList.get(i).getKey().equals("weekly_featurs")
                        && !menuListDataList.get(i).getKey().equals("sangat")

                ) {
                    menuList.add(menuListDataList.get(i));
                }
            }
            menuListAdapter = new MenuListAdapter(this, menuList);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);
            mCategoryListRec.setLayoutManager(layoutManager);
            mCategoryListRec.setItemAnimator(new DefaultItemAnimator());
            mCategoryListRec.setAdapter(menuListAdapter);
            // The first fragment is loaded only after the strip is set up, and only when there was
            // menu data.
            loadFragment();
        }
    }

    /**
     * Puts the pending Constants.NEW_FRAGMENT_REQUEST into container_inner_body if one is set;
     * otherwise it puts a new SamacharFragment there.
     */
    private void loadFragment() {
        if(Constants.NEW_FRAGMENT_REQUEST == null)
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_inner_body, new SamacharFragment())
                .commitAllowingStateLoss();
        else
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_inner_body, Constants.NEW_FRAGMENT_REQUEST)
                    .commitAllowingStateLoss();

        // Cleared after either branch, so each request is applied by one load only, and the next
        // load falls back to SamacharFragment.
        Constants.NEW_FRAGMENT_REQUEST = null;
    }

    /**
     * Asks the server for competition data and decides whether to show the popup dialog. Only the
     * first entry of a non-empty list is used.
     */
    private void checkforPopup() {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.competition(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object object, String msg, String status) {
                    // A reply that comes after the fragment has left its activity is dropped.
                    if(status.equals("0") && getActivity() != null){
                        List<CompetitionData> compeionData = (List<CompetitionData>) object;
                        if(!compeionData.isEmpty()){
                            // The POPUP preferences file holds IS_CLOSE and DATE. This class only
                            // reads those keys, or clears the whole file.
                            SharedPreferences prefs = getActivity().getSharedPreferences("POPUP", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            if(compeionData.get(0).getStatus().equals("1")){
                                boolean isclose = prefs.getBoolean("IS_CLOSE", false);
                                String popupDate = prefs.getString("DATE","");
                                // Today's date in the device's default time zone, formatted as
                                // yyyy-MM-dd so it can be compared as a plain string with the
                                // stored DATE.
                                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                                // The popup is skipped only when IS_CLOSE is true and DATE equals
                                // today. For example, IS_CLOSE true with a DATE from an earlier
                                // day shows the popup again, and IS_CLOSE false shows it whatever
                                // DATE holds.
                                if(!isclose || popupDate.equals("") || !popupDate.equals(currentDate)){
                                    PopupViewDialogFragment popupViewDialogFragment = new PopupViewDialogFragment();
                                    Bundle bundle = new Bundle();
                                    // The dialog receives the entry's url and image as arguments
                                    // under URL and IMAGE.
                                    bundle.putString("URL", compeionData.get(0).getUrl());
                                    bundle.putString("IMAGE", compeionData.get(0).getImage());
                                    popupViewDialogFragment.setArguments(bundle);
                                    popupViewDialogFragment.show(getActivity().getSupportFragmentManager(), "Popup Fragment");
                                }
                            }
                            else{
                                // If the first entry's status is not 1, the whole POPUP file is
                                // wiped, so the stored IS_CLOSE and DATE no longer suppress a
                                // later popup.
                                editor.clear();
                                editor.apply();
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String res, String msg, String status) {
                    if(status.equals("1") && getActivity() != null)
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }, false);
        } catch (Exception e) {
            // Exceptions raised while starting the request are only logged, and the screen carries
            // on without a popup.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for an unknown id, so nothing is replaced.
        Fragment fragment = null;

        switch (view.getId()) {
            case R.id.ll_home:
                // The home tab loads CategoriesFragment, while the categories tab loads
                // SamacharFragment, the same default that loadFragment uses.
                fragment = new CategoriesFragment();
                break;
            case R.id.ll_categories:
                fragment = new SamacharFragment();
                // setBottomViewStyle below also makes the strip visible for this id.
                mCategoryListRec.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_weekly_features:
                fragment = new WeeklyFeaturesFragment();
                break;
            case R.id.ll_sangat:
                fragment = new SangatCategoryFragment();
                break;
        }

        // Styling runs before the transaction, and even when no fragment was picked; for an
        // unknown id it changes nothing.
        setBottomViewStyle(view.getId());
        if (fragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_inner_body, fragment);
            // commitAllowingStateLoss lets the swap happen after the activity has saved its state,
            // at the risk that the change is lost when that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
