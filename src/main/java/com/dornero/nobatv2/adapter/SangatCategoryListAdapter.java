/*
 * Shows Sangat categories as image tiles, one per SangatCategoryData. A tap swaps the host
 * screen's inner container to a SangatNewsFragment for that category. onBindViewHolder picks a
 * drawable from the item's key, and the click listener passes the key and display value to the new
 * fragment as arguments.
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
import com.dornero.nobatv2.fragments.SangatNewsFragment;
import com.dornero.nobatv2.models.SangatCategoryData;

import java.util.List;

public class SangatCategoryListAdapter extends RecyclerView.Adapter<SangatCategoryListAdapter.MyViewHolder> {

    private List<SangatCategoryData> sangatCategoryDatas;
    /**
     * Host fragment. Its activity's support FragmentManager performs the swap, so taps need the
     * fragment to be attached.
     */
    private Fragment fragment;

    public SangatCategoryListAdapter(Fragment fragment, List<SangatCategoryData> sangatCategoryDatas) {
        this.fragment = fragment;
        this.sangatCategoryDatas = sangatCategoryDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sangat_categories, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SangatCategoryData sangatCategoryData = sangatCategoryDatas.get(position);
        // Switching on a String calls hashCode on it, so a null key throws NullPointerException.
        String key = sangatCategoryData.getKey();
        // Only the twelve listed keys set an image. Any other key leaves the ImageView as it was,
        // which on a recycled holder is the previous row's picture.
        switch(key) {
            case "nobat_ni_sogat":
                holder.sangatCategoryImg.setImageResource(R.drawable.nobat_ni_sobat);
                break;
            case "aap_ni_aaspaas":
                holder.sangatCategoryImg.setImageResource(R.drawable.aapni_aaspas);
                break;
            case "cakdol":
                holder.sangatCategoryImg.setImageResource(R.drawable.chakdol);
                break;
            case "cold_tears":
                holder.sangatCategoryImg.setImageResource(R.drawable.cold_tears);
                break;
            case "bal_sangat":
                holder.sangatCategoryImg.setImageResource(R.drawable.baal_sangat);
                break;
            case "jindgi_na_zarukhethi":
                holder.sangatCategoryImg.setImageResource(R.drawable.jindgina_zarukhethi);
                break;
            case "vishmay":
                holder.sangatCategoryImg.setImageResource(R.drawable.vismay);
                break;
            case "manthan":
                holder.sangatCategoryImg.setImageResource(R.drawable.lagni_na_hastaxar);
                break;
            case "sabdo_ni_sansanati":
                holder.sangatCategoryImg.setImageResource(R.drawable.shabdo_ni_sansanati);
                break;
            case "kala_kalam_ane_kaldar":
                holder.sangatCategoryImg.setImageResource(R.drawable.kala_kalam_kaldar);
                break;
            case "varsa_ni_virasat":
                holder.sangatCategoryImg.setImageResource(R.drawable.varsa_ni_virasat);
                break;
            case "savedna":
                // Last case, so no break is needed; a case added after it would need a break here.
                holder.sangatCategoryImg.setImageResource(R.drawable.samvedna);
        }
    }

    @Override
    public int getItemCount() {
        return sangatCategoryDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView sangatCategoryImg;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            sangatCategoryImg = (ImageView) itemView.findViewById(R.id.img_sangat_categories);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SangatNewsFragment sangatNewsFragment = new SangatNewsFragment();
                    Bundle bundle = new Bundle();
                    // The key goes in as news_key and getValue as title, both read from the list
                    // at the tapped row's current position.
                    bundle.putString("news_key", sangatCategoryDatas.get(getAdapterPosition()).getKey());
                    bundle.putString("title", sangatCategoryDatas.get(getAdapterPosition()).getValue());
                    sangatNewsFragment.setArguments(bundle);
                    // addToBackStack(null) records this replace without a name, so Back pops it
                    // and brings the category list back.
                    FragmentTransaction fragmentTransaction = fragment.getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .addToBackStack(null);
                    fragmentTransaction.replace(R.id.container_inner_body, sangatNewsFragment);
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state. The cost is that the swap is lost if the activity is
                    // later restored from that state.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            });
        }
    }
}
