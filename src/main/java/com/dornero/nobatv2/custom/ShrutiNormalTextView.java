/*
 * Text view that sets its typeface from the regular Shruti font asset in each of its three
 * constructors, so it behaves the same whether built in code or from a layout.
 */
package com.dornero.nobatv2.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the Gujarati Shruti font (assets/fonts/shruti.ttf).
 */
public class ShrutiNormalTextView extends AppCompatTextView {

    public ShrutiNormalTextView(Context context) {
        super(context);
        init();
    }

    public ShrutiNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShrutiNormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The font file is read again for each new view, and a missing asset makes createFromAsset
        // throw.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/shruti.ttf"));
    }
}
