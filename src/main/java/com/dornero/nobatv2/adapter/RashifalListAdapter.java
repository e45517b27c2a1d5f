/*
 * Lists rashifal categories as a menu inside RashifalDetailActivity and highlights the selected
 * one. The selection lives in the static Constants.selectedRashifalItem, which
 * RashifalCategoryAdapter also sets when a category is opened from its list. Tapping an entry here
 * updates that index, rebinds every row so that only the new one is highlighted, and asks the
 * activity to load the detail for the entry's key.
 */
package com.dornero.nobatv2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.RashifalDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.models.RashifalCategoryData;

import java.util.List;

public class RashifalListAdapter extends RecyclerView.Adapter<RashifalListAdapter.MyViewHolder>{

    private Activity activity;
    private List<RashifalCategoryData> datas;
    private int mSelectedItem = -1;

    /**
     * The activity must be a RashifalDetailActivity, because the click handler casts it to call
     * getRashifalDetail.
     */
    public RashifalListAdapter(Activity activity, List<RashifalCategoryData> datas){
        this.activity = activity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RashifalListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false);
        return new RashifalListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RashifalListAdapter.MyViewHolder holder, int position) {
        // The item is chosen by the holder's current adapter position rather than by the position
        // parameter.
        final RashifalCategoryData rashifalCategoryData = datas.get(holder.getBindingAdapterPosition());

        holder.menuTitleTxt.setText(rashifalCategoryData.getValue());
        holder.menuTitleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color changes at once; notifyDataSetChanged then rebinds all rows, which
                // recolors each one from selectedRashifalItem and clears the previous highlight.
                holder.menuTitleTxt.setBackgroundColor(Color.parseColor("#CD1A16"));
                Constants.selectedRashifalItem = holder.getBindingAdapterPosition();

                notifyDataSetChanged();
                ((RashifalDetailActivity)activity).getRashifalDetail(rashifalCategoryData.getKey(), true);
            }
        });


        // Every bind sets one of the two colors from the shared index, so a recycled row never
        // keeps a stale highlight.
        if (Constants.selectedRashifalItem == holder.getBindingAdapterPosition())
            holder.menuTitleTxt.setBackgroundColor(Color.parseColor("#CD1A16"));
        else
            holder.menuTitleTxt.setBackgroundColor(Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView menuTitleTxt;

        MyViewHolder(View view) {
            super(view);
            menuTitleTxt = (TextView) view.findViewById(R.id.txt_menu_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
