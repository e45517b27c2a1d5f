/*
 * Binds a list of news items into a RecyclerView that interleaves banner ads with news rows.
 * getItemViewType marks every index divisible by five as an ad, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder either builds and loads a new banner or fills the news row
 * from the item at the same index. Ads and news share one index space, so the news item at an ad
 * index is not displayed, and getItemCount is simply the list size. Tapping a news row opens the
 * detail screen for that item's key through the hosting fragment.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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

public class NewsListAdapterCopy2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder treat
     * any value other than MENU_ITEM_VIEW_TYPE as an ad.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    private List<NewsListData> newsListDatas;
    private Fragment fragment;
    /**
     * Compared with "2" in onBindViewHolder as one of the conditions for showing the scrolling
     * breaking-news layout.
     */
    private String mGetNewsKey;


    /**
     * Holds the two alternative layouts of a news row; binding shows one and hides the other.
     */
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
                    // A row whose title is exactly "Breaking News" does not open the detail
                    // screen. The position is read at click time, so it follows the row's current
                    // place in the list; a tap while the row has none opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The title match is exact and case-sensitive; any other item passes its key
                    // as the news_id extra together with Constants.MENU_SELECT.
                    if (!newsListDatas.get(getAdapterPosition()).getTitle().equals("Breaking News"))
                        fragment.startActivity(new Intent(fragment.getActivity(), NewsDetailActivity.class)
                                .putExtra("news_id", newsListDatas.get(getAdapterPosition()).getKey())
                                .putExtra("seleted_menu", Constants.MENU_SELECT));
                }
            });
        }
    }

    /**
     * Holds no view references, since binding reaches the container directly through itemView.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 5 and 10 are ads and 1 to 4 and 6 to 9 are news rows, so a 12-item
        // list shows three banners and nine stories.
        return position % 5 == 0 ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public NewsListAdapterCopy2(Fragment fragment, List<NewsListData> newsListDatas, String getNewsKey){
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
        // The type is derived again from the position rather than from the holder, which relies on
        // getItemViewType giving the same answer so that the cast below matches the holder created
        // for that type.
        if (getItemViewType(position) != MENU_ITEM_VIEW_TYPE) {
            // fill in ad view content
            AdViewHolder adViewHolder = (AdViewHolder)holder;

            // A fresh AdView is built on every bind, so scrolling an ad row back into view issues
            // a new ad request.
            AdView bannerAdView = new AdView(fragment.getActivity());
            bannerAdView.setAdSize(AdSize.BANNER);
            bannerAdView.setAdUnitId(fragment.getString(R.string.banner_home_footer));

            // The root of banner_ad_container is used directly as the ViewGroup that hosts the
            // banner.
            ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;

            // Recycled ad holders still hold the previous AdView, and it must be destroyed and
            // removed first or banners and their loads stack up inside the container.
            if (adCardView.getChildCount() > 0) {
                ((AdView) adCardView.getChildAt(0)).destroy();
                adCardView.removeAllViews();
            }
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }

            adCardView.addView(bannerAdView);

            // initialize the banner ad
            AdRequest adRequest = new AdRequest.Builder().build();

            // The request is made only after the banner is attached to the row's container.
            bannerAdView.loadAd(adRequest);
        } else{
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            NewsListData newsListData = newsListDatas.get(position);
            System.out.println("Length -> "+newsListData.getTitle().trim().length());

            // All three conditions must hold: the key is "2", the position is 0, and the
            // fragment's class is exactly DailyNewsFragment, so a subclass does not match.
            if (mGetNewsKey.equals("2") && position == 0 && fragment.getClass().equals(DailyNewsFragment.class)){
                myViewHolder.mBreakingNewsLayout.setVisibility(View.VISIBLE);
                myViewHolder.mNewsLayout.setVisibility(View.GONE);
                myViewHolder.mBreakingTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                myViewHolder.mBreakingTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                myViewHolder.mBreakingTxt.setSelected(true);
                myViewHolder.mBreakingTxt.setSingleLine(true);
            } else {
                // Each branch sets the visibility of both layouts, so a recycled holder that last
                // showed the other layout is reset.
                myViewHolder.mNewsLayout.setVisibility(View.VISIBLE);
                myViewHolder.mBreakingNewsLayout.setVisibility(View.GONE);
                // Titles shorter than two characters after trimming, such as "" or "A", count as
                // missing: the description takes the title slot and the detail line is hidden.
                if (newsListData.getTitle().trim().length() < 2) {
                    myViewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                    myViewHolder.newsDetailTxt.setVisibility(View.GONE);
                } else {
                    myViewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getTitle()));
                    myViewHolder.newsDetailTxt.setVisibility(View.VISIBLE);
                    myViewHolder.newsDetailTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                }

                // An empty image name hides the image view. Otherwise Picasso loads the image and
                // shows the placeholder both while loading and on error. Visibility is set in both
                // cases because holders are reused.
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

    @Override
    public int getItemCount() {
        // Counts every list entry, including the entries whose positions are taken by ads.
        return newsListDatas.size();
    }
}
