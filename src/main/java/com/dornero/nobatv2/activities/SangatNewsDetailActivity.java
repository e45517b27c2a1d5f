/*
 * Shows one "sangat" news item in detail. The screen is reached either from an in-app intent
 * carrying a news id or from a shared link, whose id is parsed out of the URL. onCreate finds the
 * views through initControls, then getSangatNewsDetail asks the request layer for the item. Its
 * callback stores the returned list, and setData, the bookmark toggle, the share action and the
 * image viewer all read element 0 of that list, so they rely on a successful load having happened
 * first. The bottom tab bar highlights the tab named by mGetCategory. Tab clicks, the back button
 * and the back key all finish this screen, first starting MainActivity when the item came from a
 * link or MainActivity is not running.
 */
package com.dornero.nobatv2.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.helper.DatabaseHelper;
import com.dornero.nobatv2.models.HelperData;
import com.dornero.nobatv2.models.SangatNewsData;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The activity is its own swipe-refresh listener and click listener, so onRefresh and onClick
 * handle every gesture registered in initControls.
 */
public class SangatNewsDetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private Nobat nobat;
    private TextView mTitleTxt, mNewsTitleTxt, mNewsDescTxt, mDateTxt, mHomeTxt, mMukhyaSamacharTxt, mWeeklyFeatureTxt, mSangatTxt;
    private RelativeLayout mImageviewLayout;
    private ImageView mNewsImg, mBookmarkImg;
    private SwipeRefreshLayout mSwRefresh;
    private ScrollView mNewsScroll;
    private DatabaseHelper databaseHelper;

    /**
     * Filled from the "news_id" extra on an in-app launch; stays "" on a link launch. Both this
     * key and mShareNewsId are passed to the request, and only one of them is set on either launch
     * path.
     */
    private String mGetNewsKey = "";
    private String mGetTitle = "";
    private String mGetCategory = "";

    /**
     * Id parsed from a shared link. When it is non-empty it marks a link launch, and the back and
     * tab handlers then always start MainActivity before finishing.
     */
    private String mShareNewsId = "";

    /**
     * Assigned only from a successful, non-empty response and null until then. Every reader uses
     * element 0 only.
     */
    private List<SangatNewsData> sangatNewsDatas;
    private AdView mAdView;
    SliderView sliderView;

    /**
     * Keeps showNoInternetAlert from opening a second alert while one is still on screen. The
     * alert's button clears it again.
     */
    private boolean isDialogShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        nobat = (Nobat) getApplication();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        Nobat.loadInterstitialAd(this);

        // The tab to highlight defaults to the globally selected menu value. A link launch
        // overrides it with "sangat".
        mGetCategory = Constants.MENU_SELECT;

        initControls();

        // Nothing is loaded and no tab is highlighted when the intent carries neither extras nor a
        // link, so the screen keeps only the refresh spinner state set by the layout.
        if (getIntent().getExtras() != null || getIntent().getData() != null) {
            // When the intent carries both a link and extras, the link path wins and the extras
            // are ignored.
            if (getIntent().getData() != null) {
                Uri url = getIntent().getData();
                mGetCategory = "sangat";
                if (url != null) {
                    // shared link: the news id follows "=" and precedes any "#"
                    String[] parts = url.toString().split("=");
                    // For text shaped like prefix=123#top, splitting on "=" gives two parts, and
                    // cutting parts[1] at "#" leaves "123". Text with no "=" or with several "="
                    // gives a different part count, so the error dialog is shown and no request is
                    // made.
                    if (parts.length == 2) {
                        System.out.println("KEY - " + parts[1].split("#")[0]);
                        mShareNewsId = parts[1].split("#")[0];
                        getSangatNewsDetail();
                    }
                    else {

                        nobat.showAlertDialog(this, getString(R.string.err_something_wrong), "Ok");
                    }
                }
            }
            else {
                // In-app path: the news id key drives the request, and mShareNewsId stays "", so
                // back navigation only restarts MainActivity if it is not running.
                mGetNewsKey = getIntent().getStringExtra("news_id");
                mGetTitle = getIntent().getStringExtra("title");
                getSangatNewsDetail();
            }
            // Runs right after the request is started rather than when it returns, because the
            // highlight depends only on mGetCategory.
            setCategorySelected();
        }
    }

    /**
     * Must run before getSangatNewsDetail, since the request shows the refresh spinner and its
     * callback fills the views found here.
     */
    private void initControls() {
        mTitleTxt = findViewById(R.id.txt_title);
        mNewsTitleTxt = findViewById(R.id.txt_news_title);
        mNewsDescTxt = findViewById(R.id.txt_news_description);
        mDateTxt = findViewById(R.id.txt_date);
        mNewsImg = findViewById(R.id.img_news);
        mNewsImg.setOnClickListener(this);
        mBookmarkImg = findViewById(R.id.img_bookmarks);
        mBookmarkImg.setOnClickListener(this);

        mImageviewLayout = findViewById(R.id.rl_imageview);
        mNewsScroll = findViewById(R.id.scrol_news);
        mSwRefresh = findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);

        mHomeTxt = findViewById(R.id.txt_home);
        mMukhyaSamacharTxt = findViewById(R.id.txt_mukhya_samachar);
        mWeeklyFeatureTxt = findViewById(R.id.txt_weekly_features);
        mSangatTxt = findViewById(R.id.txt_sangat);

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_categories).setOnClickListener(this);
        findViewById(R.id.ll_weekly_features).setOnClickListener(this);
        findViewById(R.id.ll_sangat).setOnClickListener(this);

        sliderView = findViewById(R.id.imageSlider);
        // The slider is hidden because this screen shows at most one image, in mNewsImg.
        sliderView.setVisibility(View.GONE);
    }

    /**
     * Called only after a non-empty successful load, so no ad is requested when the item is
     * missing. Each refresh builds and loads a new request.
     */
    private void loadAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Copies the first item into the views and formats the published date through the application
     * object.
     */
    private void setData() {
        mTitleTxt.setText(sangatNewsDatas.get(0).getCategoryTitle());
        mNewsTitleTxt.setText(sangatNewsDatas.get(0).getSangatTitle());
        mDateTxt.setText(nobat.getDisplayDateFormat(sangatNewsDatas.get(0).getSangatPublishedDate()));
        mNewsDescTxt.setText(sangatNewsDatas.get(0).getSangatDescription());
        // The image block is made visible and loaded only when an image file name exists. The full
        // address is the fixed upload prefix plus that name, and the placeholder covers both
        // loading and failure.
        if (!sangatNewsDatas.get(0).getSangatImage().equals("")) {
            mImageviewLayout.setVisibility(View.VISIBLE);
            Picasso.with(this).load(
                    "https://media.example/uploads/" + sangatNewsDatas.get(0).getSangatImage())
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(mNewsImg);
        }

        // The tag mirrors the stored state: "1" when the database already holds this id under
        // "sangat", else "0". onClick reads the tag to choose between saving and deleting.
        if (databaseHelper.isNewsBookmarked(sangatNewsDatas.get(0).getSangatId(), "sangat")) {
            mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);
            mBookmarkImg.setTag("1");
        }
        else {
            mBookmarkImg.setImageResource(R.drawable.ic_bookmark);
            mBookmarkImg.setTag("0");
        }
    }

    /**
     * Exactly one of the four tabs gets white text and its active icon, while the others get grey
     * text and disabled icons. Any other value of mGetCategory leaves the layout's colours
     * unchanged.
     */
    private void setCategorySelected() {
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
     * Shows the spinner before the request starts. The success path, the string callback and the
     * catch block each switch it off again.
     */
    private void getSangatNewsDetail() {
        mSwRefresh.setRefreshing(true);
        try {
            new ReqResAPICallBacks().sangatNewsDetail(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String message, String status) {
                    // On the list callback, status "0" marks success.
                    if (status.equals("0")) {
                        // The cast relies on the request layer delivering a List of SangatNewsData
                        // on success.
                        List<SangatNewsData> datas = (List<SangatNewsData>) response;
                        // An empty list shows the "no news" text, stops the spinner and leaves
                        // the scroll view in its previous state.
                        if (!datas.isEmpty()) {
                            // The list is stored before setData, because setData and the later
                            // click handlers read it.
                            sangatNewsDatas = datas;
                            setData();
                            loadAds();
                            mNewsScroll.setVisibility(View.VISIBLE);
                            findViewById(R.id.txt_no_news).setVisibility(View.GONE);
                            if (mSwRefresh.isRefreshing()) { mSwRefresh.setRefreshing(false); }
                        }
                        else {
                            findViewById(R.id.txt_no_news).setVisibility(View.VISIBLE);
                            mSwRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String message, String status) {
                    if (status.equals("1")) {
                        Toast.makeText(SangatNewsDetailActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    if (mSwRefresh.isRefreshing()) { mSwRefresh.setRefreshing(false); }
                }
            }, mGetNewsKey, mShareNewsId, false);
        }
        catch (Exception e) {
            e.printStackTrace();
            if (mSwRefresh.isRefreshing()) { mSwRefresh.setRefreshing(false); }
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. No active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The alert cannot be cancelled, so only its button closes it and resets isDialogShow. A
     * builder is made on every call but shown only when no alert is already open.
     */
    public void showNoInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.internet_not_connected_title));
        builder.setMessage(getString(R.string.internet_not_connected_msg));
        builder.setPositiveButton(getString(R.string.drawer_close),  (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });
        if (!isDialogShow) {
            isDialogShow = true;
            builder.show();
        }
    }

    /**
     * Saves the current item as a bookmark. The snapshot is taken on the UI thread and only the
     * database write runs in the background, with a progress dialog covering the whole operation.
     */
    public class SaveBookmarkAsync extends AsyncTask<Void, Void, Void> {
        private HelperData helperData;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Everything saved is read here on the UI thread, before doInBackground starts, so the
            // background step touches only helperData and the database.
            dialog = ProgressDialog.show(SangatNewsDetailActivity.this, null, "Loading...");
            helperData = new HelperData();
            helperData.setTitle(sangatNewsDatas.get(0).getSangatTitle());
            helperData.setDescription(sangatNewsDatas.get(0).getSangatDescription());
            helperData.setDate(sangatNewsDatas.get(0).getSangatPublishedDate());
            // The stored id is an int, so the item's id text must be numeric for Integer.parseInt
            // to succeed.
            helperData.setNewsId(Integer.parseInt(sangatNewsDatas.get(0).getSangatId()));
            helperData.setCategory("sangat");
            if (!sangatNewsDatas.get(0).getSangatImage().equals("")) {
                // The stored image is whatever drawable mNewsImg holds at that moment, converted
                // to a blob. If loading has not finished, that can be the placeholder.
                helperData.setImage(nobat.getDrawableToBlob(mNewsImg.getDrawable()));
                helperData.setImagrURL(sangatNewsDatas.get(0).getSangatImage());
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            databaseHelper.saveNewsAsBookmark(helperData);
            return null;
        }

        /**
         * Runs on the UI thread once the write completes. Setting the tag to "1" makes the next
         * tap delete the bookmark.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mBookmarkImg.setTag("1");
            mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);
            Toast.makeText(SangatNewsDetailActivity.this, "Bookmark added successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A swipe repeats the same request with the same ids.
     */
    @Override
    public void onRefresh() {
        getSangatNewsDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                Intent sharingIntent;
                try {
                    // The shared text is the displayed title, the item's detail URL and fixed
                    // follow-up text. Any failure while building the text or opening the chooser
                    // is only logged.
                    String shareLink = mNewsTitleTxt.getText().toString() +
                            "\nવધુ સમાચાર વાંચો :\n" + sangatNewsDatas.get(0).getDetailURL() +
                            "\n\nFollow us: આ જ પ્રકારની બીજી પોસ્ટ માટે અમારી એપ ડાઉનલોડ કરો.\n"+
                            "Android: https://rb.gy/example-android\n"+
                            "Apple ios: https://rb.gy/example-ios\n"+
                            "Social Media\n" +
                            "અમારા ફેસબુક પેજને લાઇક કરો અને મેળવો તમામ અપડેટસ.\n"+
                            "https://www.facebook.com/exampledaily/\n"+
                            "ફોટો સ્ટોરી માટે અમારા ઇન્સ્ટાગ્રામ પેઈજને ફોલ્લો કરો\n"+
                            "https://www.instagram.com/exampledaily?r=nametag";

                    sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    startActivity(Intent.createChooser(sharingIntent, "Share link using"));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.img_back:
                // Starting MainActivity first on a link launch, or when it is not running, means
                // that finishing this screen does not leave the user outside the app. Otherwise
                // finishing simply returns to the MainActivity already running.
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    Intent intentHome = new Intent(SangatNewsDetailActivity.this, MainActivity.class);
                    startActivity(intentHome);
                }
                finish();
                break;
            case R.id.img_news: {
                // Opens the full-screen viewer with the same address that setData loaded into
                // mNewsImg.
                Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                intent.putExtra("IMAGE_URL", "https://media.example/uploads/" + sangatNewsDatas.get(0).getSangatImage());
                startActivity(intent);
            }
                break;
            case R.id.ll_home:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    Intent intentHome = new Intent(SangatNewsDetailActivity.this, MainActivity.class);
                    startActivity(intentHome);
                }
                // Each tab case records a fragment in the shared static
                // Constants.NEW_FRAGMENT_REQUEST and then finishes. The home tab stores
                // CategoriesFragment and the categories tab stores SamacharFragment.
                Constants.NEW_FRAGMENT_REQUEST = new CategoriesFragment();
                finish();
                break;
            case R.id.ll_categories:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    Intent intentHome = new Intent(SangatNewsDetailActivity.this, MainActivity.class);
                    startActivity(intentHome);
                }
                Constants.NEW_FRAGMENT_REQUEST = new SamacharFragment();
                finish();
                break;
            case R.id.ll_weekly_features:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    Intent intentHome = new Intent(SangatNewsDetailActivity.this, MainActivity.class);
                    startActivity(intentHome);
                }
                Constants.NEW_FRAGMENT_REQUEST = new WeeklyFeaturesFragment();
                finish();
                break;
            case R.id.ll_sangat:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
                    Intent intentHome = new Intent(SangatNewsDetailActivity.this, MainActivity.class);
                    startActivity(intentHome);
                }
                Constants.NEW_FRAGMENT_REQUEST = new SangatCategoryFragment();
                finish();
                break;
            case R.id.img_bookmarks:
                // Tag "0" means the item is not saved, so the save task runs on the thread-pool
                // executor and flips the icon when it finishes.
                if (mBookmarkImg.getTag().equals("0")) {
                    new SaveBookmarkAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else {
                    // Removal runs directly on the UI thread and updates the tag and icon at once,
                    // with no progress dialog.
                    databaseHelper.deleteBookmark(sangatNewsDatas.get(0).getSangatId(), "sangat");
                    mBookmarkImg.setTag("0");
                    mBookmarkImg.setImageResource(R.drawable.ic_bookmark);
                    Toast.makeText(this, "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the on-screen back button.
        if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)) {
            Intent intentHome = new Intent(SangatNewsDetailActivity.this, MainActivity.class);
            startActivity(intentHome);
        }
        finish();
    }
}
