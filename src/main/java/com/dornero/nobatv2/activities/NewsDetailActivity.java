/*
 * Shows one news story and then a list of related stories. The story id comes from intent extras
 * or from a link that is split on "=", and it is sent to a detail request. A non-empty response is
 * stored in newsListDatas, with the story at index 0. setNewsData fills the title, body, date,
 * slider, image, bookmark icon and share button, then starts the related-news request. A banner
 * request also runs from onCreate; it shows or hides a banner image and logs analytics events.
 * Bottom-menu taps store a fragment in Constants.NEW_FRAGMENT_REQUEST and finish, starting
 * MainActivity first when the story came from a shared link or MainActivity is not running.
 */
package com.dornero.nobatv2.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.RelatedNewsListAdapter;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.helper.DatabaseHelper;
import com.dornero.nobatv2.models.BannerData;
import com.dornero.nobatv2.models.HelperData;
import com.dornero.nobatv2.models.NewsListData;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for every view wired in initControls and the refresh listener
 * for the swipe layout, so onClick and onRefresh receive all of that input.
 */
public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private Nobat nobat;
    private ScrollView mNewsScroll;
    private RelativeLayout mImgviewLayout;
    private TextView mTitleTxt, mNewsTitleTxt, mDateTxt, mNewsDescriptionTxt, mNoNewsFoundTxt,
            mHomeTxt, mMukhyaSamacharTxt, mWeeklyFeatureTxt, mSangatTxt;
    private SwipeRefreshLayout mSwRefreshLayout;

    private RecyclerView mNewsListRec;
    /**
     * Null until the first non-empty detail response. After that, index 0 is the current story,
     * which setNewsData, onClick and SaveBookmarkAsync all read.
     */
    private List<NewsListData> newsListDatas;
    private RelatedNewsListAdapter newsListAdapter;
    private LinearLayoutManager linearLayoutManager;

    private DatabaseHelper databaseHelper;
    private ImageView mBannerImg, mNewsImg, mBookmarkImg;
    /**
     * Null until the banner request returns a non-null object; the banner click handler reads it.
     */
    private BannerData bannerDatas;
    /**
     * mGetNewsId comes from the news_id extra or from a link that splits into exactly two pieces,
     * and setNewsData later replaces it with the loaded key. mGetCategory selects the highlighted
     * menu tab.
     */
    private String mGetNewsId = "", mGetNewsCategoryId = "", mGetCategory = "";
    /**
     * Filled only from links that split into more than two pieces. When it is non-empty, back and
     * menu taps start MainActivity before finishing.
     */
    private String mShareNewsId = "";

    private AdView mAdView;
    /**
     * The same list instance is cleared and refilled on each related response and handed to the
     * adapter, so the adapter and the activity share one list.
     */
    private List<NewsListData> relatednewsListDatas = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    SliderView sliderView;
    /**
     * Rebuilt from the story's slider image list on every setNewsData call.
     */
    ArrayList<SliderData> sliderDataArrayList = new ArrayList<>();

    /**
     * Logs a SCREEN_VIEW event with the given title and this activity's toString as the class.
     * Both setNewsData and setBannerData call it, so one visit can log it twice.
     */
    private void recordScreenView(String title) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, title);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.toString());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
    /**
     * The title is used twice: as the value of "Views_Impression" and as its own key holding 1.
     * Callers pass the banner image URL.
     */
    void recordImageView(String title) {
        Bundle params = new Bundle();
        params.putString("Views_Impression", title);
        params.putInt(title,1);
        mFirebaseAnalytics.logEvent("Election_Banner_Impression", params);
    }

   /**
    * Same shape as recordImageView, but under the click event name; callers pass the banner
    * redirect URL.
    */
   private void logCustomEvent(String title) {
        Bundle params = new Bundle();
        params.putString("Click_on_Election_Banner", title);
        params.putInt(title,1);
        mFirebaseAnalytics.logEvent("Election_Banner_Click", params);
    }



    /**
     * initControls must run before any request starts, because the response callbacks write to the
     * views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // The cast requires the application object to be a Nobat; the rest of the class uses it
        // for dialogs, dates, ads and activity checks.
        nobat = (Nobat) getApplication();
        databaseHelper = new DatabaseHelper(getApplicationContext());

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initControls();

        // A plain launch with neither extras nor data starts no detail request; the bookmark,
        // interstitial and banner calls below still run.
        if (getIntent().getExtras() != null || getIntent().getData() != null) {
            if (getIntent().getData() != null) {
                System.out.println("getIntent().getData() - " + getIntent().getData());
                Uri uri = getIntent().getData();
                mGetCategory = "category";
                System.out.println("onCreate uri : " + uri);
                if (uri != null) {
                    // Example: a link ending "?id=123#top" splits into two pieces, so "123#top" is
                    // cut at "#" and "123" goes into mGetNewsId. With more than two pieces, the
                    // same second piece goes into mShareNewsId instead.
                    String[] spltStr = uri.toString().split("=");
                    System.out.println(spltStr.length);
                    if (spltStr.length > 2) {
                        System.out.println("KEY - " + spltStr[1].split("#")[0]);
                        mShareNewsId = spltStr[1].split("#")[0];
                        getNewsDetail(true);
                    } else if (spltStr.length == 2) {
                        System.out.println("KEY - " + spltStr[1].split("#")[0]);
                        mGetNewsId = spltStr[1].split("#")[0];
                        getNewsDetail(true);
                    } else {
                        // A link with no "=" yields one piece, so no id can be read; an alert is
                        // shown and no request is made.
                        nobat.showAlertDialog(this, getString(R.string.err_something_wrong), "Ok");
                    }
                }
            } else {
                // setCategorySelected switches on mGetCategory, so the seleted_menu extra must be
                // present on this path.
                mGetNewsId = getIntent().getStringExtra("news_id");
                mGetCategory = getIntent().getStringExtra("seleted_menu");
                getNewsDetail(true);
            }
            // Runs only when extras or a link exist. Without either no detail is requested and the
            // menu keeps its layout colours.
            setCategorySelected();
        }


        databaseHelper.getAllBookmarks();
        // The interstitial is requested on every creation, before any story arrives.
        nobat.loadInterstitialAd(this);
        // The banner request runs on each create, independently of the detail request; its result
        // can arrive before or after the story.
        electionbanner(true);
    }

    /**
     * Applies the same parsing as onCreate when an existing instance receives a new intent, and
     * requests the new story into the same views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because setNewsData reads the "title" extra through
        // getIntent; without this it would read the old intent.
        setIntent(intent);

        if (getIntent().getExtras() != null || getIntent().getData() != null) {
            if (getIntent().getData() != null) {
                System.out.println("getIntent().getData() - " + getIntent().getData());
                Uri uri = getIntent().getData();
                mGetCategory = "category";

                System.out.println("onNewIntent uri : " + uri);
                if (uri != null) {
                    String[] spltStr = uri.toString().split("=");

                    if (spltStr.length > 2) {
                        System.out.println("KEY - " + spltStr[1].split("#")[0]);
                        mShareNewsId = spltStr[1].split("#")[0];
                        getNewsDetail(true);
                    } else if (spltStr.length == 2) {
                        System.out.println("KEY - " + spltStr[1].split("#")[0]);
                        mGetNewsId = spltStr[1].split("#")[0];
                        getNewsDetail(true);
                    } else {
                        nobat.showAlertDialog(this, getString(R.string.err_something_wrong), "Ok");
                    }
                }
            } else {
                mGetNewsId = getIntent().getStringExtra("news_id");
                mGetCategory = getIntent().getStringExtra("seleted_menu");
                getNewsDetail(true);
            }
            setCategorySelected();
        }
    }

    /**
     * Method for initialize all controls
     */
    private void initControls() {
        // Looks up every view once and stores it in fields. Views that are only clicked are wired
        // to this activity without being kept.
        mTitleTxt = (TextView) findViewById(R.id.txt_title);
        mNewsTitleTxt = (TextView) findViewById(R.id.txt_news_title);
        mDateTxt = (TextView) findViewById(R.id.txt_date);
        mNewsDescriptionTxt = (TextView) findViewById(R.id.txt_news_description);
        mNoNewsFoundTxt = (TextView) findViewById(R.id.txt_no_news);
        mImgviewLayout = (RelativeLayout) findViewById(R.id.rl_imageview);

        mBannerImg = (ImageView) findViewById(R.id.banner_image);
        mBannerImg.setOnClickListener(this);
        mNewsImg = (ImageView) findViewById(R.id.img_news);
        mNewsImg.setOnClickListener(this);
        mBookmarkImg = (ImageView) findViewById(R.id.img_bookmarks);
        mBookmarkImg.setOnClickListener(this);
        mNewsScroll = (ScrollView) findViewById(R.id.scrol_news);
        mSwRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        mSwRefreshLayout.setOnRefreshListener(this);

        mHomeTxt = (TextView) findViewById(R.id.txt_home);
        mMukhyaSamacharTxt = (TextView) findViewById(R.id.txt_mukhya_samachar);
        mWeeklyFeatureTxt = (TextView) findViewById(R.id.txt_weekly_features);
        mSangatTxt = (TextView) findViewById(R.id.txt_sangat);
        mNewsListRec = (RecyclerView) findViewById(R.id.rec_news_list);
        sliderView = findViewById(R.id.imageSlider);
        sliderView.setOnClickListener(this);

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_categories).setOnClickListener(this);
        findViewById(R.id.ll_weekly_features).setOnClickListener(this);
        findViewById(R.id.ll_sangat).setOnClickListener(this);
    }

    /**
     * Runs after every successful detail load, so each refresh sends a fresh ad request to the
     * same AdView.
     */
    private void loadAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Method for set news data
     */
    private void setNewsData() {
        // The header title is chosen in this order: a non-empty Constants.selectedValue, then the
        // "title" extra, then the story's category title. Example: selectedValue "" with no extra
        // shows the category title.
        if (!Constants.selectedValue.equals(""))
            mTitleTxt.setText(Constants.selectedValue);
        else if (getIntent().getStringExtra("title") != null)
            mTitleTxt.setText(getIntent().getStringExtra("title"));
        else
            mTitleTxt.setText(newsListDatas.get(0).getCategoryTitle());

        // Title and description arrive as HTML and are rendered as styled text rather than raw
        // tags.
        mNewsTitleTxt.setText(Html.fromHtml(newsListDatas.get(0).getTitle()));
        mNewsDescriptionTxt.setText(Html.fromHtml(newsListDatas.get(0).getNewsDescription()));
        mDateTxt.setText(nobat.getDisplayDateFormat(newsListDatas.get(0).getNewsPublishedDate()));
        // Must be set before getRelatedNews at the end of this method, because that request sends
        // the loaded news' id and category id; a shared link had only mShareNewsId.
        mGetNewsId = newsListDatas.get(0).getKey();
        mGetNewsCategoryId = newsListDatas.get(0).getCategoryId();

        // Cleared first so a refresh of the same story does not append its slides a second time.
        sliderDataArrayList.clear();
        // With no slider images, the slider is hidden and the single news image is shown;
        // otherwise the slider is shown. An adapter is still built below, even from an empty list.
        if(newsListDatas.get(0).getImageSlider().size()==0)
        {
            sliderView.setVisibility(View.GONE);
            mNewsImg.setVisibility(View.VISIBLE);
        }
        else
            {
                sliderView.setVisibility(View.VISIBLE);

        for (String imageurl : newsListDatas.get(0).getImageSlider()) {
            sliderDataArrayList.add(new SliderData(imageurl));
        }
    }
        // we are creating a new adapter class and
        // passing list in it.
        SliderAdapter adapter = new SliderAdapter(this, sliderDataArrayList);


        // below method is use to set auto cycle direction in left to
        // right direction.
        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);

        // below method is use to
        // setadapter to sliderview.
        sliderView.setSliderAdapter(adapter);

        // below method is use to set
        // scroll time in seconds.
        sliderView.setScrollTimeInSec(5);

        // to set it scrollable automatically
        // we use below method.
        sliderView.setAutoCycle(true);

        // to start autocycle below method is used.
        sliderView.startAutoCycle();
        // The image name is joined to the uploads base URL, and the placeholder covers both
        // loading and errors. An empty name leaves mImgviewLayout as it was, which the banner code
        // also controls.
        if (!newsListDatas.get(0).getImage().equals("")) {
            mImgviewLayout.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load("https://news-site.example/uploads/" + newsListDatas.get(0).getImage())
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(mNewsImg);
        }

        // The tag "1" or "0" records the bookmark state that onClick reads to choose between
        // saving and deleting.
        if (databaseHelper.isNewsBookmarked(newsListDatas.get(0).getKey(), "news")) {
            mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);
            mBookmarkImg.setTag("1");
        } else {
            mBookmarkImg.setImageResource(R.drawable.ic_bookmark);
            mBookmarkImg.setTag("0");
        }

        // The share button is hidden when the story has no detail URL, since the share text is
        // built around that URL.
        if (newsListDatas.get(0).getDetailURL().equals(""))
            findViewById(R.id.img_share).setVisibility(View.GONE);
        // Logged after the title view is filled, so the event carries the rendered title text.
        recordScreenView(mNewsTitleTxt.getText().toString());

        // Related news is requested only after a successful detail load, which set mGetNewsId and
        // mGetNewsCategoryId from the loaded news.
        getRelatedNews(true);
    }

    /**
     * Shows or hides the banner from the server data. mImgviewLayout is shared with the news
     * image, so these calls can hide a visible news image.
     */
    private void setBannerData() {
        System.out.println("bannerDatas.getIsShowBanner() : " + bannerDatas.getIsShowBanner());
        // The show flag sets the banner and its container first, but the URL check below has the
        // last word on the container. Example: flag 0 with a URL gives a gone banner inside a
        // visible container.
        if (bannerDatas.getIsShowBanner() == 1) {
            mBannerImg.setVisibility(View.VISIBLE);
            mImgviewLayout.setVisibility(View.VISIBLE);
        } else {
            mBannerImg.setVisibility(View.GONE);
            mImgviewLayout.setVisibility(View.GONE);
        }
        if (!bannerDatas.getBannerImageURL().equals("")) {
            mImgviewLayout.setVisibility(View.VISIBLE);
            Picasso.with(NewsDetailActivity.this)
                    .load(bannerDatas.getBannerImageURL().replace(".png", "_4x.png"))
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(mBannerImg);
        } else {
            mImgviewLayout.setVisibility(View.GONE);
        }
        recordScreenView(mNewsTitleTxt.getText().toString());
        // An impression is logged on each banner load, keyed by the image URL.
        recordImageView(bannerDatas.getBannerImageURL());
    }

    /**
     * Method for set selected category from menu
     */
    private void setCategorySelected() {
        // The tab named by mGetCategory gets white text (#FFFFFF) and its active icon; the other
        // three get grey text (#717171) and disabled icons. Links always set "category". An
        // unmatched value changes nothing, so the layout colours stay.
        switch (mGetCategory) {
            case "home":
                mHomeTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mMukhyaSamacharTxt.setTextColor(Color.parseColor("#717171"));
                mWeeklyFeatureTxt.setTextColor(Color.parseColor("#717171"));
                mSangatTxt.setTextColor(Color.parseColor("#717171"));

                mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home), null, null);
                mMukhyaSamacharTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small_disable), null, null);
                mWeeklyFeatureTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features_disabled), null, null);
                mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
                break;
            case "category":
                mHomeTxt.setTextColor(Color.parseColor("#717171"));
                mMukhyaSamacharTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mWeeklyFeatureTxt.setTextColor(Color.parseColor("#717171"));
                mSangatTxt.setTextColor(Color.parseColor("#717171"));

                mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
                mMukhyaSamacharTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small), null, null);
                mWeeklyFeatureTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features_disabled), null, null);
                mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
                break;
            case "weekly_feature":
                mHomeTxt.setTextColor(Color.parseColor("#717171"));
                mMukhyaSamacharTxt.setTextColor(Color.parseColor("#717171"));
                mWeeklyFeatureTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mSangatTxt.setTextColor(Color.parseColor("#717171"));

                mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
                mMukhyaSamacharTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small_disable), null, null);
                mWeeklyFeatureTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features), null, null);
                mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
                break;
            case "sangat":
                mHomeTxt.setTextColor(Color.parseColor("#717171"));
                mMukhyaSamacharTxt.setTextColor(Color.parseColor("#717171"));
                mWeeklyFeatureTxt.setTextColor(Color.parseColor("#717171"));
                mSangatTxt.setTextColor(Color.parseColor("#FFFFFF"));

                mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
                mMukhyaSamacharTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small_disable), null, null);
                mWeeklyFeatureTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_weekly_features_disabled), null, null);
                mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat), null, null);
                break;
        }
    }

    /**
     * Method for get news detail
     * @param showLoader
     */
    private void getNewsDetail(boolean showLoader) {
        // Sends mGetNewsId and mShareNewsId. showLoader is passed through so a refresh can skip
        // the loader dialog. An exception while starting the request is printed and swallowed, and
        // any running spinner is then left on.
        try {
            new ReqResAPICallBacks().getNewsDetail(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object list, String msg, String flag) {
                    // Flag "0" marks success. An empty list reveals the "no news" text, leaves the
                    // scroll view as it was and stops any refresh spinner.
                    if (flag.equals("0")) {
                        // The unchecked cast relies on the request delivering a List<NewsListData>
                        // when flag is "0".
                        List<NewsListData> newsList = (List<NewsListData>) list;
                        if (!newsList.isEmpty()) {
                            // The stored list is replaced only on a non-empty response, so an
                            // empty refresh keeps the earlier story for the share and bookmark
                            // handlers.
                            newsListDatas = newsList;
                            // setNewsData runs before the scroll view is shown, so the content is
                            // filled before it becomes visible.
                            setNewsData();
                            loadAds();
                            mNewsScroll.setVisibility(View.VISIBLE);
                            // Stops the spinner that onRefresh started.
                            if (mSwRefreshLayout != null)
                                mSwRefreshLayout.setRefreshing(false);
                            mNoNewsFoundTxt.setVisibility(View.GONE);
                        } else {
                            mNoNewsFoundTxt.setVisibility(View.VISIBLE);
                            mSwRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String reqType, String msg, String flag) {
                    // This second callback carries a message and no data. It always stops the
                    // spinner, and only flag "1" shows the message as a toast.
                    mSwRefreshLayout.setRefreshing(false);
                    if (flag.equals("1")) {
                        Toast.makeText(NewsDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }, mGetNewsId,mShareNewsId,showLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online means there is an active network that is connected or connecting; no active network
     * counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Guards showNoInternetAlert so at most one dialog is open; the dialog's button resets it.
     */
    private boolean isDialogShow = false;

    /**
     * The dialog cannot be cancelled, so the flag is reset only through its positive button.
     */
    public void showNoInternetAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                android.R.style.Theme_Material_Light_Dialog_Alert);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(getString(R.string.internet_not_connected_title));
        alertDialogBuilder.setMessage(getString(R.string.internet_not_connected_msg));
        alertDialogBuilder
                .setPositiveButton(getString(R.string.drawer_close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isDialogShow = false;
                            }
                        });

        // A second call while the dialog is up builds a dialog but does not show it.
        if (!isDialogShow) {
            isDialogShow = true;
            alertDialogBuilder.show();
        }
    }

    /**
     * Method for get related news
     * @param showLoader
     */
    public void getRelatedNews(boolean showLoader) {
        // Sends the id and category id that setNewsData copied from the loaded story, so it must
        // run after a successful detail load.
        try {
            new ReqResAPICallBacks().getRelatedNews(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object list, String msg, String flag) {
                    if (flag.equals("0")) {
                        List<NewsListData> relatedNews = (List<NewsListData>) list;
                        if (!relatedNews.isEmpty()) {



                            // Clearing and refilling, rather than assigning the response list,
                            // keeps relatednewsListDatas as the instance the adapter holds.
                            relatednewsListDatas.clear();
                            relatednewsListDatas.addAll(relatedNews);

                            // A new adapter and layout manager are attached on every response,
                            // replacing the previous ones.
                            newsListAdapter = new RelatedNewsListAdapter(NewsDetailActivity.this, relatednewsListDatas);
                            linearLayoutManager = new LinearLayoutManager(NewsDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                            mNewsListRec.setLayoutManager(linearLayoutManager);
                            mNewsListRec.setItemAnimator(new DefaultItemAnimator());
                            mNewsListRec.setAdapter(newsListAdapter);

                            // After clear and addAll, both lists have the same size, so the start
                            // index is 0. Example: 5 items notify the range starting at 0 with
                            // count 5, then item 0.
                            newsListAdapter.notifyItemRangeChanged(relatednewsListDatas.size() - relatedNews.size(), relatednewsListDatas.size());
                            newsListAdapter.notifyItemChanged(relatednewsListDatas.size() - relatedNews.size());

                        }
                    }
                }

                @Override
                public void onResponse(String reqType, String msg, String flag) {
                    // Flag "1" shows the server message; any other flag takes the no-data branch
                    // below.
                    if (flag.equals("1")) {
                        Toast.makeText(NewsDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        // The no-data branch toasts when more than 10 related items are already
                        // held. When a date filter is set in Constants.selectedDate it clears the
                        // list first; newsListAdapter exists only after a successful load.
                        if (relatednewsListDatas.size() > 10) {
                            Toast.makeText(NewsDetailActivity.this, getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                        } else if (!Constants.selectedDate.equals("")) {
                            relatednewsListDatas.clear();
                            if (newsListAdapter != null) newsListAdapter.notifyDataSetChanged();
                            Toast.makeText(NewsDetailActivity.this, getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, mGetNewsId, mGetNewsCategoryId, showLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the banner data. A non-null object is treated as BannerData and applied; the flag is
     * not checked on that path.
     */
    private void electionbanner(boolean showLoader) {
        try {
            new ReqResAPICallBacks().electionbanner(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object list, String msg, String flag) {
                    if (list != null) {
                        bannerDatas = (BannerData) list;
                        setBannerData();
                    }
                }

                @Override
                public void onResponse(String reqType, String msg, String flag) {
                    // Only flag "1" surfaces the message; other flags are silent.
                    if (flag.equals("1")) {
                        Toast.makeText(NewsDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }, showLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id. The share, bookmark and image cases read newsListDatas, so they
     * depend on a loaded story.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        String sAux;

        switch (v.getId()) {
            case R.id.img_back:
                // Opening MainActivity first means a user who came from a shared link, or whose
                // MainActivity is gone, lands on the main screen instead of leaving the app.
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(NewsDetailActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.img_share:
                try {

                    // The share text joins the title, the story's detail URL and fixed follow-up
                    // text. Any exception, such as no story loaded yet, is printed and nothing is
                    // shared.
                    sAux = mNewsTitleTxt.getText().toString() + "\nવધુ સમાચાર વાંચો :\n" + newsListDatas.get(0).getDetailURL()
                            +"\n\nFollow us: આ જ પ્રકારની બીજી પોસ્ટ માટે અમારી એપ ડાઉનલોડ કરો.\n" +
                            "" +
                            "Android: https://link.example/android-app\n" +
                            "" +
                            "Apple ios: https://link.example/ios-app\n" +
                            "Social Media" +
                            "\n" +
                            "અમારા ફેસબુક પેજને લાઇક કરો અને મેળવો તમામ અપડેટસ.\n" +
                            "https://www.facebook.com/examplepaper/\n" +

                            "ફોટો સ્ટોરી માટે અમારા ઇન્સ્ટાગ્રામ પેઈજને ફોલ્લો કરો\n" +
                            "https://www.instagram.com/examplepaper?r=nametag";

                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(intent, "Share link using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_bookmarks:

                // An interstitial is requested on every bookmark tap, whichever way the toggle
                // goes.
                nobat.loadInterstitialAd(this);
                // Tag "0" saves in the background and the task flips the tag when done. Otherwise
                // the row is deleted by key and "news" on the main thread and the tag is flipped
                // at once.
                if (mBookmarkImg.getTag().equals("0")) {
                    new SaveBookmarkAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    databaseHelper.deleteBookmark(newsListDatas.get(0).getKey(), "news");
                    mBookmarkImg.setTag("0");
                    mBookmarkImg.setImageResource(R.drawable.ic_bookmark);
                    Toast.makeText(NewsDetailActivity.this, "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_home:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(NewsDetailActivity.this, MainActivity.class));
                }

                // Stores the home fragment in a shared static field before this activity finishes.
                // The other menu cases follow the same pattern with their own fragment.
                Constants.NEW_FRAGMENT_REQUEST = new CategoriesFragment();
                finish();
                break;
            case R.id.ll_categories:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(NewsDetailActivity.this, MainActivity.class));
                }

                Constants.NEW_FRAGMENT_REQUEST = new SamacharFragment();
                finish();
                break;
            case R.id.ll_weekly_features:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(NewsDetailActivity.this, MainActivity.class));
                }

                Constants.NEW_FRAGMENT_REQUEST = new WeeklyFeaturesFragment();
                finish();
                break;
            case R.id.ll_sangat:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(NewsDetailActivity.this, MainActivity.class));
                }

                Constants.NEW_FRAGMENT_REQUEST = new SangatCategoryFragment();
                finish();
                break;
            // Logs both an impression and a click, then opens the redirect URL in whatever app
            // handles ACTION_VIEW. It needs bannerDatas, so it relies on the banner having loaded.
            case R.id.banner_image:
                System.out.println("Banner Image is Clicked");
                recordImageView(bannerDatas.getBannerImageURL());
                logCustomEvent(bannerDatas.getRedirectURL());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerDatas.getRedirectURL())));
                break;
            case R.id.img_news:
                // Opens the full-screen viewer with the uploads base URL plus the story's image
                // name.
                intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                intent.putExtra("IMAGE_URL", "https://news-site.example/uploads/" + newsListDatas.get(0).getImage());
                startActivity(intent);
                break;

                // A slider tap opens the story's single image, not the slide currently shown.
                case R.id.imageSlider:
                intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                intent.putExtra("IMAGE_URL", "https://news-site.example/uploads/" + newsListDatas.get(0).getImage());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner without the loader dialog. It is cleared when the response arrives.
        if (mSwRefreshLayout != null)
            mSwRefreshLayout.setRefreshing(true);

        // After the first load mGetNewsId holds the loaded key, so a refresh re-requests the same
        // story.
        getNewsDetail(false);
    }

    /**
     * Saves the current story as a bookmark. Fields are gathered on the main thread, the database
     * write happens in the background, and the icon and tag are updated after the write finishes.
     */
    public class SaveBookmarkAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private HelperData helperData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog blocks the screen until onPostExecute dismisses it.
            dialog = ProgressDialog.show(NewsDetailActivity.this, null, "Loading...");

            helperData = new HelperData();
            helperData.setTitle(newsListDatas.get(0).getTitle());
            helperData.setDescription(newsListDatas.get(0).getNewsDescription());
            helperData.setDate(newsListDatas.get(0).getNewsPublishedDate());
            // The key must be a decimal integer, because it is stored as an int news id.
            helperData.setNewsId(Integer.parseInt(newsListDatas.get(0).getKey()));
            helperData.setCategory("news");

            // The image bytes come from the drawable currently in mNewsImg, so what is stored is
            // whatever is on screen at that moment, which may still be the placeholder.
            if (!newsListDatas.get(0).getImage().equals("")) {
                helperData.setImage(nobat.getDrawableToBlob(mNewsImg.getDrawable()));
                helperData.setImagrURL(newsListDatas.get(0).getImage());

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the thread pool that onClick passes, away from the main thread.
            databaseHelper.saveNewsAsBookmark(helperData);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dismiss is guarded so a dialog that is already closed is not dismissed again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            mBookmarkImg.setTag("1");
            mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);
            Toast.makeText(NewsDetailActivity.this, "Bookmark added successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Behaves like the back icon: MainActivity is started when the story came from a shared link
     * or MainActivity is not running, then this screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
            startActivity(new Intent(NewsDetailActivity.this, MainActivity.class));
        }
        finish();
    }

}
