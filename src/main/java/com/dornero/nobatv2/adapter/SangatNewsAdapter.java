/*
 * Fills row_sangat_news rows from SangatNewsData items with an HTML title and a remote image, and
 * opens SangatNewsDetailActivity for the tapped item. The host must be a SangatNewsFragment,
 * because its mGetTitle is sent as the detail screen's title.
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
import com.dornero.nobatv2.activities.SangatNewsDetailActivity;
import com.dornero.nobatv2.custom.ShrutiBoldTextView;
import com.dornero.nobatv2.custom.ShrutiNormalTextView;
import com.dornero.nobatv2.fragments.SangatNewsFragment;
import com.dornero.nobatv2.models.SangatNewsData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SangatNewsAdapter extends RecyclerView.Adapter<SangatNewsAdapter.MyViewHolder> {

    /**
     * Host fragment. Its activity is Picasso's context, it starts the detail activity, and it is
     * cast to SangatNewsFragment on each tap.
     */
    private Fragment fragment;
    private List<SangatNewsData> sangatNewsDatas;

    public SangatNewsAdapter(Fragment fragment, List<SangatNewsData> sangatNewsDatas) {
        this.fragment = fragment;
        this.sangatNewsDatas = sangatNewsDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sangat_news, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SangatNewsData sangatNewsData = sangatNewsDatas.get(position);
        // Html.fromHtml turns markup in the title into styled text, so tags and entities are not
        // shown raw.
        holder.newsTitleTxt.setText(Html.fromHtml(sangatNewsData.getTitle()));

        // An empty image name leaves the image empty, as in a new row: a recycled holder's
        // pending load is cancelled and its picture cleared.
        if (!sangatNewsData.getImage().equals("")) {
            // The image name is appended to the uploads path; the placeholder fills the view while
            // loading and when the load fails.
            Picasso.with(fragment.getActivity())
                    .load("https://newsportal.example/uploads/" + sangatNewsData.getImage())
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(holder.newsImg);
        } else {
            Picasso.with(fragment.getActivity()).cancelRequest(holder.newsImg);
            holder.newsImg.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return sangatNewsDatas.size();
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
            // The detail line is hidden once, when the holder is made, and is never bound, so
            // every row shows only a title and an image.
            newsDetailTxt.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // news_id is the row's id at tap time, but title comes from the host fragment,
                    // not the row, so all rows in one list pass the same title. A host that is not
                    // a SangatNewsFragment makes the cast throw ClassCastException.
                    fragment.startActivity(new Intent(fragment.getActivity(), SangatNewsDetailActivity.class)
                            .putExtra("news_id", sangatNewsDatas.get(getAdapterPosition()).getId())
                            .putExtra("title", ((SangatNewsFragment)fragment).mGetTitle));
                }
            });
        }
    }
}
