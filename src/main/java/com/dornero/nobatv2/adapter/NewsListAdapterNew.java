/*
 * Binds a mixed list of news items and prebuilt AdView objects into a RecyclerView, with each
 * object shown at its own index. getItemViewType marks every index divisible by five as an ad, so
 * the caller must put an AdView at positions 0, 5, 10 and so on and NewsListData elsewhere, or the
 * casts in onBindViewHolder fail. Ad rows move the stored AdView into the row's container. News
 * rows fill either a scrolling breaking-news line or a title, description and image. Tapping a
 * news row opens the detail screen for that item's key through the hosting fragment.
 */
package com.dornero.nobatv2.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.custom.ShrutiBoldTextView;
import com.dornero.nobatv2.custom.ShrutiNormalTextView;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.models.NewsListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * Each element is either a NewsListData or an AdView; its position decides which one binding
     * expects.
     */
    private List<Object> newsListDatas;
    private Fragment fragment;
    private String mGetNewsKey;


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView newsImg;
        private ShrutiBoldTextView newsTitleTxt, mBreakingTxt;
        private ShrutiNormalTextView newsDetailTxt;
        private LinearLayout mBreakingNewsLayout, mNewsLayout;

        MyViewHolder(View view) {
            super(view);
            newsImg = (ImageView) view.findViewById(R.id.img_news);
            newsTitleTxt = (ShrutiBoldTextView) view.findViewById(R.id.txt_news_title);
            mBreakingTxt = (ShrutiBoldTextView) view.findViewById(R.id.txt_breaking);
            newsDetailTxt = (ShrutiNormalTextView) view.findViewById(R.id.txt_news_detail);
            mBreakingNewsLayout = (LinearLayout) view.findViewById(R.id.ll_breaking_news);
            mNewsLayout = (LinearLayout) view.findViewById(R.id.ll_news);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks assume the row holds NewsListData. Ad rows use AdViewHolder and carry
                    // no listener, so clicks never reach this cast from them. A tap while the row has
                    // no position opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    NewsListData newsListDataObject = (NewsListData) newsListDatas.get(getAdapterPosition());
                    // The title match is exact and case-sensitive; any other item passes its key
                    // as news_id with Constants.MENU_SELECT.
                    if (!newsListDataObject.getTitle().equals("Breaking News"))
                        fragment.startActivity(new Intent(fragment.getActivity(), NewsDetailActivity.class)
                                .putExtra("news_id", newsListDataObject.getKey())
                                .putExtra("seleted_menu", Constants.MENU_SELECT));
                }
            });
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of eleven entries has ads at 0, 5 and 10 and news at the other eight
        // positions.
        return position % 5 == 0 ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public NewsListAdapterNew(Fragment fragment, List<Object> newsListDatas, String getNewsKey){
        this.fragment = fragment;
        this.newsListDatas = newsListDatas;
        this.mGetNewsKey = getNewsKey;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new AdViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_list, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != MENU_ITEM_VIEW_TYPE) {
            // fill in ad view content
            AdViewHolder adViewHolder = (AdViewHolder)holder;

            // The AdView comes from the list itself, so the same banner instance is reused each
            // time this position is bound, and no request is built here.
            AdView bannerAdView = (AdView) newsListDatas.get(position);

            ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;

            // Clearing the container drops whatever banner a recycled holder showed before.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A view can have only one parent. If this instance is still attached to another row's
            // container, it is detached first, because addView throws for a view that already has
            // a parent.
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }

            adCardView.addView(bannerAdView);

        } else{
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The check requires the exact class, so any other object at a news position, a
            // subclass included, leaves the holder showing whatever it was last bound to.
            if (newsListDatas.get(position).getClass() == NewsListData.class){
                NewsListData newsListData = (NewsListData) newsListDatas.get(position);

                // Position 1 is the first news slot, since position 0 is always an ad. The ticker
                // also needs the key "2" and a fragment whose class is exactly DailyNewsFragment.
                if (mGetNewsKey.equals("2") && position == 1 && fragment.getClass().equals(DailyNewsFragment.class)){
                    myViewHolder.mBreakingNewsLayout.setVisibility(View.VISIBLE);
                    myViewHolder.mNewsLayout.setVisibility(View.GONE);
                    myViewHolder.mBreakingTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                    // Marquee scrolling runs only on a selected single-line TextView, which is why
                    // setSelected and setSingleLine are also called.
                    myViewHolder.mBreakingTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    myViewHolder.mBreakingTxt.setSelected(true);
                    myViewHolder.mBreakingTxt.setSingleLine(true);
                } else {
                    myViewHolder.mNewsLayout.setVisibility(View.VISIBLE);
                    myViewHolder.mBreakingNewsLayout.setVisibility(View.GONE);
                    // Example: a title of "" or "A" after trimming puts the description in the
                    // title slot and hides the detail line.
                    if (newsListData.getTitle().trim().length() < 2) {
                        myViewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                        myViewHolder.newsDetailTxt.setVisibility(View.GONE);
                    } else {
                        myViewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getTitle()));
                        myViewHolder.newsDetailTxt.setVisibility(View.VISIBLE);
                        myViewHolder.newsDetailTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                    }

                    // An empty image name hides the image. Otherwise the placeholder is shown
                    // while loading and on error. Both cases set visibility because holders are
                    // reused.
                    if (newsListData.getImage().equals("")) {
                        myViewHolder.newsImg.setVisibility(View.GONE);
                    } else {
                        myViewHolder.newsImg.setVisibility(View.VISIBLE);
                        Picasso.with(fragment.getActivity()).load("https://news-portal.example/uploads/" + newsListData.getImage())
                                .placeholder(R.drawable.img_placeholder)
                                .error(R.drawable.img_placeholder)
                                .into(myViewHolder.newsImg);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the AdView entries as well as the news items.
        return newsListDatas.size();
    }
}
