/*
 * Binds every list entry as a news row from row_news_list, using a single view type. A row shows
 * either a single-line scrolling breaking-news text or a title, description and optional image.
 * Which one depends on the news key, the position and the host fragment's class. Tapping a row
 * opens NewsDetailActivity with the entry's key and Constants.MENU_SELECT, unless the entry's
 * title is "Breaking News".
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

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.custom.ShrutiBoldTextView;
import com.dornero.nobatv2.custom.ShrutiNormalTextView;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.models.NewsListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsListAdapterCopy extends RecyclerView.Adapter<NewsListAdapterCopy.MyViewHolder> {

    private List<NewsListData> newsListDatas;
    private Fragment fragment;
    private String mGetNewsKey;

    public NewsListAdapterCopy(Fragment fragment, List<NewsListData> newsListDatas, String mGetNewsKey) {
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
                    // Items titled "Breaking News" are not clickable; the position is read at tap
                    // time, and a tap while the row has none opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (!newsListDatas.get(getAdapterPosition()).getTitle().equals("Breaking News")) {
                        // The detail screen gets the tapped entry's key under "news_id" and the
                        // current Constants.MENU_SELECT under "seleted_menu".
                        fragment.startActivity(new Intent(fragment.getActivity(), NewsDetailActivity.class)
                                .putExtra("news_id", newsListDatas.get(getAdapterPosition()).getKey())
                                .putExtra("seleted_menu", Constants.MENU_SELECT));
                    }

                }
            });

        }
    }


    @NonNull
    @Override
    public NewsListAdapterCopy.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_list, parent, false);
        return new NewsListAdapterCopy.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsListAdapterCopy.MyViewHolder holder, final int position) {

        NewsListData newsListData = newsListDatas.get(position);
        System.out.println("Length -> "+newsListData.getTitle().trim().length());
        // Only the first row qualifies, and only for key "2" with a host whose class is exactly
        // DailyNewsFragment. That row shows its description, not its title, in the breaking
        // layout.
        if (mGetNewsKey.equals("2") && position == 0 && fragment.getClass().equals(DailyNewsFragment.class)) {
            holder.mBreakingNewsLayout.setVisibility(View.VISIBLE);
            holder.mNewsLayout.setVisibility(View.GONE);


            // The marquee scrolls only while the TextView is selected and kept to one line, hence
            // the calls that follow.
            holder.mBreakingTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
            holder.mBreakingTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.mBreakingTxt.setSelected(true);
            holder.mBreakingTxt.setSingleLine(true);
        } else {
            // Both layouts are set on every bind, because a recycled holder may still show the
            // breaking layout from position 0.
            holder.mNewsLayout.setVisibility(View.VISIBLE);
            holder.mBreakingNewsLayout.setVisibility(View.GONE);
            // Titles shorter than 2 characters after trimming are replaced by the description and
            // the detail line is hidden; a normal title shows that line again when the row is
            // reused.
            if (newsListData.getTitle().trim().length() < 2) {
                holder.newsTitleTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
                holder.newsDetailTxt.setVisibility(View.GONE);
            } else {
                holder.newsTitleTxt.setText(Html.fromHtml(newsListData.getTitle()));
                holder.newsDetailTxt.setVisibility(View.VISIBLE);
                holder.newsDetailTxt.setText(Html.fromHtml(newsListData.getNewsDescription()));
            }

            // An empty image name hides the image. Other names are loaded from the uploads base
            // address, with the placeholder shown while loading and on error.
            if (newsListData.getImage().equals("")) {
                holder.newsImg.setVisibility(View.GONE);
            } else {
                holder.newsImg.setVisibility(View.VISIBLE);
                Picasso.with(fragment.getActivity()).load("https://newsportal.example/uploads/" + newsListData.getImage()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.newsImg);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Every entry is one row, so an empty list shows nothing.
        return newsListDatas.size();
    }
}
