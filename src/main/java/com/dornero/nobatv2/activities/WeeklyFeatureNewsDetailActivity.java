/*
 * Shows one weekly feature article in full, reached either from an in-app list (news id and title
 * extras) or from a link carried in the intent data. onCreate wires the views, then getNewsDetail
 * asks ReqResAPICallBacks for the article; a non-empty result list is kept in newsListDatas and
 * its first item fills the screen, the bookmark icon and the banner ad. The bookmark icon's tag,
 * "0" or "1", holds the bookmark state that clicks toggle through DatabaseHelper, with adding done
 * off the main thread by SaveBookmarkAsync. Back and bottom-bar actions finish this screen,
 * starting MainActivity first when needed and, for the tabs, recording a fragment in
 * Constants.NEW_FRAGMENT_REQUEST.
 */
package com.dornero.nobatv2.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import com.dornero.nobatv2.models.WeeklyFeatureNewsData;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Acts as its own click and pull-to-refresh listener, so initControls registers this activity on
 * each clickable view and on the refresh layout.
 */
public class WeeklyFeatureNewsDetailActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{
    private TextView mTitleTxt, mNewsTitleTxt, mDateTxt, mNewsDescriptionTxt, mHomeTxt, mMukhyaSamacharTxt,
            mWeeklyFeatureTxt, mSangatTxt;
    private ImageView mNewsImg, mShareImg, mBookmarkImg;
    private RelativeLayout mImageViewLayout;
    private ScrollView mNewsScroll;
    private SwipeRefreshLayout mSwRefreshLayout;
    private Nobat nobat;
    /**
     * mGetNewsId comes from extras and mShareNewsId from a link, so one of them stays empty. A
     * non-empty mShareNewsId marks the screen as opened from a link, which makes every exit start
     * MainActivity. mGetCategory names the bottom-bar tab to highlight.
     */
    private String mGetNewsId = "", mGetTitle = "", mGetCategory = "", mShareNewsId = "";
    /**
     * Set only by a successful non-empty response; every reader uses item 0.
     */
    private List<WeeklyFeatureNewsData> newsListDatas;
    private DatabaseHelper databaseHelper;
    /**
     * True while the no-internet dialog is up, so showNoInternetAlert shows at most one at a time.
     */
    private boolean isDialogShow = false;

    private AdView mAdView;
    SliderView sliderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        nobat = (Nobat) getApplication();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        Nobat.loadInterstitialAd(this);

        // Starts from the tab last selected elsewhere in the app; a link replaces it with
        // weekly_feature.
        mGetCategory = Constants.MENU_SELECT;
        initControls();
        // Nothing is loaded and no tab is highlighted when the intent has neither extras nor data.
        if (getIntent().getExtras() != null || getIntent().getData() != null) {
            if (getIntent().getData() != null){
                Uri uri = getIntent().getData();
                mGetCategory = "weekly_feature";
                if (uri != null) {
                    // Splitting on '=' must give exactly two pieces, then everything from '#' on
                    // is dropped: text ending in "id=42#top" gives "42". Text with no '=' or with
                    // more than one gives another count and shows the error dialog instead of
                    // loading.
                    String[] fragments = uri.toString().split("=");
                    if (fragments.length == 2) {
                        System.out.println("KEY - " + fragments[1].split("#")[0]);
                        mShareNewsId = fragments[1].split("#")[0];
                        getNewsDetail(true);
                    } else {
                        nobat.showAlertDialog(WeeklyFeatureNewsDetailActivity.this, getString(R.string.err_something_wrong), "Ok");
                    }
                }
            } else {
                mGetNewsId = getIntent().getStringExtra("news_id");
                mGetTitle = getIntent().getStringExtra("title");
                getNewsDetail(true);
            }
            // Runs right after the request is started, not when it completes, so the tab highlight
            // is in place while the article loads.
            setCategorySelected();
        }
    }

    /**
     * Must run before any request, since the response handlers use these view fields. The slider
     * is hidden because this screen shows its single image in mNewsImg.
     */
    private void initControls() {
        mTitleTxt = findViewById(R.id.txt_title);
        mNewsTitleTxt = findViewById(R.id.txt_news_title);
        mDateTxt = findViewById(R.id.txt_date);
        mNewsDescriptionTxt = findViewById(R.id.txt_news_description);
        mImageViewLayout = findViewById(R.id.rl_imageview);
        mNewsImg = findViewById(R.id.img_news);
        mNewsImg.setOnClickListener(this);
        mBookmarkImg = findViewById(R.id.img_bookmarks);
        mBookmarkImg.setOnClickListener(this);
        mNewsScroll = findViewById(R.id.scrol_news);
        mSwRefreshLayout = findViewById(R.id.sw_refresh);
        mSwRefreshLayout.setOnRefreshListener(this);
        mHomeTxt = findViewById(R.id.txt_home);
        mMukhyaSamacharTxt = findViewById(R.id.txt_mukhya_samachar);
        mWeeklyFeatureTxt = findViewById(R.id.txt_weekly_features);
        mSangatTxt = findViewById(R.id.txt_sangat);

        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_categories).setOnClickListener(this);
        findViewById(R.id.ll_weekly_features).setOnClickListener(this);
        findViewById(R.id.ll_sangat).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        sliderView = findViewById(R.id.imageSlider);
        sliderView.setVisibility(View.GONE);
    }

    /**
     * The banner is looked up and requested here instead of in initControls, so an ad is requested
     * only after an article has loaded, and again on every successful refresh.
     */
    private void loadAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Reads only the first item of the list. Title and description are rendered as HTML. The image
     * layout is made visible only for a non-empty image name; nothing here ever hides it again.
     */
    private void setNewsData() {
        mTitleTxt.setText(newsListDatas.get(0).getCategoryTitle());
        mNewsTitleTxt.setText(Html.fromHtml(newsListDatas.get(0).getWeeklyFeatureTitle()));
        mNewsDescriptionTxt.setText(Html.fromHtml(newsListDatas.get(0).getWeeklyFeatureDescription()));
        mDateTxt.setText(nobat.getDisplayDateFormat(newsListDatas.get(0).getWeeklyFeaturePublishedDate()));
        if (!newsListDatas.get(0).getWeeklyFeatureImage().equals("")){
            mImageViewLayout.setVisibility(View.VISIBLE);
            // The image address is the fixed upload prefix plus the file name from the response;
            // the placeholder is shown both while loading and when loading fails.
            Picasso.with(this).load("https://dailypaper.example/uploads/"
                    + newsListDatas.get(0).getWeeklyFeatureImage())
                    .placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder)
                    .into(mNewsImg);
        }

        // The tag mirrors the database as a string, "1" bookmarked and "0" not; onClick reads it
        // to choose add or remove, so icon and tag are always changed together.
        if (databaseHelper.isNewsBookmarked(newsListDatas.get(0).getWeeklyFeatureId(), "weekly_feature")){
            mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);
            mBookmarkImg.setTag("1");
        } else {
            mBookmarkImg.setImageResource(R.drawable.ic_bookmark);
            mBookmarkImg.setTag("0");
        }
    }

    /**
     * Highlights one of the four bottom-bar tabs in white with its active icon and greys the
     * others; a value that matches no case leaves the bar unchanged.
     */
    private void setCategorySelected() {
        switch (mGetCategory){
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
            case "category":
                mHomeTxt.setTextColor(Color.parseColor("#717171"));
                mMukhyaSamacharTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mWeeklyFeatureTxt.setTextColor(Color.parseColor("#717171"));
                mSangatTxt.setTextColor(Color.parseColor("#717171"));
                mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
                mMukhyaSamacharTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_categories), null, null);
                mWeeklyFeatureTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mukhyasamachar_small), null, null);
                mSangatTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_sangat_disabled), null, null);
                break;
        }
    }

    /**
     * Both ids are passed, and the empty one shows which entry path was taken. isFirstLoad is true
     * from onCreate and false from a pull-to-refresh. An exception thrown while starting the
     * request is only printed.
     */
    private void getNewsDetail(boolean isFirstLoad){
        try {
            new ReqResAPICallBacks().weeklyFeatureNewsDetail(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String result, String errFlag) {
                    // Only errFlag "0" is handled in this form of the callback; any other flag
                    // leaves the screen and the spinner as they are.
                    if (errFlag.equals("0")){
                        // The cast is unchecked, so this relies on the object response being a
                        // list of WeeklyFeatureNewsData.
                        List<WeeklyFeatureNewsData> newsList = (List<WeeklyFeatureNewsData>) response;
                        // An empty list keeps any earlier content and shows the no-news text. The
                        // refresh spinner is stopped on any result.
                        if (!newsList.isEmpty()){
                            // Replaced only here, so the bookmark, image and share handlers always
                            // act on the latest loaded article.
                            newsListDatas = newsList;
                            setNewsData();
                            loadAds();
                            mNewsScroll.setVisibility(View.VISIBLE);
                            if (mSwRefreshLayout != null){
                                mSwRefreshLayout.setRefreshing(false);
                            }
                            findViewById(R.id.txt_no_news).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.txt_no_news).setVisibility(View.VISIBLE);
                            mSwRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                // The string form of the response always stops the spinner, and shows the message
                // text as a long toast only when errFlag is "1".
                @Override
                public void onResponse(String response, String result, String errFlag) {
                    mSwRefreshLayout.setRefreshing(false);
                    if (errFlag.equals("1")){
                        Toast.makeText(WeeklyFeatureNewsDetailActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                }
            }, mGetNewsId, mShareNewsId, isFirstLoad);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; false when there is
     * no active network.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE );
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting() ;
    }

    /**
     * setCancelable(false) means only the button can close the dialog, which keeps isDialogShow in
     * step because that button's handler is the only place that clears it. A call while the dialog
     * is up builds a new one but does not show it.
     */
    public void showNoInternetAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(WeeklyFeatureNewsDetailActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.internet_not_connected_title));
        builder.setMessage(getString(R.string.internet_not_connected_msg));
        builder.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });

        if (!isDialogShow){
            isDialogShow = true;
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each exit path starts MainActivity only when this screen came from a link or
        // MainActivity is not running, then finishes, so the user returns to a single
        // MainActivity.
        switch (v.getId()){
            case R.id.img_back:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)){
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.img_bookmarks:
                // Tag "0" adds the bookmark through the background task, which sets the tag to "1"
                // when done; otherwise the bookmark is deleted at once on the main thread and the
                // tag goes back to "0".
                if (mBookmarkImg.getTag().equals("0")){
                    // Bookmark add
                    new SaveBookmarkAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Bookmark remove
                    databaseHelper.deleteBookmark(newsListDatas.get(0).getWeeklyFeatureId(), "weekly_feature");
                    mBookmarkImg.setTag("0");
                    mBookmarkImg.setImageResource(R.drawable.ic_bookmark);
                    Toast.makeText(this, "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_news:
                intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                // Uses the same prefix-plus-file-name address as the image loaded in setNewsData.
                intent.putExtra("IMAGE_URL", "https://dailypaper.example/uploads/" + newsListDatas.get(0).getWeeklyFeatureImage());
                startActivity(intent);
                break;
            // The fragment stored in Constants.NEW_FRAGMENT_REQUEST before finishing is set per
            // tab: home stores CategoriesFragment and the categories tab stores SamacharFragment.
            case R.id.ll_home:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)){
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                Constants.NEW_FRAGMENT_REQUEST = new CategoriesFragment();
                finish();
                break;
            case R.id.ll_categories:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)){
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                Constants.NEW_FRAGMENT_REQUEST = new SamacharFragment();
                finish();
                break;
            case R.id.ll_weekly_features:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)){
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                Constants.NEW_FRAGMENT_REQUEST = new WeeklyFeaturesFragment();
                finish();
                break;
            case R.id.ll_sangat:
                if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)){
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                Constants.NEW_FRAGMENT_REQUEST = new SangatCategoryFragment();
                finish();
                break;
            case R.id.img_share:
                try {
                    // Builds plain text from the displayed title, fixed text lines, the article's
                    // detail URL and follow links, then offers it through the system share
                    // chooser. Any exception, such as the list not being loaded yet, is printed
                    // and nothing is shared.
                    String mShareURL = newsListDatas.get(0).getDetailURL();
                    String share = mNewsTitleTxt.getText().toString()
                            + "\n" + "\u0ab5\u0aa7\u0ac1 " + "\u0ab8\u0aae\u0abe\u0a9a\u0abe\u0ab0 \u0ab5\u0abe\u0a82\u0a9a\u0acb :"
                            + "\n" + mShareURL
                            + "\n\n" + "Follow us: " + "\u0a86 \u0a9c \u0aaa\u0acd\u0ab0\u0a95\u0abe\u0ab0\u0aa8\u0ac0 " + "\u0aac\u0ac0\u0a9c\u0ac0 \u0aaa\u0acb\u0ab8\u0acd\u0a9f \u0aae\u0abe\u0a9f\u0ac7 \u0a85\u0aae\u0abe\u0ab0\u0ac0 \u0a8f\u0aaa \u0aa1\u0abe\u0a89\u0aa8\u0ab2\u0acb\u0aa1 \u0a95\u0ab0\u0acb"
                            + ".\nAndroid: https://rb.gy/abc123\nApple ios: https://rb.gy/def456"
                            + "\nSocial Media" + "\n" + "\u0a85\u0aae\u0abe\u0ab0\u0abe \u0aab\u0ac7\u0ab8\u0aac\u0ac1\u0a95 \u0aaa\u0ac7\u0a9c\u0aa8\u0ac7 \u0ab2\u0abe\u0a87\u0a95 \u0a95\u0ab0\u0acb \u0a85\u0aa8\u0ac7 \u0aae\u0ac7\u0ab3\u0ab5\u0acb \u0aa4\u0aae\u0abe\u0aae \u0a85\u0aaa\u0aa1\u0ac7\u0a9f\u0ab8."
                            + "\nhttps://www.facebook.com/examplepaper/"
                            + "\n" + "\u0aab\u0acb\u0a9f\u0acb \u0ab8\u0acd\u0a9f\u0acb\u0ab0\u0ac0 " + "\u0aae\u0abe\u0a9f\u0ac7 \u0a85\u0aae\u0abe\u0ab0\u0abe " + "\u0a87\u0aa8\u0acd\u0ab8\u0acd\u0a9f\u0abe\u0a97\u0acd\u0ab0\u0abe\u0aae " + "\u0aaa\u0ac7\u0a88\u0a9c\u0aa8\u0ac7 \u0aab\u0acb\u0ab2\u0acd\u0ab2\u0acb \u0a95\u0ab0\u0acb"
                            + "\nhttps://www.instagram.com/examplepaper?r=nametag";

                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, share);
                    startActivity(Intent.createChooser(intent, "Share link using"));
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off by whichever response callback arrives.
        if (mSwRefreshLayout != null){
            // The spinner is turned on here and turned off when a result arrives.
            mSwRefreshLayout.setRefreshing(true);
        }
        getNewsDetail(false);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Follows the same rule as the back icon, so the system back button and the toolbar back
        // icon behave alike.
        if (!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class)){
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Saves the shown article as a bookmark. Article fields and the current image are read in
     * onPreExecute on the main thread, the database write runs in doInBackground, and the icon and
     * tag are updated in onPostExecute back on the main thread.
     */
    public class SaveBookmarkAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private HelperData helperData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until the database write has finished.
            dialog = ProgressDialog.show(WeeklyFeatureNewsDetailActivity.this, null, "Loading...");

            helperData = new HelperData();
            helperData.setTitle(newsListDatas.get(0).getWeeklyFeatureTitle());
            helperData.setDescription(newsListDatas.get(0).getWeeklyFeatureDescription());
            helperData.setDate(newsListDatas.get(0).getWeeklyFeaturePublishedDate());
            // The id arrives as a string and is stored as an int here; Integer.parseInt throws
            // NumberFormatException for text that is not a whole number.
            helperData.setNewsId(Integer.parseInt(newsListDatas.get(0).getWeeklyFeatureId()));
            helperData.setCategory("weekly_feature");

            if (!newsListDatas.get(0).getWeeklyFeatureImage().equals("")){
                // Stores whatever mNewsImg currently draws, so a bookmark made before the image
                // finishes loading keeps the placeholder. An empty image name leaves both image
                // fields unset.
                helperData.setImage(nobat.getDrawableToBlob(mNewsImg.getDrawable()));
                helperData.setImagrURL(newsListDatas.get(0).getWeeklyFeatureImage());
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            databaseHelper.saveNewsAsBookmark(helperData);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dismiss is guarded so it runs only while the dialog is still on screen.
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            // Setting the tag to "1" here, only after the write, means a second tap while saving
            // still sees "0".
            mBookmarkImg.setTag("1");
            mBookmarkImg.setImageResource(R.drawable.ic_bookmarked);
            Toast.makeText(WeeklyFeatureNewsDetailActivity.this, "Bookmark added successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
