/*
 * Builds the navigation drawer's content and routes taps on it. The content is a grid of menu
 * entries fetched from the server, plus a fixed set of text items. onCreateView inflates the
 * layout, binds click handlers, then requests the menu list; the reply is filtered before it fills
 * the grid. On each tap the fragment first checks connectivity: online, it either swaps the
 * fragment in container_inner_body or starts an activity; offline, it shows a single no-connection
 * dialog. The host must call initDrawerViews before any tap or openDrawer, because every tap ends
 * by closing the drawer through the DrawerLayout and container view stored there.
 */
package com.dornero.nobatv2.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.AboutUsActivity;
import com.dornero.nobatv2.activities.BookmarksListActivity;
import com.dornero.nobatv2.activities.PhotoNewsActivity;
import com.dornero.nobatv2.activities.SettingActivity;
import com.dornero.nobatv2.activities.WebViewActivity;
import com.dornero.nobatv2.adapter.DrawerMenuAdapter;
import com.dornero.nobatv2.adapter.DrawerMenuListAdapter;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.MenuListData;

import java.util.ArrayList;
import java.util.List;

import libs.expandable_height_gridview.ExpandableHeightGridView;

public class DrawerFragment extends Fragment implements View.OnClickListener{

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private ExpandableHeightGridView mMenuList;
    private RecyclerView mDrawermenuRec;

    /**
     * Guards showNoInternetAlert so repeated offline taps produce only one dialog. It is set to
     * true when a dialog is shown and reset to false only by that dialog's button.
     */
    private boolean isDialogShow = false;

    public DrawerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // initControls must run before getMenuList, because the reply handler writes into
        // mMenuList, which stays null until it is bound here.
        initControls(layout);
        getMenuList();
        return layout;
    }

    private void initControls(View layout) {
        mDrawermenuRec = (RecyclerView) layout.findViewById(R.id.rec_drawer_menu);
        mMenuList = (ExpandableHeightGridView) layout.findViewById(R.id.list_menu);
        mMenuList.setExpanded(true);
        // Every view registered here shares onClick, which dispatches on the view id. An id added
        // here needs a matching case there, or a tap on it does nothing except close the drawer.
        layout.findViewById(R.id.img_close_drawer).setOnClickListener(this);
        layout.findViewById(R.id.txt_home).setOnClickListener(this);
        layout.findViewById(R.id.txt_samachar).setOnClickListener(this);
        layout.findViewById(R.id.txt_weekly_features).setOnClickListener(this);
        layout.findViewById(R.id.txt_sangat).setOnClickListener(this);
        layout.findViewById(R.id.txt_bookmarks).setOnClickListener(this);
        layout.findViewById(R.id.txt_aamara_vishe).setOnClickListener(this);
        layout.findViewById(R.id.txt_jamnagar_vishe).setOnClickListener(this);
        layout.findViewById(R.id.txt_jaherkhabar_terif).setOnClickListener(this);
        layout.findViewById(R.id.txt_aamaro_sampark).setOnClickListener(this);
        layout.findViewById(R.id.txt_settings).setOnClickListener(this);
        layout.findViewById(R.id.txt_photo_samachar).setOnClickListener(this);
        layout.findViewById(R.id.txt_rashtriya).setOnClickListener(this);
        layout.findViewById(R.id.txt_cartoon_corner).setOnClickListener(this);
    }

    /**
     * Stores the DrawerLayout and looks up the drawer's container view by fragmentId in the host
     * activity. openDrawer, closeDrawer and onClick all use both values, so this must run after
     * the activity's views exist and before the drawer is used.
     */
    public void initDrawerViews(int fragmentId, DrawerLayout drawerLayout){
        mDrawerLayout = drawerLayout;
        containerView = getActivity().findViewById(fragmentId);
    }

    private void setMenuListAdapter(List<MenuListData> menuListData) {
        DrawerMenuAdapter adapter = new DrawerMenuAdapter(this, menuListData);
        mDrawermenuRec.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDrawermenuRec.setItemAnimator(new DefaultItemAnimator());
        mDrawermenuRec.setAdapter(adapter);
    }

    /**
     * Copies menuListDatas in order into a new list, skipping any entry whose key is one of 23
     * fixed values, and hands the result to the grid. For example, keys 1, 2, sangat, 5 become 1,
     * 5. Each entry must have a non-null key, since equals is called on it. If every entry is
     * skipped, the grid still gets an adapter, but with no items.
     */
    private void setMenuAdapter(List<MenuListData> menuListDatas) {
        List<MenuListData> menuList = new ArrayList<>();
        for (int i=0;i<menuListDatas.size();i++){
            if ((!menuListDatas.get(i).getKey().equals("2"))
                    && !menuListDatas.get(i).getKey().equals("9")
                    && !menuListDatas.get(i).getKey().equals("10")
                    && !menuListDatas.get(i).getKey().equals("17")
                    && !menuListDatas.get(i).getKey().equals("6")
                    && !menuListDatas.get(i).getKey().equals("14")
                    && !menuListDatas.get(i).getKey().equals("28")
                    && !menuListDatas.get(i).getKey().equals("12")
                    && !menuListDatas.get(i).getKey().equals("18")
                    && !menuListDatas.get(i).getKey().equals("38")
                    && !menuListDatas.get(i).getKey().equals("16")
                    && !menuListDatas.get(i).getKey().equals("27")

                    && !menuListDatas.get(i).getKey().equals("weekly_featurs")
                    && !menuListDatas.get(i).getKey().equals("sangat")
                    && !menuListDatas.get(i).getKey().equals("rashi_fal")
                    && !menuListDatas.get(i).getKey().equals("contactus")
                    && !menuListDatas.get(i).getKey().equals("contactlist")
                    && !menuListDatas.get(i).getKey().equals("advtrf")
                    && !menuListDatas.get(i).getKey().equals("45")
                    && !menuListDatas.get(i).getKey().equals("49")
                    && !menuListDatas.get(i).getKey().equals("50")
                    && !menuListDatas.get(i).getKey().equals("aboutjamnagar")
                    && !menuListDatas.get(i).getKey().equals("24")

            ){
                menuList.add(menuListDatas.get(i));
            }
        }
        DrawerMenuListAdapter adapter = new DrawerMenuListAdapter(this, menuList);
        mMenuList.setAdapter(adapter);
    }

    /**
     * Requests the full menu list from ReqResAPICallBacks. Replies arrive through one of two
     * ReqRespCallBack overloads, told apart by the type of their first argument: a parsed object
     * or a raw string.
     */
    private void getMenuList() {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.allMenuList(getActivity(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object object, String msg, String status) {
                    // Status 0 carries the parsed list. An empty list is ignored, so the grid is
                    // left without an adapter and shows nothing.
                    if(status.equals("0")){
                        List<MenuListData> menuListData = (List<MenuListData>) object;
                        if(!menuListData.isEmpty()){
                            setMenuAdapter(menuListData);
                        }
                    }
                }

                @Override
                public void onResponse(String res, String msg, String status) {
                    // Only status 1 on the string path raises a toast with the server message; any
                    // other status here is dropped silently.
                    if(status.equals("1"))
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }, false);
        } catch (Exception e) {
            // Exceptions thrown while making the request are only logged, and the grid stays
            // empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Connectivity is read once per tap. When offline, no item is handled, not even close or
        // settings; only the dialog appears.
        boolean isOnline = isOnline();

        if (isOnline) {
            switch (view.getId()) {
                case R.id.img_close_drawer:
                    mDrawerLayout.closeDrawer(containerView);
                    break;
                case R.id.txt_home:
                    fragment = new CategoriesFragment();
                    break;
                case R.id.txt_samachar:
                    fragment = new SamacharFragment();
                    break;
                case R.id.txt_weekly_features:
                    fragment = new WeeklyFeaturesFragment();
                    break;
                case R.id.txt_sangat:
                    fragment = new SangatCategoryFragment();
                    break;
                case R.id.txt_bookmarks:
                    // Items that start an activity leave fragment null, so the container below is
                    // not replaced.
                    startActivity(new Intent(getActivity(), BookmarksListActivity.class));
                    break;
                case R.id.txt_aamara_vishe:
                    Intent aboutUsIntent = new Intent(getActivity(), AboutUsActivity.class);
                    aboutUsIntent.putExtra("TITLE", getString(R.string.about_us_title));
                    aboutUsIntent.putExtra("DESCRIPTION", getString(R.string.about_us_description));
                    startActivity(aboutUsIntent);
                    break;
                case R.id.txt_jamnagar_vishe:
                    // Each web item opens WebViewActivity, passing the page address under the url
                    // extra and the screen title under the title extra.
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://dailypaper.example/mobile/about_jamnagar.php");
                    intent.putExtra("title", getString(R.string.txt_jamnagar_vishe));
                    startActivity(intent);
                    break;
                case R.id.txt_jaherkhabar_terif:
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://dailypaper.example/mobile/adv-trf.php");
                    intent.putExtra("title", getString(R.string.txt_jaherkhabar_terif));
                    startActivity(intent);
                    break;
                case R.id.txt_aamaro_sampark:
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://dailypaper.example/mobile/contact-us.php");
                    intent.putExtra("title", getString(R.string.txt_aamaro_sampark));
                    startActivity(intent);
                    break;
                case R.id.txt_settings:
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txt_photo_samachar:
                    intent = new Intent(getActivity(), PhotoNewsActivity.class);
                    // Three items open PhotoNewsActivity and differ only in the NEWS_TYPE extra:
                    // photo, national or cartoon.
                    intent.putExtra("NEWS_TYPE", "photo");
                    startActivity(intent);
                    break;
                case R.id.txt_rashtriya:
                    intent = new Intent(getActivity(), PhotoNewsActivity.class);
                    intent.putExtra("NEWS_TYPE", "national");
                    startActivity(intent);
                    break;
                case R.id.txt_cartoon_corner:
                    intent = new Intent(getActivity(), PhotoNewsActivity.class);
                    intent.putExtra("NEWS_TYPE", "cartoon");
                    startActivity(intent);
                    break;
            }

            // Only the four fragment items reach this point, and replace removes whatever fragment
            // is currently in container_inner_body. commitAllowingStateLoss lets the commit run
            // even after the activity has saved its state, at the cost that the change can be lost
            // if that saved state is restored.
            if (fragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_inner_body, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }


        } else {
            showNoInternetAlert();
        }

        // Runs on both branches, so the drawer closes even when the offline dialog appears.
        closeDrawer();
    }


    /**
     * Returns true when an active network exists and is connected or connecting. getActivity must
     * be non-null here, so this works only while the fragment is attached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    public void showNoInternetAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_Material_Light_Dialog_Alert);

        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it. The
        // button is therefore the only way out, and the only place where isDialogShow is reset.
        alert.setCancelable(false);
        alert.setTitle(getString(R.string.internet_not_connected_title));
        alert.setMessage(getString(R.string.internet_not_connected_msg));
        alert.setPositiveButton(getString(R.string.drawer_close), (dialog, whichButton) -> {
            dialog.dismiss();
            isDialogShow = false;

        });

        // A new builder is made on every call, but it is shown only when no earlier dialog is
        // still open.
        if (!isDialogShow) {
            isDialogShow = true;
            alert.show();
        }
    }

    /**
     * Both drawer methods rely on initDrawerViews having run first.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(containerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(containerView);
    }
}
