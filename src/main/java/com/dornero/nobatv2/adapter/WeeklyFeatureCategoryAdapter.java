/*
 * Shows weekly feature categories as image tiles chosen by each WeeklyFeaturesData key. A tap
 * replaces the host's inner container with a WeeklyFeatureNewsFragment for that key. Binding only
 * sets the drawable; the click listener builds the fragment's arguments and commits the
 * transaction through the host fragment's activity.
 */
package com.dornero.nobatv2.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.fragments.WeeklyFeatureNewsFragment;
import com.dornero.nobatv2.models.WeeklyFeaturesData;

import java.util.List;

public class WeeklyFeatureCategoryAdapter extends RecyclerView.Adapter<WeeklyFeatureCategoryAdapter.MyViewHolder> {

    private List<WeeklyFeaturesData> weeklyFeaturesDatas;
    /**
     * Host fragment. Only its activity is used, to reach the support FragmentManager, so it must
     * be attached when a row is tapped.
     */
    private Fragment fragment;

    public WeeklyFeatureCategoryAdapter(Fragment fragment, List<WeeklyFeaturesData> weeklyFeaturesDatas) {
        this.fragment = fragment;
        this.weeklyFeaturesDatas = weeklyFeaturesDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weekly_feature, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WeeklyFeaturesData weeklyFeaturesData = weeklyFeaturesDatas.get(position);
        String key = weeklyFeaturesData.getKey();
        // A null key throws NullPointerException, since switching on a String calls hashCode on
        // it. Only these eight keys set an image; any other key leaves the view untouched, so a
        // recycled holder keeps the previous row's picture.
        switch (key) {
            case "udyogdarpan":
                holder.weeklyFeatureImg.setImageResource(R.drawable.udhyog_darpan);
                break;
            case "rajat_patnironak":
                holder.weeklyFeatureImg.setImageResource(R.drawable.rajatpat_ni_ronak);
                break;
            case "jyotish":
                holder.weeklyFeatureImg.setImageResource(R.drawable.ic_prashn_jyotish);
                break;
            case "sherbazar_shptahik":
                holder.weeklyFeatureImg.setImageResource(R.drawable.share_bajaar);
                break;
            case "saptahik_vanspati":
                holder.weeklyFeatureImg.setImageResource(R.drawable.saptah_ni_vanaspati);
                break;
            case "tamej_tamara_tabib":
                holder.weeklyFeatureImg.setImageResource(R.drawable.tame_j_tamara_tabib);
                break;
            case "chudi_ane_chandlo":
                holder.weeklyFeatureImg.setImageResource(R.drawable.ic_chudi_chandlo);
                break;
            case "saptrung":
                holder.weeklyFeatureImg.setImageResource(R.drawable.sapt_rang);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return weeklyFeaturesDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView weeklyFeatureImg;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            weeklyFeatureImg = (ImageView) itemView.findViewById(R.id.img_weekly_feature);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeeklyFeatureNewsFragment weeklyFeatureNewsFragment = new WeeklyFeatureNewsFragment();
                    Bundle bundle = new Bundle();
                    // Only the key is passed, under news_key; unlike the Sangat category list, no
                    // title argument is set.
                    bundle.putString("news_key", weeklyFeaturesDatas.get(getAdapterPosition()).getKey());
                    weeklyFeatureNewsFragment.setArguments(bundle);
                    // Added to the back stack, as in the Sangat category list, so Back returns to
                    // this list.
                    FragmentTransaction fragmentTransaction = fragment.getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .addToBackStack(null);
                    // replace removes every fragment added to container_inner_body and then adds
                    // the new one.
                    fragmentTransaction.replace(R.id.container_inner_body, weeklyFeatureNewsFragment);
                    // commitAllowingStateLoss does not throw if the activity has already saved its
                    // state; in that case the change is lost if that state is restored.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            });
        }
    }
}
