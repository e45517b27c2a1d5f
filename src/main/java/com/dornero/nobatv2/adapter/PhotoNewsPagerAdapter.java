/*
 * Supplies one ViewPager page per news item, each with a title, a description, a tappable image
 * and its own banner ad. instantiateItem inflates and fills the page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject then matches that key by equality, and
 * destroyItem removes it. saveState returns null and restoreState ignores its input, so no adapter
 * state survives a save and restore.
 */
package com.dornero.nobatv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.ImageViewActivity;
import com.dornero.nobatv2.models.NewsListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoNewsPagerAdapter extends PagerAdapter{

    private Context context;
    private List<NewsListData> mDatas;
    private LayoutInflater inflater;

    public PhotoNewsPagerAdapter(Context context, List<NewsListData> mDatas){
        this.context = context;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returns the page view itself as the key object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.row_photo_news_pager, container, false);

        TextView titleTxt = view.findViewById(R.id.txt_news_title);
        TextView descriptionTxt = view.findViewById(R.id.txt_news_description);
        ImageView newsImg = view.findViewById(R.id.img_news);

        // Every instantiated page sends a fresh ad request, including pages recreated after being
        // destroyed.
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The page image and the full-screen URL are built from the same prefix plus image name,
        // so the viewer opens the picture shown on the page.
        Picasso.with(context).load("https://news-portal.example/" + mDatas.get(position).getImage())
                .placeholder(R.drawable.img_placeholder)
                .into(newsImg);
        titleTxt.setText(mDatas.get(position).getTitle());
        descriptionTxt.setText(mDatas.get(position).getNewsDescription());

        newsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the page's index when it was created; the item itself is read
                // from the list at tap time.
                context.startActivity(new Intent(context, ImageViewActivity.class).putExtra("IMAGE_URL", "https://news-portal.example/" + mDatas.get(position).getImage()));
            }
        });

        // Under the PagerAdapter contract the adapter attaches the page itself; the pager only
        // keeps the returned key.
        container.addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
