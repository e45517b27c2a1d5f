/*
 * Builds the start screen by wiring the bar icons and the drawer, asking the server for the menu,
 * and then placing MainFragment in container_body whatever the reply. The bar views and the menu
 * list are static so other screens' code can reach them through MainActivity. They are all
 * assigned in initControls, before any fragment is placed. onResume swaps in an inner screen that
 * another activity left in Constants.NEW_FRAGMENT_REQUEST. The display methods switch which bar
 * views are visible.
 */
package com.dornero.nobatv2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.fragments.DrawerFragment;
import com.dornero.nobatv2.fragments.MainFragment;
import com.dornero.nobatv2.models.MenuListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: the bar, the drawer and container_body, which holds MainFragment once the menu
 * has loaded. The bar's views are static so the inner fragments can reach them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts empty, and a successful menu reply replaces the whole list rather than adding to it.
     */
    public static List<MenuListData> menuListDatas = new ArrayList<>();
    public static ImageView mDatePickerImg;
    public static ImageView mCloseImg;
    public static ImageView mSettingImg;
    public static LinearLayout mViteliAavrutiLayout;
    public static TextView mViteliAavrutiTxt;

    private Nobat mAppContext;
    private DrawerLayout mDrawerLayout;
    private ImageView mLogoImg;
    private TextView mTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAppContext = (Nobat) getApplication();
        initControls();
        getMenuList();
    }

    private void initControls() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mLogoImg = findViewById(R.id.img_logo);
        mTitleTxt = findViewById(R.id.txt_title);
        mDatePickerImg = findViewById(R.id.img_datepicker);
        mSettingImg = findViewById(R.id.img_setting);
        mViteliAavrutiLayout = findViewById(R.id.ll_viteli_aavruti);
        mViteliAavrutiTxt = findViewById(R.id.txt_viteli_aavruti);
        mCloseImg = findViewById(R.id.img_close);

        findViewById(R.id.img_drawer).setOnClickListener(this);
        mSettingImg.setOnClickListener(this);

        // The drawer fragment is looked up right after setContentView, so it has to come from the
        // layout itself; a null result would throw on the next line. initDrawerViews receives the
        // fragment's own id and the DrawerLayout.
        DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.initDrawerViews(R.id.fragment_navigation_drawer, mDrawerLayout);
    }

    /**
     * MainFragment reads menuListDatas when it builds its view, so it is placed only after the
     * reply; a server error still places it, with the menu it already had.
     */
    private void getMenuList() {
        try {
            new ReqResAPICallBacks().allMenuList(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object resp, String msg, String code) {
                    // Code "0" means success, with the list in resp. Any other code keeps the list
                    // from before.
                    if (code.equals("0"))
                        menuListDatas = (List<MenuListData>) resp;
                    loadMainFragment();
                }

                @Override
                public void onResponse(String resp, String msg, String code) {
                    // Only code "1" shows the server's message, and the fragment is placed either
                    // way.
                    if (code.equals("1"))
                        mAppContext.showAlertDialog(MainActivity.this, msg, "Ok");
                    loadMainFragment();
                }
            }, true);
        } catch (Exception e) {
            // If starting the request throws, the exception is only printed and no MainFragment is
            // placed.
            e.printStackTrace();
        }
    }

    private void loadMainFragment() {
        // The reply can arrive after the user has left, and a transaction on a finishing or
        // destroyed activity is pointless.
        if (isFinishing() || isDestroyed())
            return;
        // commitAllowingStateLoss is used because the reply can come after the state was saved,
        // when commit() would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, new MainFragment())
                .commitAllowingStateLoss();
    }

    /**
     * A detail screen's bottom bar sets the inner screen to show here before it finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The request is cleared only once it is applied. If MainFragment is not in place yet, for
        // example while the menu reply is pending, the request waits for a later onResume.
        if (Constants.NEW_FRAGMENT_REQUEST != null
                && getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MainFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_inner_body, Constants.NEW_FRAGMENT_REQUEST)
                    .commitAllowingStateLoss();
            // Clearing it stops the same fragment instance from being placed again on the next
            // resume.
            Constants.NEW_FRAGMENT_REQUEST = null;
        }
    }

    /*Date picker shown in place of the settings icon*/
    public void displayDatePicker() {
        mDatePickerImg.setVisibility(View.VISIBLE);
        mSettingImg.setVisibility(View.INVISIBLE);
    }

    public void displayLogo() {
        mLogoImg.setVisibility(View.VISIBLE);
        mTitleTxt.setVisibility(View.GONE);
        mDatePickerImg.setVisibility(View.GONE);
    }

    public void displayTitle() {
        // Shows whatever Constants.selectedValue holds when called, so an empty value leaves a
        // blank title.
        mTitleTxt.setText(Constants.selectedValue);
        mTitleTxt.setVisibility(View.VISIBLE);
        mLogoImg.setVisibility(View.GONE);
    }

    /*Leaving the news list also drops its past-edition date*/
    public void hideViteliAavruti() {
        mViteliAavrutiLayout.setVisibility(View.GONE);
        // Resetting to "" sends the next news request back to today's edition.
        Constants.selectedDate = "";
    }

    public void displaySetting() {
        mSettingImg.setVisibility(View.VISIBLE);
        mDatePickerImg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_drawer:
                // The drawer slides in from the start edge, which is the left side in
                // left-to-right layouts.
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.img_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
