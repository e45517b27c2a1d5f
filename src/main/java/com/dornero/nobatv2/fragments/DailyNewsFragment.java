/*
 * Shows a paged news list for one category key, with a banner AdView inserted at every fifth row
 * and the banners loaded one after another. The key comes from the "news_key" argument or defaults
 * to "2", the only key for which the activity's date-picker icon is shown. A picked date is kept
 * in Constants.selectedDate, which every request sends, and closing the date bar clears it.
 * getNewsList appends each page and inserts banners from the old end onward; scrolling to the last
 * row asks for the next page. Pull-to-refresh, a date change, closing the date bar and becoming
 * visible all clear the list and reload from offset 0.
 */
package com.dornero.nobatv2.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.adapter.NewsListAdapterNew;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /*UI------*/
    private RecyclerView mNewsListRec;
    private SwipeRefreshLayout mSwRefreshLayout;
    /**
     * Application object, used here to format the picked date for display.
     */
    private Nobat nobat;

    /*Fields*/
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds news items and AdView banners mixed together; once ads are added, positions 0, 5, 10
     * and so on are banners.
     */
    private List<Object> mNewsListDatas = new ArrayList<>();
    private String mGetNewsKey = "";
    private int mOffset = 0;
    /**
     * Set when a scroll-triggered page request starts and cleared in both response overloads, so
     * only one such request runs at a time.
     */
    private boolean isLoading = false;
    private LinearLayoutManager linearLayoutManager;
    private NewsListAdapterNew newsListAdapter;


    public DailyNewsFragment() {
        /*Required empty public constructor*/
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_news, container, false);
        nobat = (Nobat) getActivity().getApplication();

        initControls(view);

        /*View States*/
        MainFragment mainFragment = (MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);

        ((MainActivity) getActivity()).displayDatePicker();

        if (getArguments() != null) {
            // The key is kept for refresh, for pagination and for the adapter built later in this
            // method.
            mGetNewsKey = getArguments().getString("news_key");
            getNewsList(mGetNewsKey, "0", true);

            if (getArguments().getBoolean("is_show_menu")) {
                if (mainFragment != null) {
                    mainFragment.setBottomViewStyle(R.id.ll_categories);
                    if (mainFragment.layoutManager != null) {
                        // Keeps the menu strip scrolled to the selected category; the jump is
                        // immediate.
                        mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
                        mainFragment.menuListAdapter.notifyDataSetChanged();
                        ((MainActivity) getActivity()).displayLogo();
                    }
                }
            }

        } else {
            /*Get news datas*/
            mGetNewsKey = "2";
            getNewsList("2", "0", true);
            // Without arguments the menu selection goes back to the first entry with the main-news
            // title, matching key "2".
            Constants.selectedItem = 0;
            Constants.selectedValue = getString(R.string.txt_mukhya_samachar);
            if (mainFragment != null) {
                mainFragment.setBottomViewStyle(R.id.ll_categories);
                if (mainFragment.menuListAdapter != null) {
                    mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
                    mainFragment.menuListAdapter.notifyDataSetChanged();
                    ((MainActivity) getActivity()).displayLogo();
                }
            }
        }

        /*set Visible image date picker*/
        if (mGetNewsKey.equals("2")) {
            // These are static views of MainActivity shared by every fragment, so this visibility
            // holds until other code changes it.
            MainActivity.mDatePickerImg.setVisibility(View.VISIBLE);
            MainActivity.mSettingImg.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.mDatePickerImg.setVisibility(View.INVISIBLE);
            MainActivity.mSettingImg.setVisibility(View.VISIBLE);
        }

        /*Set news adapter*/
        setNewsListAdapter(mNewsListDatas);

        /*Back key press*/
        onBackKeyPressed(view);

        return view;
    }

    private void initControls(View view) {
        mNewsListRec = view.findViewById(R.id.rec_news_list);
        mNewsListRec.addOnScrollListener(recyclerViewOnScrollListener);
        mSwRefreshLayout = view.findViewById(R.id.sw_refresh);

        /*----Assign events----*/
        mSwRefreshLayout.setOnRefreshListener(this);
        /*---Menu item click listeners*/
        MainActivity.mDatePickerImg.setOnClickListener(this);
        // The activity's date-picker and close icons are pointed at this fragment, so the most
        // recently created DailyNewsFragment handles their clicks.
        MainActivity.mCloseImg.setOnClickListener(this);
    }

    /*----Set news  list data----*/
    private void setNewsListAdapter(List<Object> newsNewDatas) {
        // The adapter gets the same list object that getNewsList fills, so later changes reach it
        // through notify calls rather than a new adapter.
        newsListAdapter = new NewsListAdapterNew(this, newsNewDatas, mGetNewsKey);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mNewsListRec.setLayoutManager(linearLayoutManager);
        mNewsListRec.setItemAnimator(new DefaultItemAnimator());
        mNewsListRec.setAdapter(newsListAdapter);
    }

    /**
     * Banners go at multiples of five, starting at the first multiple not below from, and each
     * insert grows the list that bounds the loop. A first page of 10 from 0 inserts at 0, 5 and
     * 10, giving 13 rows. A next page of 10 from 13 starts at 15 and inserts at 15, 20 and 25,
     * giving 26 rows.
     */
    private void addBannerAds(int from) {
        // Loop through the items from that row on and place a new banner ad in every 5th
        // position in the items List.
        for (int i = (from + 4) / 5 * 5; i <= mNewsListDatas.size(); i += 5) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_home_footer));
            mNewsListDatas.add(i, adView);
        }
        // Only the first new banner is loaded here; each banner's listener then starts the one
        // five rows further on.
        loadBannerAd((from + 4) / 5 * 5);
    }

    private void loadBannerAd(final int index) {
        // The chain ends once the index passes the last row.
        if (index >= mNewsListDatas.size()) {
            return;
        }

        Object item = mNewsListDatas.get(index);
        // An item other than an AdView at this index stops the chain with an exception.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad to finish loading
        // before loading the next ad in the items list.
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
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to" + " load the next banner ad in the items list.");
                loadBannerAd(index + 5);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /*----Get all news list---*/
    public void getNewsList(final String newsKey, final String offset, final boolean show_loader) {
        try {
            new ReqResAPICallBacks().getAllNews(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object resp, String msg, String code) {
                    // Cleared before the code check, so a failed or empty reply still lets the
                    // next scroll request a page.
                    isLoading = false;
                    if (code.equals("0")) {
                        List<Object> newsListResponse = (List) resp;

                        if (!newsListResponse.isEmpty()) {
                            // The row count before appending drives both banner placement and the
                            // range notified below.
                            int start = mNewsListDatas.size();
                            mNewsListDatas.addAll(newsListResponse);

                            /*Add Ad*/
                            addBannerAds(start);

                            // With start 0 the whole list is new; otherwise the notified range
                            // covers the new news items and the banners among them, so start 13
                            // with 10 items notifies 13 rows from row 13.
                            if (start == 0) newsListAdapter.notifyDataSetChanged();
                            else newsListAdapter.notifyItemRangeInserted(start, mNewsListDatas.size() - start);
                        }

                        // After every successful reply the menu strip is scrolled back to the
                        // selected category; the cast assumes container_body holds a MainFragment.
                        MainFragment mainFragment = (MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
                        if (mainFragment.layoutManager != null) {
                            mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
                            mainFragment.menuListAdapter.notifyDataSetChanged();
                        }

                        if (mSwRefreshLayout != null)
                            mSwRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(String resp, String msg, String code) {
                    isLoading = false;
                    // Code "1" shows the server message; any other code, once more than 10 rows
                    // are shown, is taken as the end of paging and only a no-data toast appears.
                    if (code.equals("1"))
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    else if (mNewsListDatas.size() > 10)
                        Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                    else {
                        // With a short list and a picked date, the list is emptied so earlier news
                        // is not left on screen for a date that has none.
                        if (!Constants.selectedDate.equals("")) {
                            /*Clear daily news data*/
                            mNewsListDatas.clear();
                            newsListAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                        }
                    }

                    if (mSwRefreshLayout != null)
                        mSwRefreshLayout.setRefreshing(false);
                }
            }, newsKey, Constants.selectedDate, "500", offset, show_loader);
        } catch (Exception e) {
            // If starting the request throws, only the spinner is reset; isLoading keeps its
            // value.
            if (mSwRefreshLayout != null)
                mSwRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The mixed list, banners included, goes to Nobat.destroyBannerAds before the fragment is
        // torn down.
        Nobat.destroyBannerAds(mNewsListDatas);
        super.onDestroy();
    }

    /*----Clear daily news data----*/
    public void clearListData() {
        mNewsListDatas.clear();
        if (newsListAdapter != null)
            newsListAdapter.notifyDataSetChanged();
    }

    /*----Pull to refresh----*/
    @Override
    public void onRefresh() {
        // The list is emptied and the adapter told before the request, so the new first page is
        // added with start 0 and gets banners from slot 0.
        mNewsListDatas.clear();
        newsListAdapter.notifyDataSetChanged();
        if (mSwRefreshLayout != null)
            mSwRefreshLayout.setRefreshing(true);

        getNewsList(mGetNewsKey, "0", false);
    }

    /*----Get news from pagination---*/
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Pagination triggers when the last item is fully visible, at least 9 are held and no
            // page is still loading; the offset counts the news items only (every fifth row, from
            // the first, is a banner).
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == mNewsListDatas.size() - 1) {
                // With fewer than 9 rows no further page is requested, even when the last row is
                // fully visible.
                if (mNewsListDatas.size() >= 9 && !isLoading) {
                    isLoading = true;
                    // For 13 rows the next offset is 13 - 17/5 = 13 - 3 = 10.
                    getNewsList(mGetNewsKey, String.valueOf(mNewsListDatas.size() - (mNewsListDatas.size() + 4) / 5), true);
                }
            }
        }
    };

    /*-----Back key press--*/
    private void onBackKeyPressed(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back goes to the category grid by replacing the inner container, not by
                    // popping a back stack; commitAllowingStateLoss lets this run even after the
                    // activity's state was saved.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_inner_body, new CategoriesFragment())
                            .commitAllowingStateLoss();

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /*---Set selected date and reload news*/
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            /*date format yyyy-MM-dd*/
            DecimalFormat formatter = new DecimalFormat("00");
            // DatePicker months count from zero, hence the +1, and "00" pads to two digits, so
            // monthOfYear 0 with day 5 gives "-01-05" after the year.
            Constants.selectedDate = year + "-" + formatter.format((monthOfYear + 1)) + "-" + formatter.format(dayOfMonth);

            /*viteli aavruti*/
            MainActivity.mViteliAavrutiTxt.setText(getString(R.string.txt_viteli_aavruti) + " (" + nobat.getDisplayDateFormat(Constants.selectedDate) + ")");
            // The bar shows the picked date and stays visible until its close icon is tapped.
            MainActivity.mViteliAavrutiLayout.setVisibility(View.VISIBLE);

            // Clearing first makes the dated results replace the current list rather than extend
            // it; the reload always uses key "2".
            clearListData();

            /*---Get news list*/
            getNewsList("2", "0", true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_datepicker:
                /*Set Date picker*/
                DatePickerDialog dialog_new = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // The latest selectable moment is one second before now, so only today and earlier
                // days can be picked.
                dialog_new.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog_new.show();
                break;

            case R.id.img_close:
                MainActivity.mViteliAavrutiLayout.setVisibility(View.GONE);
                // Clearing the date and reloading key "2" from offset 0 brings the list back to
                // undated news.
                Constants.selectedDate = "";
                clearListData();
                getNewsList("2", "0", true);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is emptied and key "2" is reloaded from
        // the first page, whatever key the arguments gave.
        if (isVisibleToUser) {
            MainActivity.mDatePickerImg.setVisibility(View.VISIBLE);
            clearListData();
            getNewsList("2", "0", true);
        }
    }
}
