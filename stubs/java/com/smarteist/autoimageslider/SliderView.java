// Stand-in for an image slider library's view: shows the adapter's current page and, with auto cycle
// on, moves to the next page every scroll time (a main-thread Handler postDelayed).
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    /** Auto cycle direction: pages move forward (left to right order). */
    public static final int LAYOUT_DIRECTION_LTR = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycler = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 0) {
                showPage((currentPosition + 1) % count);
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int currentPosition;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The direction is ignored here and pages always move forward; the real slider can also cycle
     * right to left or back and forth.
     */
    public void setAutoCycleDirection(int direction) {
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) adapter;
        removeAllViews();
        holder = null;
        currentPosition = 0;
        if (this.adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    /**
     * Starts moving through the pages when auto cycle is on.
     */
    public void startAutoCycle() {
        handler.removeCallbacks(cycler);
        if (autoCycle) {
            handler.postDelayed(cycler, scrollTimeInSec * 1000L);
        }
    }

    private void showPage(int position) {
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
            addView(holder.itemView);
        }
        currentPosition = position;
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycler);
        super.onDetachedFromWindow();
    }
}
