/*
 * Hosts four news pages in a ViewPager with matching tabs: daily news, top headlines, most read
 * and most shared. The argument bundle sets the news key passed to the daily page and whether the
 * MainFragment menu is synced. With no arguments, the key defaults to "2" and the shared selection
 * in Constants is reset to the first entry. Tab taps move the pager, and pager swipes select the
 * tab. The back key swaps the inner container to CategoriesFragment.
 */
package com.dornero.nobatv2.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;

public class SamacharFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Read by getItem and passed to DailyNewsFragment as "news_key". It is set before
     * setupViewPager in both branches, so the first page gets the right key.
     */
    private String mGetNewsKey = "";
    private int mOffset = 0;
    private Nobat nobat;

    public SamacharFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        nobat = (Nobat) getActivity().getApplication();
        initControls(view);
        Nobat.loadInterstitialAd(getActivity());
        final MainFragment mainFragment = (MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
        ((MainActivity) getActivity()).displayDatePicker();
        // With arguments, the menu is synced only when is_show_menu is true. Unlike the
        // no-argument branch, menuListAdapter is not null-checked here.
        if (getArguments() != null) {
            mGetNewsKey = getArguments().getString("news_key");
            setupViewPager();
            if (getArguments().getBoolean("is_show_menu")) {
                mainFragment.setBottomViewStyle(R.id.ll_categories);
                mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
                mainFragment.menuListAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).displayLogo();
            }
        } else {
            // Default path: key "2", and the first menu entry is selected with the main-news
            // label.
            mGetNewsKey = "2";
            setupViewPager();
            Constants.selectedItem = 0;
            Constants.selectedValue = getString(R.string.txt_mukhya_samachar);
            mainFragment.setBottomViewStyle(R.id.ll_categories);
            if (mainFragment.menuListAdapter != null) {
                mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
                mainFragment.menuListAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).displayLogo();
            }
        }
        onBackKeyPressed(view);
        return view;
    }

    private void initControls(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
        // Tab order must match the positions in getItem: 0 daily, 1 headlines, 2 most read, 3 most
        // shared.
        tabLayout.addTab(tabLayout.newTab().setText("DAILY NEWS"));
        tabLayout.addTab(tabLayout.newTab().setText("TOP HEADLINES"));
        tabLayout.addTab(tabLayout.newTab().setText("MOST READ"));
        tabLayout.addTab(tabLayout.newTab().setText("MOST SHARED"));
        // Together with onTabSelected this links both ways. A swipe selects the tab, and a tab tap
        // sets the pager's current item.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void setupViewPager() {
        // Uses this fragment's child fragment manager, so the pages are owned by this fragment and
        // go with it when it is replaced.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        if (mViewPagerAdapter != null) {
            if (tab.getPosition() == 0) {
                mViewPagerAdapter.getItem(0);
            } else {
                // For tabs 1 to 3 the activity's shared date picker image is hidden. Selecting tab
                // 0 does not show it again here.
                MainActivity.mDatePickerImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Each getItem call creates a new fragment. Only position 0 gets arguments, and any position
     * from 3 up returns MostSharedFragment. getCount fixes the pager at four pages.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                DailyNewsFragment dailyNewsFragment = new DailyNewsFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("news_key", mGetNewsKey);
                mBundle.putBoolean("is_show_menu", true);
                dailyNewsFragment.setArguments(mBundle);
                return dailyNewsFragment;
            } else if (position == 1) {
                return new TopHeadlinesFragment();
            } else if (position == 2) {
                return new MostReadFragment();
            }
            return new MostSharedFragment();
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Same back handling as the horoscope screen. Focus on the root view lets it receive key
     * events, and ACTION_UP alone triggers one replace per press.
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
