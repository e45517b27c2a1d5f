// Stand-in for a zoomable image view library (the page view of the e-paper reader): the same
// pinch-zoom ImageView as libs.zoom_imageview.TouchImageView, made in code.
package libs.TouchImageView;

import android.content.Context;

public class TouchImageView extends libs.zoom_imageview.TouchImageView {

    public TouchImageView(Context context) {
        super(context, null);
    }
}
