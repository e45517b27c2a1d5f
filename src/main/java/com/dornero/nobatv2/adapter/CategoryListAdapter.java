/*
 * Shows category tiles and turns a tap into navigation. Binding gives most keys their title and an
 * icon from getCategoryIcon, while five keys skip that path and only "46" shows a banner image. A
 * tap first records the chosen value, key and index in static fields of Constants. It then builds
 * one fragment transaction that replaces the content of container_inner_body with a fragment
 * chosen by key, commits it, and asks MainActivity to refresh its title. The index comes from
 * MainFragment's menuListAdapter, so that fragment must be in container_body before this adapter
 * is built.
 */
package com.dornero.nobatv2.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.PhotoNewsActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.fragments.MainFragment;
import com.dornero.nobatv2.fragments.MeghDhanuFragment;
import com.dornero.nobatv2.fragments.RashifalFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.fragments.VideoNewsFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.models.MenuListData;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    /**
     * The host fragment; its activity supplies the fragment manager for every transaction and must
     * be a MainActivity.
     */
    private Fragment fragment;
    private List<MenuListData> menuListDatas;
    private MainFragment mainFragment;

    /*********
     * CONSTRUCTOR
     ********/
    public CategoryListAdapter(Fragment fragment, List<MenuListData> menuListDatas) {
        this.fragment = fragment;
        this.menuListDatas = menuListDatas;
        // Resolved once at construction; if container_body holds no fragment yet the field stays
        // null, and a fragment of another type fails this cast.
        mainFragment = (MainFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MenuListData menuListData = menuListDatas.get(position);
        // The keys contactus, aboutjamnagar, contactlist, advtrf and 46 bypass the normal title
        // and icon binding; of these only 46 changes the row, hiding its title and showing a fixed
        // banner.
        if (menuListData.getKey().equals("contactus") || menuListData.getKey().equals("aboutjamnagar")
                || menuListData.getKey().equals("contactlist") || (menuListData.getKey().equals("advtrf"))
                || (menuListData.getKey().equals("46"))) {
            if (menuListData.getKey().equals("46")) {
                holder.titleTxt.setVisibility(View.GONE);
                holder.categoryImg.setImageResource(R.drawable.bg_varshik_lavajam_2019_20);
            }
        } else {
            // Made visible again because a recycled holder may have had its title hidden by a "46"
            // row.
            holder.titleTxt.setVisibility(View.VISIBLE);
            holder.titleTxt.setText(menuListData.getValue());
            holder.categoryImg.setImageResource(getCategoryIcon(menuListData.getKey()));

        }
    }

    @Override
    public int getItemCount() {
        return menuListDatas.size();
    }

    /**
     * Maps a menu key to its tile drawable; keys are compared as exact strings.
     */
    private int getCategoryIcon(String key) {
        int icon;
        switch (key) {
            case "2":
            // The default shares the "2" arm, so any unlisted key, for example "99", gets the same
            // icon as "2" and icon is never left unassigned.
            default:
                icon = R.drawable.ic_mukhya_samachar;
                break;
            case "12":
                icon = R.drawable.ic_company;
                break;
            case "17":
                icon = R.drawable.ic_shubh_vivah;
                break;
            case "18":
                icon = R.drawable.ic_reading;
                break;
            case "19":
                icon = R.drawable.ic_health_samachar;
                break;
            case "6":
                icon = R.drawable.ic_meeting;
                break;
            case "24":
                icon = R.drawable.ic_rip;
                break;
            case "sangat":
                icon = R.drawable.ic_sangat_categories;
                break;
            case "28":
                icon = R.drawable.ic_spiritual;
                break;
            case "rashi_fal":
                icon = R.drawable.ic_zodiac;
                break;
            case "9":
                icon = R.drawable.ic_brief_news;
                break;
            case "45":
                icon = R.drawable.ic_video_gallery;
                break;
            // Keys "49" and "50" fall through to one shared icon, as do "16" and "10" below.
            case "49":
            case "50":
                icon = R.drawable.ic_election_result;
                break;
            case "16":
            case "10":
                icon = R.drawable.ic_article;
                break;
            case "weekly_featurs":
                icon = R.drawable.ic_weekly_feature_big;
                break;
        }
        return icon;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleTxt;
        ImageView categoryImg;
        MyViewHolder(final View v) {
            super(v);
            titleTxt = v.findViewById(R.id.txt_title);
            categoryImg = v.findViewById(R.id.img_category);
            rootView = v;
            // The listener is attached once per holder; it reads getAdapterPosition on every tap
            // so a recycled holder acts on the item it currently shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Order matters: selectedKey is stored before the line below reads it to find
                    // the tile's index.
                    Constants.selectedValue = menuListDatas.get(getAdapterPosition()).getValue();
                    Constants.selectedKey = menuListDatas.get(getAdapterPosition()).getKey();
                    // Looks the key up in MainFragment's menuListAdapter, so selectedItem is an
                    // index into that adapter's list rather than this one.
                    Constants.selectedItem = mainFragment.menuListAdapter.findPositionByKey(Constants.selectedKey);
                    // The transaction is begun before the key is checked; the "cartooncorner" arm
                    // adds nothing to it, so the commit below then has no operation to run.
                    FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    // "rashi_fal" passes its key as news_key plus is_show_menu true, the same two
                    // arguments the generic news branch sends.
                    if (menuListDatas.get(getAdapterPosition()).getKey().equals("rashi_fal")) {
                        RashifalFragment rashifalFragment = new RashifalFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("news_key", menuListDatas.get(getAdapterPosition()).getKey());
                        bundle.putBoolean("is_show_menu", true);
                        rashifalFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, rashifalFragment);
                    } else if (menuListDatas.get(getAdapterPosition()).getKey().equals("weekly_featurs")) {
                        WeeklyFeaturesFragment weeklyFeaturesFragment = new WeeklyFeaturesFragment();
                        fragmentTransaction.replace(R.id.container_inner_body, weeklyFeaturesFragment);
                    } else if (menuListDatas.get(getAdapterPosition()).getKey().equals("sangat")) {
                        SangatCategoryFragment sangatCategoryFragment = new SangatCategoryFragment();
                        fragmentTransaction.replace(R.id.container_inner_body, sangatCategoryFragment);
                    } else if (menuListDatas.get(getAdapterPosition()).getKey().equals("38")) {
                        MeghDhanuFragment meghDhanuFragment = new MeghDhanuFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://newsportal.example/mobile/megdhanu.php");
                        meghDhanuFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, meghDhanuFragment);
                    }
                    else if (menuListDatas.get(getAdapterPosition()).getKey().equals("45")) {
                        System.out.println("https://newsportal.example/mobile/video_news_channel.php Video News Tapped CategoriesListAdapter");
                        VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url","https://newsportal.example/mobile/video_news_channel.php");
                        videoNewsFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, videoNewsFragment);
                    }
                    else if (menuListDatas.get(getAdapterPosition()).getKey().equals("46")) {
                        VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url","https://newsportal.example/amrut_yojna.php");
                        videoNewsFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, videoNewsFragment);
                    }
                    else if (menuListDatas.get(getAdapterPosition()).getKey().equals("49")) {
                        VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url","https://www.newsportal.example/manu8699-tm-f457c5453439.html");
                        videoNewsFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, videoNewsFragment);
                    }
                    else if (menuListDatas.get(getAdapterPosition()).getKey().equals("50")) {
                        VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url","https://www.newsportal.example/manu9256-tm-c0c7c76d3530.html");
                        videoNewsFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, videoNewsFragment);
                    }
                    else if (menuListDatas.get(getAdapterPosition()).getKey().equals("cartooncorner")) {
                        // This arm leaves the fragment container as it is and starts
                        // PhotoNewsActivity with NEWS_TYPE set to "cartoon".
                        Intent i = new Intent(view.getContext(), PhotoNewsActivity.class);
                        i.putExtra("NEWS_TYPE", "cartoon");
                        view.getContext().startActivity(i);
                    } else {
                        Fragment newsFragment;
                        // Of the remaining keys only "2" opens SamacharFragment; any other, for
                        // example "9", opens DailyNewsFragment with "9" as news_key.
                        if (menuListDatas.get(getAdapterPosition()).getKey().equals("2")) {
                            newsFragment = new SamacharFragment();
                        } else {
                            newsFragment = new DailyNewsFragment();
                        } // News Type
                        Bundle bundle = new Bundle();
                        bundle.putString("news_key", menuListDatas.get(getAdapterPosition()).getKey());
                        bundle.putBoolean("is_show_menu", true);
                        newsFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container_inner_body, newsFragment);
                    }
                    // commitAllowingStateLoss runs even after the activity has saved its state,
                    // where commit would throw IllegalStateException; the replacement can then be
                    // lost if that saved state is restored.
                    fragmentTransaction.commitAllowingStateLoss();
                    // The host must be a MainActivity; displayTitle is called after the statics
                    // above are set and the transaction is committed.
                    MainActivity mainActivity = (MainActivity) fragment.getActivity();
                    mainActivity.displayTitle();
                }
            });
        }
    }
}
