/*
 * Feeds the image slider. Each page inflates row_slider, and Picasso loads the URL of the
 * SliderData at that position, showing the placeholder while it loads and when it fails. The page
 * count is the list's size, read on every call.
 */
package com.dornero.nobatv2.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornero.nobatv2.R;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages of the news detail slider, one image each.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    private Context context;
    /**
     * The constructor stores the list by reference, so later changes to it are what getCount and
     * binding see.
     */
    private ArrayList<SliderData> sliderDatas;

    public SliderAdapter(Context context, ArrayList<SliderData> sliderDatas) {
        this.context = context;
        this.sliderDatas = sliderDatas;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_slider, parent, false);
        return new SliderAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder holder, int position) {
        // The adapter's context is used for Picasso rather than the parent's, which is the one
        // used for inflating.
        Picasso.with(context)
                .load(sliderDatas.get(position).getImgUrl())
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(holder.sliderImg);
    }

    @Override
    public int getCount() {
        return sliderDatas.size();
    }

    /**
     * The holder finds the image view once at creation, so binding does no lookup.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        ImageView sliderImg;

        SliderAdapterViewHolder(View itemView) {
            super(itemView);
            sliderImg = itemView.findViewById(R.id.img_slider);
        }
    }
}
