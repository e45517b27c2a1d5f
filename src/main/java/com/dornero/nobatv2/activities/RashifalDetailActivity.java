/*
 * Shows one rashi's daily and weekly reading, with a horizontal strip of all rashis above it and a
 * bottom bar that leads back to MainActivity. onCreate requests the rashi list. When the list
 * arrives, the strip adapter is built, the banner ad is loaded and the detail for mGetRashifalId
 * is requested, and setData fills the image, title and both texts from that detail. A launch from
 * a link with a data URI requests the detail straight from the link's id and sets a share flag, so
 * back and bottom-bar navigation always start MainActivity. Pull-to-refresh reloads only the
 * detail, never the rashi list.
 */
package com.dornero.nobatv2.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.RashifalListAdapter;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.models.RashifalCategoryData;
import com.dornero.nobatv2.models.RashifalDetailData;

import java.util.List;

public class RashifalDetailActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rashi list from the last non-empty category response; it stays null until one arrives and is
     * what setRashifalAdapter binds.
     */
    private List<RashifalCategoryData> rashifalCategoryDatas;
    private RashifalListAdapter rashifalListAdapter;
    private Nobat nobat;
    private RecyclerView mCategoryListRec;
    private TextView mDaineekDescTxt, mSaptahikDescTxt, mNoNewsTxt, mHomeTxt,
            mMukhyaSamacharTxt, mWeeklyFeatureTxt, mSangatTxt, mZodiacTitleTxt;
    public LinearLayoutManager layoutManager;
    private SwipeRefreshLayout mSwRefresh;
    /**
     * mGetRashifalId is the id whose detail is shown, set from the "news_id" extra or by
     * getRashifalDetail; mGetCategory picks the highlighted bottom tab; a non-empty mShareNewsId
     * marks a launch from a shared link.
     */
    private String mGetRashifalId = "", mGetCategory = "",mShareNewsId="";
    private ScrollView mScrollView;
    private ImageView mZodiacImg;
    /**
     * Only element 0 is ever read, by setData and by the share action; before the first detail
     * arrives the share handler's catch stops the share and nothing is sent.
     */
    private List<RashifalDetailData> rashifalDetailDatas;
    private AdView mAdView;
    /**
     * Stops showNoInternetAlert from stacking alerts; it is reset only by the alert's button,
     * because the alert cannot be cancelled.
     */
    private boolean isDialogShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rashifal_detail);
        nobat = (Nobat) getApplication();
        nobat.loadInterstitialAd(this);
        // The tab to highlight comes from the shared Constants.MENU_SELECT, unless a shared-link
        // launch below replaces it with "category".
        mGetCategory = Constants.MENU_SELECT;
        initControls();
        // Its callback requests the detail for mGetRashifalId as that field stands when the
        // response arrives, not as it is at this call.
        getRashifalCategories(true);
        if (getIntent().getExtras() != null || getIntent().getData() != null) {
            // A launch carrying a data URI is treated as an opened shared link: the share flag
            // makes back and bottom-bar navigation always start MainActivity, and the detail for
            // the link's id is requested.
            if (getIntent().getData() != null) {
                mShareNewsId = "yes";
                mGetCategory = "category";
                getRashifalDetail(getIntent().getData().getQueryParameter("id"), true);
            } else {
                // A plain launch only records the id; the detail is requested once the rashi list
                // comes back.
                mGetRashifalId = getIntent().getStringExtra("news_id");
            }

        }
        setCategorySelected();
    }

    /**
     * Must run before setCategorySelected and before any response callback, because those use the
     * views bound here; this activity handles clicks on back, share and the four bottom-bar items,
     * and handles pull-to-refresh.
     */
    private void initControls() {
        mCategoryListRec = (RecyclerView) findViewById(R.id.rec_category_list);
        mZodiacImg = (ImageView) findViewById(R.id.img_zodiac);
        mZodiacTitleTxt = (TextView) findViewById(R.id.txt_zodiac_title);
        mDaineekDescTxt = (TextView) findViewById(R.id.txt_daineek_desc);
        mSaptahikDescTxt = (TextView) findViewById(R.id.txt_saptahik_desc);
        mNoNewsTxt = (TextView) findViewById(R.id.txt_no_news);
        mSwRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        mSwRefresh.setOnRefreshListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrol_news);
        mHomeTxt = (TextView) findViewById(R.id.txt_home);
        mMukhyaSamacharTxt = (TextView) findViewById(R.id.txt_mukhya_samachar);
        mWeeklyFeatureTxt = (TextView) findViewById(R.id.txt_weekly_features);
        mSangatTxt = (TextView) findViewById(R.id.txt_sangat);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_categories).setOnClickListener(this);
        findViewById(R.id.ll_weekly_features).setOnClickListener(this);
        findViewById(R.id.ll_sangat).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);

    }

    /**
     * Called only after a non-empty rashi list arrives, so an error or empty list leaves the
     * banner unloaded.
     */
    private void loadAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Rebuilt on every non-empty category response, so a new adapter and layout manager replace
     * the old ones each time.
     */
    private void setRashifalAdapter() {
        rashifalListAdapter = new RashifalListAdapter(this, rashifalCategoryDatas);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        mCategoryListRec.setLayoutManager(layoutManager);
        mCategoryListRec.setItemAnimator(new DefaultItemAnimator());
        mCategoryListRec.setAdapter(rashifalListAdapter);
        // The selected index is the rashi the page shows; the list jumps without animation to it
        // so the chosen rashi is visible.
        for (int i = 0; i < rashifalCategoryDatas.size(); i++)
            if (rashifalCategoryDatas.get(i).getKey().equals(mGetRashifalId)) Constants.selectedRashifalItem = i;
        // If no key equals mGetRashifalId, e.g. while it is still empty, the static
        // Constants.selectedRashifalItem keeps its earlier value and the list scrolls there; with
        // duplicate keys the last match wins.
        layoutManager.scrollToPositionWithOffset(Constants.selectedRashifalItem, 0);
        // Rebinds every row after the selected index may have changed.
        rashifalListAdapter.notifyDataSetChanged();
    }

    /**
     * The value of mGetCategory gives one tab white text and its enabled icon, and the other three
     * grey text (#717171) with disabled icons; any other value, including empty, leaves the
     * layout's own styling.
     */
    private void setCategorySelected()
    {
        switch (mGetCategory)
        {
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

            // "category" lights the mMukhyaSamacharTxt tab, using the ic_categories icon.
            case "category":
                mHomeTxt.setTextColor(Color.parseColor("#717171"));
                mMukhyaSamacharTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mWeeklyFeatureTxt.setTextColor(Color.parseColor("#717171"));
                mSangatTxt.setTextColor(Color.parseColor("#717171"));
                mHomeTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home_disabled), null, null);
                mMukhyaSamacharTxt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_categories), null, null);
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
        }
    }

    private void setData()
    {
        // The name is cut at its first "(" and the part before it looks up the drawable; e.g.
        // "Mesh (A)" gives "Mesh " with its trailing space, and a name without "(" is passed
        // whole.
        String zodicName=rashifalDetailDatas.get(0).getRashi();
        String[] splitRashi=zodicName.split("\\(");
        int resId=nobat.getZodicDrawable(splitRashi[0]);
        mZodiacImg.setImageResource(resId);
        // The title shows the full name, including the bracketed part.
        mZodiacTitleTxt.setText(rashifalDetailDatas.get(0).getRashi());
        mDaineekDescTxt.setText(rashifalDetailDatas.get(0).getRashifalDetails());
        mSaptahikDescTxt.setText(rashifalDetailDatas.get(0).getWeeklyRashiDetails());
    }

    /**
     * Results come through two callbacks: the object one, with flag "0", carries the list, and the
     * string one, with flag "1", carries a message shown as a toast; the dialog flag is passed
     * through unchanged to the request.
     */
    private void getRashifalCategories(boolean dialog) {
        try {
            new ReqResAPICallBacks().rashifalCategory(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String msg, String errorFlag) {
                    if (errorFlag.equals("0")) {
                        List<RashifalCategoryData> categories=(List<RashifalCategoryData>)response;
                        // An empty list shows the no-news text and requests no detail.
                        if (!categories.isEmpty()) {
                            rashifalCategoryDatas=categories;
                            setRashifalAdapter();
                            loadAds();
                            getRashifalDetail(mGetRashifalId,true);
                            mNoNewsTxt.setVisibility(View.GONE);
                        } else
                            mNoNewsTxt.setVisibility(View.VISIBLE);
                        // The refresh indicator is stopped only on the "0" path, whether or not
                        // the list was empty.
                        if (mSwRefresh.isRefreshing())
                            mSwRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(String response, String msg, String errorFlag) {
                    if (errorFlag.equals("1")) {
                        Toast.makeText(RashifalDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The id is stored before the request, so onRefresh repeats this id even if this request
     * fails; an empty detail list changes nothing, not even the refresh indicator.
     */
    public void getRashifalDetail(String id, boolean dialog) {
        mGetRashifalId=id;
        try {
            new ReqResAPICallBacks().rashifalNewsDetail(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String msg, String errorFlag) {
                    if (errorFlag.equals("0")) {
                        List<RashifalDetailData> details = (List<RashifalDetailData>) response;
                        if (!details.isEmpty()) {
                            rashifalDetailDatas = details;
                            setData();
                            mScrollView.setVisibility(View.VISIBLE);
                            if (mSwRefresh.isRefreshing())
                                mSwRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String msg, String errorFlag) {
                    if (errorFlag.equals("1")) {
                        Toast.makeText(RashifalDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                    // The string callback stops the indicator whatever its flag is, so errors do
                    // not leave it spinning.
                    if (mSwRefresh.isRefreshing())
                        mSwRefresh.setRefreshing(false);
                }
            }, id, dialog);
        }
        catch (Exception e) {
            e.printStackTrace();
            // A failure while setting up the request also stops the indicator.
            if (mSwRefresh.isRefreshing())
                mSwRefresh.setRefreshing(false);
        }
    }


    /**
     * True only when an active network exists and is connected or connecting; no network gives
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * A new builder is made on each call, but it is shown only while no alert from this activity
     * is open.
     */
    public void showNoInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.internet_not_connected_title));
        builder.setMessage(getString(R.string.internet_not_connected_msg));
        builder.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });
        if (!isDialogShow) {
            isDialogShow = true;
            builder.show();
        }
    }

    /**
     * Back and each bottom-bar item start MainActivity when the screen came from a shared link or
     * when MainActivity is not running, then finish this activity; the bar items also store a
     * fragment in Constants.NEW_FRAGMENT_REQUEST.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if(!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class))
                    startActivity(new Intent(RashifalDetailActivity.this,MainActivity.class));
                finish();
                break;
            case R.id.img_share:
                // The share text joins the shown title with the first detail's URL and fixed
                // promotional lines, and is offered through the system chooser as plain text.
                try {String shareBody = mZodiacTitleTxt.getText().toString()+"\n" +
                        "વધુ વાંચો :\n"+rashifalDetailDatas.get(0).getDetailURL()+"\n\n" +
                        "Follow us: આ જ પ્રકારની બીજી પોસ્ટ માટે અમારી એપ ડાઉનલોડ કરો.\n" +
                        "Android: https://download.example/android\n" +
                        "Apple ios: https://download.example/ios\n" +
                        "Social Media\n" +
                        "અમારા ફેસબુક પેજને લાઇક કરો અને મેળવો તમામ અપડેટસ.\n" +
                        "https://facebook.example/dailypaper/\n" +
                        "ફોટો સ્ટોરી માટે અમારા ઇન્સ્ટાગ્રામ પેઈજને ફોલ્લો કરો\n" +
                        "https://instagram.example/dailypaper?r=nametag";
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(myIntent, "Share link using"));
                }catch (Exception e)
                {e.printStackTrace();}
                break;
            case R.id.ll_home:
                if(!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class))
                    startActivity(new Intent(RashifalDetailActivity.this,MainActivity.class));
                // startActivity only queues the launch, so the fragment stored just after it is
                // already set by the time the next screen starts; ll_home maps to
                // CategoriesFragment and ll_categories to SamacharFragment.
                Constants.NEW_FRAGMENT_REQUEST=new CategoriesFragment();
                finish();
                break;
            case R.id.ll_categories:
                if(!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class))
                    startActivity(new Intent(RashifalDetailActivity.this,MainActivity.class));
                Constants.NEW_FRAGMENT_REQUEST=new SamacharFragment();
                finish();
                break;
            case R.id.ll_weekly_features:
                if(!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class))
                    startActivity(new Intent(RashifalDetailActivity.this,MainActivity.class));
                Constants.NEW_FRAGMENT_REQUEST=new WeeklyFeaturesFragment();
                finish();
                break;
            case R.id.ll_sangat:
                if(!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class))
                    startActivity(new Intent(RashifalDetailActivity.this,MainActivity.class));
                Constants.NEW_FRAGMENT_REQUEST=new SangatCategoryFragment();
                finish();
                break;
        }
    }

    /**
     * Reloads only the current detail, passing false for the request's dialog flag.
     */
    @Override
    public void onRefresh() {
        mSwRefresh.setRefreshing(true);
        getRashifalDetail(mGetRashifalId,false);
    }

    /**
     * Follows the same rule as the back icon: return to MainActivity when it is needed, then
     * finish.
     */
    @Override
    public void onBackPressed() {
        if(!mShareNewsId.equals("") || !nobat.isActivityRunning(MainActivity.class))
            startActivity(new Intent(RashifalDetailActivity.this,MainActivity.class));
        finish();
    }

}
