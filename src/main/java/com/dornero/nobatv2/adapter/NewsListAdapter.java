/*
 * Shows news entries in a list with banner ad rows placed by position. Every index divisible by 5
 * is an ad row, and its AdView is taken from the list entry at that same index; all other indices
 * are news rows. News rows show a title, description and optional image, or a scrolling
 * breaking-news line when the key, position and host fragment conditions in binding hold. Tapping
 * a news row opens NewsDetailActivity with the entry's key and Constants.MENU_SELECT. The data
 * list therefore has to hold AdView-bearing entries at the ad indices and news entries everywhere
 * else.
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

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and handled in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private List<NewsListData> newsListDatas;
    private Fragment fragment;
    private String mGetNewsKey;

    public NewsListAdapter(Fragment fragment, List<NewsListData> newsListDatas, String mGetNewsKey) {
        this.fragment = fragment;
        this.newsListDatas = newsListDatas;
        this.mGetNewsKey = mGetNewsKey;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView newsImg;
        private ShrutiBoldTextView newsTitleTxt, mBreakingTxt;
        private ShrutiNormalTextView newsDetailTxt;
        private LinearLayout mBreakingNewsLayout, mNewsLayout;

        MyViewHolder(View view) {
            super(view);

            newsImg = view.findViewById(R.id.img_news);
            newsTitleTxt = view.findViewById(R.id.txt_news_title);
            mBreakingTxt = view.findViewById(R.id.txt_breaking);
            newsDetailTxt = view.findViewById(R.id.txt_news_detail);
            mBreakingNewsLayout = view.findViewById(R.id.ll_breaking_news);
            mNewsLayout = view.findViewById(R.id.ll_news);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items titled exactly "Breaking News" open nothing; all others open the
                    // detail screen by key. A tap while the row has no position opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (!newsListDatas.get(getAdapterPosition()).getTitle().equals("Breaking News")) {
                        fragment.startActivity(new Intent(fragment.getActivity(), NewsDetailActivity.class)
                                .putExtra("news_id", newsListDatas.get(getAdapterPosition()).getKey())
                                .putExtra("seleted_menu", Constants.MENU_SELECT));
                    }

                }
            });

        }
    }

    /**
     * The itemView is the root of banner_ad_container and is cast to ViewGroup when bound, so that
     * layout's root must be a ViewGroup.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 5 and 10 are ads and positions 1 to 4 are news. Ad rows use up
        // list entries, so they are included in getItemCount rather than added to it.
        return position % 5 == 0 ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // An unknown view type falls through to a news row.
        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:

                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.banner_ad_container, parent, false);
                return new AdViewHolder(bannerLayoutView);
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_news_list, parent, false);
                return new MyViewHolder(menuItemLayoutView);

        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position. This always matches the holder created
        // for it, because both come from getItemViewType.
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                NewsListData newsListData = newsListDatas.get(position);
                // Requires key "2", position 0 and a host whose class is exactly
                // DailyNewsFragment; a subclass fails equals. When this holds, only the breaking
                // layout is visible.
                if (mGetNewsKey.equals("2") && position == 0 && fragment.getClass().equals(DailyNewsFragment.class)) {
                    viewHolder.mBreakingNewsLayout.setVisibility(View.VISIBLE);
                    viewHolder.mNewsLayout.setVisibility(View.GONE);


                    // A marquee scrolls only while the TextView is selected and single-line, which
                    // is why the three calls after setText are needed.
                    viewHolder.mBreakingTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                    viewHolder.mBreakingTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    viewHolder.mBreakingTxt.setSelected(true);
                    viewHolder.mBreakingTxt.setSingleLine(true);
                } else {
                    viewHolder.mNewsLayout.setVisibility(View.VISIBLE);
                    viewHolder.mBreakingNewsLayout.setVisibility(View.GONE);
                    // A title under 2 characters after trimming is treated as absent: the
                    // description takes the title slot and the detail text is hidden; a normal
                    // title shows it again, as a recycled row may have hidden it.
                    if (newsListData.getTitle().trim().length() < 2) {
                        viewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                        viewHolder.newsDetailTxt.setVisibility(View.GONE);
                    } else {
                        viewHolder.newsTitleTxt.setText(Html.fromHtml(newsListData.getTitle()));
                        viewHolder.newsDetailTxt.setVisibility(View.VISIBLE);
                        viewHolder.newsDetailTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                    }

                    // An empty image name hides the image view. Other names are appended to the
                    // uploads base address, with the placeholder shown both while loading and on
                    // failure.
                    if (newsListData.getImage().equals("")) {
                        viewHolder.newsImg.setVisibility(View.GONE);
                    } else {
                        viewHolder.newsImg.setVisibility(View.VISIBLE);
                        Picasso.with(fragment.getActivity()).load("https://newsportal.example/uploads/" + newsListData.getImage()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(viewHolder.newsImg);
                    }

                }

                break;
            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // Each AdView belongs to one list entry and moves between recycled holders. A View
                // can have only one parent, so it must be detached from any old container before
                // addView, which would throw otherwise.
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                AdView adView = newsListDatas.get(position).getAdView();
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;

                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }

                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // The AdViewHolder recycled by the RecyclerView may be a different
                // instance than the one used previously for this position. Clear the
                // AdViewHolder of any subviews in case it has a different
                // AdView associated with it, and make sure the AdView for this position doesn't
                // already have a parent of a different recycled AdViewHolder.

                // Add the banner ad to the ad view.

                adCardView.addView(adView);
                break;
        }


    }


    @Override
    public int getItemCount() {
        // Counts ad entries as well as news entries.
        return newsListDatas.size();
    }
}
