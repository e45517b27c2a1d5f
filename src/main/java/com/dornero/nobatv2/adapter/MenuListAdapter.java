/*
 * Renders menu entries as tappable titles and swaps the main content area when one is chosen. A
 * tap highlights the title at once and stores its position in Constants.selectedItem before
 * redrawing every row, so binding paints only that row red. It then replaces the fragment in
 * container_inner_body with one picked by the entry's key, and stores the entry's value and key in
 * Constants. Because the selection lives in static fields, it outlives this adapter and is shared
 * with any other code reading Constants. findPositionByKey maps a key back to a row index.
 */
package com.dornero.nobatv2.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.fragments.MeghDhanuFragment;
import com.dornero.nobatv2.fragments.RashifalFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.fragments.VideoNewsFragment;
import com.dornero.nobatv2.fragments.WebviewFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.models.MenuListData;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MyViewHolder> {

    private int mSelectedItem = -1;
    private List<MenuListData> menuListDatas;
    private Fragment fragment;
    private SamacharFragment homeFragment;

    public MenuListAdapter(Fragment fragment, List<MenuListData> menuListDatas) {
        this.fragment = fragment;
        this.menuListDatas = menuListDatas;
        // Reads the fragment currently in container_inner_body through the host fragment's
        // activity, so the host fragment must already be attached. homeFragment is set only when
        // that fragment is a SamacharFragment and stays null otherwise.
        if (fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_inner_body) instanceof SamacharFragment) {
            homeFragment = (SamacharFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_inner_body);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView menuTitleTxt;

        MyViewHolder(View view) {
            super(view);

            menuTitleTxt = view.findViewById(R.id.txt_menu_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Inside onBindViewHolder the binding adapter position equals the position argument, so
        // each row reads its own entry.
        final MenuListData menuListData = menuListDatas.get(holder.getBindingAdapterPosition());
        holder.menuTitleTxt.setText(menuListData.getValue());
        holder.menuTitleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives immediate feedback; the full redraw below repaints every row from
                // Constants.selectedItem anyway.
                holder.menuTitleTxt.setBackgroundColor(Color.parseColor("#CD1A16"));
                // Set before notifyDataSetChanged, so the rebind turns this row red and returns
                // the previously selected row to grey.
                Constants.selectedItem = holder.getBindingAdapterPosition();
                notifyDataSetChanged();

                // commitAllowingStateLoss only schedules the replacement, so the value and key
                // stored just below are already in Constants when the new fragment starts.
                performClick(menuListData.getKey());
                Constants.selectedValue = menuListData.getValue();
                Constants.selectedKey = menuListData.getKey();


            }
        });
        // For example, with Constants.selectedItem at 2, row 2 is drawn red and every other row
        // dark grey. Setting both colours is needed because recycled rows keep their old
        // background.
        if (Constants.selectedItem == holder.getBindingAdapterPosition()) {
            holder.menuTitleTxt.setBackgroundColor(Color.parseColor("#CD1A16"));
        } else {
            holder.menuTitleTxt.setBackgroundColor(Color.parseColor("#333333"));
        }


    }


    @Override
    public int getItemCount() {
        return menuListDatas.size();
    }

    /**
     * Returns the first index in this strip's list whose key matches. If no key matches it returns
     * 0, which selects the first item, and duplicate keys resolve to the earliest.
     */
    public int findPositionByKey(String key) {
        for (int i = 0; i < menuListDatas.size(); i++) {
            if (menuListDatas.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the fragment for a menu key and makes it the main content. Named keys and a handful
     * of numeric keys map to fixed screens, several of them given a fixed page address under the
     * "url" argument. Any other key is treated as a news category.
     */
    private void performClick(String key) {

        Fragment fragment;
        Bundle bundle = new Bundle();
        // The String switch compares keys with equals, so keys must match exactly, case included.
        // Any key not listed falls to the default branch.
        switch (key) {
            case "sangat":
                fragment = new SangatCategoryFragment();
                break;
            case "aboutjamnagar":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/about_jamnagar.php");
                fragment.setArguments(bundle);
                break;
            case "advtrf":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/adv-trf.php");
                fragment.setArguments(bundle);
                break;
            case "weekly_featurs":
                fragment = new WeeklyFeaturesFragment();
                break;

            case "rashi_fal":
                fragment = new RashifalFragment();
                break;

            case "contactus":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/contact-us.php");
                fragment.setArguments(bundle);
                break;

            // Loads the same page as "contactus".
            case "contactlist":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/contact-us.php");
                fragment.setArguments(bundle);
                break;
            case "45":
                System.out.println("https://newsportal.example/mobile/video_news_channel.php Video News Tapped MenuListAdapter");
                fragment = new VideoNewsFragment();
                bundle.putString("url", "https://newsportal.example/mobile/video_news_channel.php");
                fragment.setArguments(bundle);
                break;
            case "46":
                fragment = new VideoNewsFragment();
                bundle.putString("url", "https://newsportal.example/amrut_yojna.php");
                fragment.setArguments(bundle);
                break;
            case "49":
                fragment = new VideoNewsFragment();
                bundle.putString("url", "https://www.newsportal.example/manu8699-tm-f457c5453439.html");
                fragment.setArguments(bundle);
                break;
            case "50":
                fragment = new VideoNewsFragment();
                bundle.putString("url", "https://www.newsportal.example/manu9256-tm-c0c7c76d3530.html");
                fragment.setArguments(bundle);
                break;

            case "38":

                fragment = new MeghDhanuFragment();
                bundle.putString("url", "https://newsportal.example/mobile/megdhanu.php");
                fragment.setArguments(bundle);
                break;
            // News categories: key "2" opens SamacharFragment and any other key opens
            // DailyNewsFragment. Both receive the key under "news_key". For example, key "7" gives
            // a DailyNewsFragment with news_key "7".
            default:
                if (key.equals("2")) {
                    fragment = new SamacharFragment();
                } else {
                    fragment = new DailyNewsFragment();
                }
                bundle.putString("news_key", key);
                fragment.setArguments(bundle);
                break;
        }

        // replace is not added to the back stack, so Back does not return to the previous menu
        // screen.
        FragmentTransaction fragmentTransaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_inner_body, fragment);

        // Allowing state loss lets a tap commit even after the activity has saved its state; the
        // change is then simply not restored if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
