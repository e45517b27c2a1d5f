// Stand-in for a view pager library's pager used by the e-paper reader: a plain ViewPager.
package libs.ExtendedViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
