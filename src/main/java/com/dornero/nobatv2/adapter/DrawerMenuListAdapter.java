/*
 * Feeds a ListView-style drawer from a MenuListData list, one row_nav_drawer row per item showing
 * its value. A tap records the item's index and value in Constants, replaces container_inner_body
 * with a fragment chosen by key, and closes the drawer through the host, which must be a
 * DrawerFragment. Keys "45", "46", "49" and "50" open VideoNewsFragment with a fixed address;
 * every other key opens DailyNewsFragment. Unlike DrawerMenuAdapter, a tap here does not scroll or
 * refresh MainFragment's list.
 */
package com.dornero.nobatv2.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.fragments.DrawerFragment;
import com.dornero.nobatv2.fragments.MainFragment;
import com.dornero.nobatv2.fragments.VideoNewsFragment;
import com.dornero.nobatv2.models.MenuListData;

import java.util.List;

/**
 * Drawer list over a filtered subset (mData) whose taps record the item's index within the
 * category strip's own list.
 */
public class DrawerMenuListAdapter extends ArrayAdapter<MenuListData> {

    /**
     * Caller's list reference; count and rows come from it, not from the ArrayAdapter's own item
     * storage, which this constructor leaves empty.
     */
    private List<MenuListData> mData;
    private Fragment fragment;

    /*********
     * CONSTRUCTOR
     ********/
    public DrawerMenuListAdapter(Fragment fragment, List<MenuListData> data) {
        // The layout id given to super is unused by getView below, which inflates the row itself.
        super(fragment.getActivity(), R.layout.row_nav_drawer);
        this.mData = data;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // An existing row is reused as is; only a null convertView is inflated, so text and
        // listener are reset below on each call.
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_nav_drawer, null);
        }
        TextView textView = convertView.findViewById(R.id.txt_title);
        textView.setText(mData.get(position).getValue());
        // The listener is replaced on every call so a reused row captures the position it now
        // shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up by key in the strip's list because this position only
                // indexes the drawer's filtered data.
                // MainFragment is found at tap time: the drawer's menu can arrive before it is placed.
                MainFragment mainFragment = (MainFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
                // findPositionByKey runs before any branch, so selectedItem is set even for the
                // video keys.
                Constants.selectedItem = mainFragment.menuListAdapter.findPositionByKey(mData.get(position).getKey());
                Constants.selectedValue = mData.get(position).getValue();
                // Each video arm builds and commits its own transaction, passing only a "url"
                // argument and no news_key.
                if (mData.get(position).getKey().equals("45")) {
                    VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url","https://newsportal.example/mobile/video_news_channel.php");
                    videoNewsFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_inner_body, videoNewsFragment).commitAllowingStateLoss();
                }
                else if (mData.get(position).getKey().equals("46")) {
                    VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url","https://newsportal.example/amrut_yojna.php");
                    videoNewsFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_inner_body, videoNewsFragment).commitAllowingStateLoss();
                }
                else if (mData.get(position).getKey().equals("49")) {
                    VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url","https://www.newsportal.example/manu8699-tm-f457c5453439.html");
                    videoNewsFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_inner_body, videoNewsFragment).commitAllowingStateLoss();
                }
                else if (mData.get(position).getKey().equals("50")) {
                    VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url"," https://www.newsportal.example/manu9256-tm-c0c7c76d3530.html");
                    videoNewsFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_inner_body, videoNewsFragment).commitAllowingStateLoss();
                }


                else {
                    // The fallback sends the key as news_key with is_show_menu true, for example
                    // key "9" opens DailyNewsFragment on "9"; no key here reaches
                    // SamacharFragment.
                    DailyNewsFragment newsFragment = new DailyNewsFragment();
                    FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_key", mData.get(position).getKey());
                    bundle.putBoolean("is_show_menu", true);
                    newsFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.container_inner_body, newsFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }



                ((DrawerFragment) fragment).closeDrawer();
            }
        });
        // The same view is handed back to the ListView, now bound to this position.
        return convertView;
    }
}
