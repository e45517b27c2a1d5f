/*
 * Fills row_news_list rows from WeeklyFeatureNewsData items and opens
 * WeeklyFeatureNewsDetailActivity for the tapped item. Unlike the related-news list, binding does
 * not depend on the host type, so every row gets its title, detail and image set.
 */
package com.dornero.nobatv2.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.WeeklyFeatureNewsDetailActivity;
import com.dornero.nobatv2.custom.ShrutiBoldTextView;
import com.dornero.nobatv2.custom.ShrutiNormalTextView;
import com.dornero.nobatv2.models.WeeklyFeatureNewsData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WeeklyFeatureNewsAdapter extends RecyclerView.Adapter<WeeklyFeatureNewsAdapter.MyViewHolder> {

    private Fragment fragment;
    private List<WeeklyFeatureNewsData> newsListDatas;

    public WeeklyFeatureNewsAdapter(Fragment fragment, List<WeeklyFeatureNewsData> newsListDatas) {
        this.fragment = fragment;
        this.newsListDatas = newsListDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_news_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        WeeklyFeatureNewsData weeklyFeatureNewsData = newsListDatas.get(i);
        // Prints the trimmed title length to standard output on every bind.
        System.out.println("Length -> " + weeklyFeatureNewsData.getTitle().trim().length());
        // A trimmed title shorter than two characters counts as missing. An empty title gives
        // length 0, so the description becomes the title and the detail line is hidden.
        if (weeklyFeatureNewsData.getTitle().trim().length() < 2) {
            myViewHolder.newsTitleTxt.setText(Html.fromHtml(weeklyFeatureNewsData.getWeeklyFeatureDescription()));
            myViewHolder.newsDetailTxt.setVisibility(View.GONE);
        } else {
            myViewHolder.newsTitleTxt.setText(Html.fromHtml(weeklyFeatureNewsData.getTitle()));
            myViewHolder.newsDetailTxt.setText(Html.fromHtml(weeklyFeatureNewsData.getWeeklyFeatureDescription()));
            // Set visible again because a recycled holder may still have GONE from an earlier row
            // with a short title.
            myViewHolder.newsDetailTxt.setVisibility(View.VISIBLE);
        }

        // An empty image name hides the picture. Any other name is loaded from the uploads path,
        // with the placeholder shown while loading and on error.
        if (weeklyFeatureNewsData.getImage().equals("")) {
            myViewHolder.newsImg.setVisibility(View.GONE);
        } else {
            myViewHolder.newsImg.setVisibility(View.VISIBLE);
            Picasso.with(fragment.getActivity())
                    .load("https://newsportal.example/uploads/" + weeklyFeatureNewsData.getImage())
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(myViewHolder.newsImg);
        }
    }

    @Override
    public int getItemCount() {
        return newsListDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView newsImg;
        private ShrutiBoldTextView newsTitleTxt;
        private ShrutiNormalTextView newsDetailTxt;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            newsImg = (ImageView) itemView.findViewById(R.id.img_news);
            newsTitleTxt = (ShrutiBoldTextView) itemView.findViewById(R.id.txt_news_title);
            newsDetailTxt = (ShrutiNormalTextView) itemView.findViewById(R.id.txt_news_detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both extras read the list at the tapped position: the item's id goes in as
                    // news_id and getWk as title.
                    fragment.startActivity(new Intent(fragment.getActivity(), WeeklyFeatureNewsDetailActivity.class)
                            .putExtra("news_id", newsListDatas.get(getAdapterPosition()).getId())
                            .putExtra("title", newsListDatas.get(getAdapterPosition()).getWk()));
                }
            });
        }
    }
}
