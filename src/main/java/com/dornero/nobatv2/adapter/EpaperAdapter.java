/*
 * Shows e-paper page previews from an array of image names, one row per entry, and opens the
 * reader on the page that was tapped. Each row is labelled with its 1-based page number and loads
 * its image from the base Url joined to the entry, showing a spinner until Picasso reports success
 * or error. The activity, array and base Url are shared between binding and the row click handler.
 * A tap passes all three, along with the row's current index, to ReadEpaperActivity.
 */
package com.dornero.nobatv2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.ReadEpaperActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class EpaperAdapter extends RecyclerView.Adapter<EpaperAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Page image names in page order; index i is shown as page i + 1, and the array length is the
     * item count.
     */
    private String[] mDatas;
    private String Url;

    public EpaperAdapter(Activity activity, String[] mDatas, String Url) {
        this.activity = activity;
        this.mDatas = mDatas;
        this.Url = Url;
    }

    /**
     * Not static, so the click listener can read the adapter's activity, mDatas and Url.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView pageTxt;
        ImageView epaperImg;
        ProgressBar progressBar;

        MyViewHolder(View view) {
            super(view);

            pageTxt = view.findViewById(R.id.txt_page);
            epaperImg = view.findViewById(R.id.img_epaper_preview);
            progressBar = view.findViewById(R.id.progressBar3);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read when the row is tapped, not when it was bound, so it
                    // matches the row's current place. The whole array and base Url go along so
                    // the reader can move between pages from that start index.
                    activity.startActivity(new Intent(activity, ReadEpaperActivity.class)
                            .putExtra("IMAGES", mDatas)
                            .putExtra("URL", Url)
                            .putExtra("POSITION", getAdapterPosition())
                    );
                }
            });

        }
    }

    @NonNull
    @Override
    public EpaperAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_epaper, parent, false);
        return new EpaperAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpaperAdapter.MyViewHolder holder, final int position) {


        // For example, position 0 is labelled "Page: 1" and position 4 "Page: 5".
        holder.pageTxt.setText("Page: " + (position + 1));
        System.out.println("Url+ mDatas[position] " + Url + mDatas[position]);
        // Url is concatenated with the entry as-is, so any separator between them must already be
        // in Url or the entry. Images are scaled to 500 by 764 before display. The spinner shows
        // again for a recycled row until its page is loaded.
        holder.progressBar.setVisibility(View.VISIBLE);
        Picasso.with(activity).load(Url + mDatas[position]).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).resize(500, 764).into(holder.epaperImg, new Callback() {
            @Override
            public void onSuccess() {
                // Success and error both hide the spinner, so a failed page is left showing the
                // placeholder with no spinner.
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per array entry, so an empty array shows no rows.
        return mDatas.length;
    }

}
