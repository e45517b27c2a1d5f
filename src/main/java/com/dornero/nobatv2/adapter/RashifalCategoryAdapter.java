/*
 * Shows rashifal categories in a RecyclerView, each row with a two-line label and a zodiac image.
 * Binding splits each value on "(" to build the label and picks the image through the application
 * object's getZodicDrawable. Tapping a row opens RashifalDetailActivity with the category key. It
 * also records the tapped position in Constants.selectedRashifalItem, which RashifalListAdapter
 * reads to highlight the matching entry.
 */
package com.dornero.nobatv2.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.RashifalDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.models.RashifalCategoryData;

import java.util.List;

public class RashifalCategoryAdapter extends RecyclerView.Adapter<RashifalCategoryAdapter.MyViewHolder> {


    private List<RashifalCategoryData> rashifalCategoryDatas;
    private Fragment fragment;
    /**
     * Taken from the hosting fragment's activity, so the fragment must be attached to an activity
     * when the constructor runs.
     */
    private Nobat nobat;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView rashifalCategoryTxt;
        ImageView zodiacImg;

        MyViewHolder(View view) {
            super(view);
            rashifalCategoryTxt = (TextView) view.findViewById(R.id.txt_rashifal_category);
            zodiacImg = (ImageView) view.findViewById(R.id.img_zodiac);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.startActivity(new Intent(fragment.getActivity(), RashifalDetailActivity.class)
                            .putExtra("news_id", rashifalCategoryDatas.get(getAdapterPosition()).getKey()));
                    // startActivity only queues the launch, so this index is already set by the
                    // time the detail screen binds its list.
                    Constants.selectedRashifalItem = getAdapterPosition();
                }
            });
        }
    }

    public RashifalCategoryAdapter(Fragment fragment, List<RashifalCategoryData> data){
        this.fragment = fragment;
        this.rashifalCategoryDatas = data;
        this.nobat = (Nobat) this.fragment.getActivity().getApplication();
    }

    @Override
    public RashifalCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rashifal_categories, parent, false);
        return new RashifalCategoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RashifalCategoryAdapter.MyViewHolder holder, int position) {
        String data = rashifalCategoryDatas.get(position).getValue();
        // Example: "X (Y)" splits into "X " and "Y)", and the label becomes "X " with "(Y)" on the
        // next line. A value with no "(" yields one element, and value[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] value = data.split("\\(");

        holder.rashifalCategoryTxt.setText(value[0] + "\n" + "(" + value[1]);
        // The drawable is looked up by the text before the first "(", including any trailing
        // space.
        holder.zodiacImg.setImageResource(nobat.getZodicDrawable(value[0]));
    }

    @Override
    public int getItemCount() {
        return rashifalCategoryDatas.size();
    }
}
