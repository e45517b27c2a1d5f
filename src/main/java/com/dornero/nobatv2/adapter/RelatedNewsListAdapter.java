/*
 * Fills row_news_list rows from NewsListData items and opens NewsDetailActivity when a row is
 * tapped. onBindViewHolder sets the title, detail and image for one position. Each holder's click
 * listener reads the same list again at tap time, so this list must stay the one the RecyclerView
 * was notified about.
 */
package com.dornero.nobatv2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.custom.ShrutiBoldTextView;
import com.dornero.nobatv2.custom.ShrutiNormalTextView;
import com.dornero.nobatv2.models.NewsListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RelatedNewsListAdapter extends RecyclerView.Adapter<RelatedNewsListAdapter.MyViewHolder>{

    /**
     * Host activity. It is the Picasso context and starts the detail screen, and its exact class
     * decides whether rows are filled in at all.
     */
    private Activity activity;
    private List<NewsListData> newsListDatas;
    private Nobat nobat;

    public RelatedNewsListAdapter(Activity activity, List<NewsListData> newsListDatas) {
        this.activity = activity;
        this.newsListDatas = newsListDatas;
        // The cast needs the app's Application to be a Nobat; any other type throws
        // ClassCastException here.
        nobat = (Nobat) activity.getApplication();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_news_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        NewsListData newsListData = newsListDatas.get(i);

        // equals on the Class passes only for NewsDetailActivity itself, not a subclass. Under any
        // other host, bind leaves the row as inflated or as it was last bound.
        if (activity.getClass().equals(NewsDetailActivity.class)) {
            myViewHolder.mNewsLayout.setVisibility(View.VISIBLE);
            myViewHolder.mBreakingNewsLayout.setVisibility(View.GONE);
            // Titles shorter than two characters after trimming count as missing. For example,
            // title " a " trims to "a", length 1, so the description takes the title slot and the
            // detail line is hidden.
            if (newsListData.getTitle().trim().length() < 2) {
                myViewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                myViewHolder.newsDetailTxt.setVisibility(View.GONE);
            } else {
                myViewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getTitle()));
                myViewHolder.newsDetailTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                // Visibility is set in both branches because holders are recycled and may arrive
                // with the detail line hidden.
                myViewHolder.newsDetailTxt.setVisibility(View.VISIBLE);
            }

            // An empty image name hides the picture. Any other name is appended to the uploads
            // path, and the placeholder shows while loading and on failure.
            if (newsListData.getImage().equals("")) {
                myViewHolder.newsImg.setVisibility(View.GONE);
            } else {
                myViewHolder.newsImg.setVisibility(View.VISIBLE);
                Picasso.with(activity)
                        .load("https://newsportal.example/uploads/" + newsListData.getImage())
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .into(myViewHolder.newsImg);
            }

        }
    }

    @Override
    public int getItemCount() {
        return newsListDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ShrutiBoldTextView mBreakingTxt;
        ImageView newsImg;
        private ShrutiBoldTextView newsTitleTxt;
        private ShrutiNormalTextView newsDetailTxt;
        private LinearLayout mNewsLayout, mBreakingNewsLayout;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            newsImg = (ImageView) itemView.findViewById(R.id.img_news);
            newsTitleTxt = (ShrutiBoldTextView) itemView.findViewById(R.id.txt_news_title);
            mBreakingTxt = (ShrutiBoldTextView) itemView.findViewById(R.id.txt_breaking);
            newsDetailTxt = (ShrutiNormalTextView) itemView.findViewById(R.id.txt_news_detail);
            mBreakingNewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_breaking_news);
            mNewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_news);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not when it was bound, so it
                    // follows later inserts or removals the adapter was notified of.
                    NewsListData newsListData = newsListDatas.get(getAdapterPosition());
                    // Breaking news items do not open a detail screen
                    if (!newsListData.getTitle().equals("Breaking News")) {
                        // The detail screen gets the item's key as news_id and
                        // Constants.MENU_SELECT under seleted_menu. Anything reading these extras
                        // must use these exact key names.
                        activity.startActivity(new Intent(activity, NewsDetailActivity.class)
                                .putExtra("news_id", newsListData.getKey())
                                .putExtra("seleted_menu", Constants.MENU_SELECT));
                    }
                }
            });
        }
    }
}
