/*
 * Lists menu entries in the navigation drawer and turns a tap into a content change. The click
 * stores the row position and value in Constants, then performClick picks a fragment by key, swaps
 * it into container_inner_body, scrolls MainFragment's list to that stored position, refreshes
 * MainFragment's menuListAdapter and closes the drawer. The stored position is used as an index
 * into MainFragment's list, so both lists must share order for the scroll to land on the tapped
 * entry. The host fragment must be a DrawerFragment, and MainFragment must be in container_body
 * when the adapter is built.
 */
package com.dornero.nobatv2.adapter;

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
import com.dornero.nobatv2.fragments.DrawerFragment;
import com.dornero.nobatv2.fragments.MainFragment;
import com.dornero.nobatv2.fragments.RashifalFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.dornero.nobatv2.fragments.SangatNewsFragment;
import com.dornero.nobatv2.fragments.WebviewFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.models.MenuListData;

import java.util.List;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.MyViewHolder> {

    private Fragment fragment;
    private List<MenuListData> menuListDatas;
    private MainFragment mainFragment;

    /*********
     * CONSTRUCTOR
     ********/
    public DrawerMenuAdapter(Fragment fragment, List<MenuListData> menuListDatas) {
        this.fragment = fragment;
        this.menuListDatas = menuListDatas;
        // Found once at construction; performClick depends on its layoutManager and
        // menuListAdapter.
        mainFragment = (MainFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nav_drawer, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MenuListData menuListData = menuListDatas.get(position);
        // Logs every bound key to standard output.
        System.out.println("--> "+menuListData.getKey());
        holder.titleTxt.setText(menuListData.getValue());
    }

    @Override
    public int getItemCount() {
        return menuListDatas.size();
    }

     class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxt;
        MyViewHolder(final View rowView) {
            super(rowView);
            titleTxt = rowView.findViewById(R.id.txt_title);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedItem is set before performClick because performClick scrolls to it.
                    Constants.selectedItem = getAdapterPosition();
                    Constants.selectedValue = menuListDatas.get(getAdapterPosition()).getValue();
                    performClick(menuListDatas.get(getAdapterPosition()).getKey());
                }
            });
        }
    }
    private void performClick(String key) {
        Fragment fragment;
        // One bundle is made for every key but only attached in arms that call setArguments;
        // sangat, weekly_featurs and rashi_fal open with no arguments.
        Bundle bundle = new Bundle();
        switch (key) {
            // contactus and contactlist share one web page; the default arm sends any other key,
            // for example "9", to SamacharFragment with "9" as news_key.
            case "contactus":
            case "contactlist":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/contact-us.php");
                fragment.setArguments(bundle);
                break;
            case "advtrf":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/adv-trf.php");
                fragment.setArguments(bundle);
                break;
            case "aboutjamnagar":
                fragment = new WebviewFragment();
                bundle.putString("url", "https://newsportal.example/mobile/about_jamnagar.php");
                fragment.setArguments(bundle);
                break;
            case "sangat":
                fragment = new SangatNewsFragment();
                break;
            case "weekly_featurs":
                fragment = new WeeklyFeaturesFragment();
                break;
            case "rashi_fal":
                fragment = new RashifalFragment();
                break;
            default:
                fragment = new SamacharFragment();
                bundle.putString("news_key", key);
                fragment.setArguments(bundle);
        }
        // The local named fragment shadows the field, so this.fragment is needed to reach the host
        // fragment's activity.
        FragmentTransaction fragmentTransaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_inner_body, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Scroll list to position and notify Adapter Data Set Changed
        // Jumps straight to the selected index at the top.
        mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
        // Rebinds all rows of MainFragment's list after the selection changed.
        mainFragment.menuListAdapter.notifyDataSetChanged();
        ((DrawerFragment) this.fragment).closeDrawer();
    }
}
