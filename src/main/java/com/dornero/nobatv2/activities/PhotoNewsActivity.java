/*
 * Shows a swipeable pager of news items whose kind comes from the "NEWS_TYPE" intent extra.
 * onCreate sets the header title from that kind, then asks ReqResAPICallBacks for the matching
 * news. The callback either fills the pager through PhotoNewsPagerAdapter or shows the no-news
 * text. The next and previous buttons step the pager by one page. A shared flag keeps the
 * no-internet dialog from being shown twice at once.
 */
package com.dornero.nobatv2.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.PhotoNewsPagerAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.NewsListData;

import java.util.List;

/**
 * This Activity shows photo, cartoon or national news in a pager.
 * @see AppCompatActivity
 * @see View.OnClickListener
 * */
public class PhotoNewsActivity extends AppCompatActivity implements View.OnClickListener {

    private Nobat mAppContext;
    private ViewPager mViewPager;
    private ImageView mNextImg;
    private ImageView mPreviousImg;
    /**
     * Set while the no-internet dialog is on screen; only that dialog's button clears it again.
     */
    private boolean isDialogShow = false;
    private RelativeLayout mNextPreviousLayout;
    /**
     * Passed unchanged to the API request, so it must be assigned before getPhotoNews runs.
     */
    private String newsType = "";

    /** Initialise Activity Components.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_news);
        mAppContext = (Nobat) getApplication();
        // Must run before getPhotoNews, because the response callback uses mViewPager and
        // mNextPreviousLayout.
        initControls();
        Nobat.loadInterstitialAd(this);
        if(getIntent().getExtras() != null) {
            newsType = getIntent().getStringExtra("NEWS_TYPE");
            // A kind other than the three listed keeps the layout's default title, but the fetch
            // still runs with that kind.
            switch (newsType) {
                case "photo":
                    ((TextView) (findViewById(R.id.txt_title))).setText(getString(R.string.txt_photo_samachar));
                    break;
                case "national":
                    ((TextView) (findViewById(R.id.txt_title))).setText(getString(R.string.txt_rashtriya));
                    break;
                case "cartoon":
                    ((TextView) (findViewById(R.id.txt_title))).setText(getString(R.string.txt_cartoon_corner));
                    break;
            }
            // The fetch starts only when the launching intent carries extras; otherwise the pager
            // stays empty.
            getPhotoNews();
        }
    }

    /**
     * Initialise Controls And Views on UI.
     * */
    private void initControls() {
        mViewPager = findViewById(R.id.news_pager);
        mPreviousImg = findViewById(R.id.img_previous);
        mPreviousImg.setOnClickListener(this);
        mNextImg = findViewById(R.id.img_next);
        mNextImg.setOnClickListener(this);
        mNextPreviousLayout = findViewById(R.id.rl_next_previous);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    /**
     * Set Photo News Pager Adapter On.UI
     * @param photoNewsData This parameter Used for add news data
     */
    private void setPagerAdapter(List<NewsListData> photoNewsData) {
        mViewPager.setAdapter(new PhotoNewsPagerAdapter(this, photoNewsData));
    }

    /**
     * Get Photo News From REST API.
     * newsType selects Cartoon, National or Photo News.
     */
    private void getPhotoNews() {
        try {
            new ReqResAPICallBacks().getPhotoNews(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String message, String status) {
                    // Status "0" means success. The cast checks only that the response is a List;
                    // the element type is not checked at runtime.
                    if(status.equals("0")) {
                        //Response holds a list of NewsListData
                        List<NewsListData> photoNewsList = (List<NewsListData>) response;
                        // An empty list shows the no-news text and hides the next and previous
                        // controls, since there is nothing to page through.
                        if(!photoNewsList.isEmpty()) {
                            setPagerAdapter(photoNewsList);
                            findViewById(R.id.txt_no_news).setVisibility(View.GONE);
                            mNextPreviousLayout.setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.txt_no_news).setVisibility(View.VISIBLE);
                            mNextPreviousLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String message, String status) {
                    // Status "1" carries an error message, shown in a dialog; other
                    // statuses are ignored.
                    if(status.equals("1")) {
                        // Status "1" carries a message meant for the user, so it is shown in a
                        // dialog with a single "Ok" button.
                        mAppContext.showAlertDialog(PhotoNewsActivity.this,message,"Ok");
                    }
                }
            }, newsType, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Check internet connection in Application.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the device as online only when an active network exists and is connected or still
        // connecting.
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Show Alert when Internet is not available.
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
        // If a dialog is already showing, the new builder is discarded. Because the dialog is not
        // cancelable, the flag resets only through its positive button.
        if(!isDialogShow) {
            isDialogShow = true;
            builder.show();
        }
    }


    /**
     * Handle On Click Event on Views.
     * @param view Represent UI Views.
     * */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_next) {
            // ViewPager clamps the requested index to its item range, so next on the last page
            // leaves the page unchanged. Previous on the first page behaves the same way.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else if (id == R.id.img_previous) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        } else if (id == R.id.img_back) {
            // Back only closes this screen and returns to whatever activity started it.
            finish();
        }
    }
}
