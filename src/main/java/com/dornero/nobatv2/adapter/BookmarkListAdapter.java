/*
 * Binds saved items to rows of the row_news_list layout, rendering title and description as HTML
 * and decoding stored image bytes through the application's getBlobToBitmap. A tap on a row starts
 * BookmarkDetailActivity with that item's id under the "news_id" extra. The adapter keeps the
 * caller's list reference rather than a copy, so item count and rows follow that list.
 */
package com.dornero.nobatv2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.BookmarkDetailActivity;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.custom.ShrutiBoldTextView;
import com.dornero.nobatv2.custom.ShrutiNormalTextView;
import com.dornero.nobatv2.models.HelperData;

import java.util.List;

public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.MyViewHolder> {

    private List<HelperData> helperDatas;
    private Activity activity;
    private Nobat nobat;
    /*********
     * CONSTRUCTOR
     ********/
    public BookmarkListAdapter (Activity activity, List<HelperData> helperDatas) {
        this.activity = activity;
        this.helperDatas = helperDatas;
        // The application object must be a Nobat, or this cast throws ClassCastException when the
        // adapter is built.
        nobat = (Nobat) activity.getApplication();
    }

    @NonNull
    @Override
    public BookmarkListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_list, parent, false);
        return new BookmarkListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkListAdapter.MyViewHolder holder, int position) {
        HelperData helperData = helperDatas.get(position);
        // A title that trims to under two characters, such as " x ", counts as missing: the
        // description takes the title slot and the detail line is hidden. getTitle must not return
        // null here.
        if (helperData.getTitle().trim().length() < 2) {
            holder.newsTitleTxt.setText(Html.fromHtml(helperData.getDescription()));
            holder.newsDetailTxt.setVisibility(View.GONE);
        } else {
            holder.newsTitleTxt.setText(Html.fromHtml(helperData.getTitle()));
            holder.newsDetailTxt.setText(Html.fromHtml(helperData.getDescription()));
            // Visibility is set again on this branch because a recycled holder may still carry
            // GONE from a short-title row.
            holder.newsDetailTxt.setVisibility(View.VISIBLE);
        }
        // Only a stored image with bytes is handed to getBlobToBitmap; a missing or empty one
        // hides the image view.
        if (helperData.getImage() != null && helperData.getImage().length > 0) {
            holder.newsImg.setImageBitmap(nobat.getBlobToBitmap(helperData.getImage()));
            holder.newsImg.setVisibility(View.VISIBLE);
        } else {
            holder.newsImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return helperDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView newsImg;
        private ShrutiBoldTextView newsTitleTxt;
        private ShrutiNormalTextView newsDetailTxt;

        MyViewHolder(final View rowView) {
            super(rowView);
            newsImg = rowView.findViewById(R.id.img_news);
            newsTitleTxt = rowView.findViewById(R.id.txt_news_title);
            newsDetailTxt = rowView.findViewById(R.id.txt_news_detail);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind time, so it matches
                    // the row's current place in the list.
                    activity.startActivity(new Intent(activity, BookmarkDetailActivity.class).putExtra("news_id",
                            helperDatas.get(getAdapterPosition()).getId()));
                }
            });
        }
    }
}
