/*
 * Gallery that clamps horizontal fling velocity to plus or minus 20dp in pixels before passing the
 * fling to the parent.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ImageGallery extends Gallery {
    /**
     * Converts 20dp to whole pixels with rounding: at density 2.0 this is (int)(40.5), which gives
     * 40.
     */
    private int flingthreshold = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        // Speeds beyond the threshold in either direction are cut to the threshold, and smaller
        // speeds pass through unchanged. Vertical velocity is never altered.
        if(vx > flingthreshold){
            return super.onFling(e1, e2, flingthreshold, vy);
        }else if(vx < - flingthreshold){
            return super.onFling(e1, e2, -flingthreshold, vy);
        }
        return super.onFling(e1, e2, vx, vy);
    }
}
