/*
 * Animates a view's height open or closed with an Animation that rewrites its layout params on
 * every frame. expand measures the natural height at the parent's width, starts from 0 and grows.
 * collapse shrinks from the current measured height and sets GONE at the end. The one-argument
 * overloads use the system short animation duration.
 */
package cal.kango_roo.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View周りのユーティリティ
 * Utility around View
 */
public class ViewUtil {

    private ViewUtil() {}

    public static void expand(final View view) {
        expand(view, view.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public static void expand(final View view, long duration) {
        // Measuring at the parent's exact width with an unspecified height gives the natural
        // height. The parent must be a View that has already been laid out, because a width of 0
        // would measure at zero width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targtetHeight = view.getMeasuredHeight();

        // The height is set to zero before the view is made VISIBLE, so it does not flash at full
        // size before the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, a target of 200 px at 0.5 gives 100 px. The last frame switches to
                // WRAP_CONTENT so the view can follow later content changes.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        view.startAnimation(a);
    }

    public static void collapse(final View view) {
        collapse(view, view.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public static void collapse(final View view, long duration) {
        // Depends on an earlier measure; a view that was never measured gives 0 and shrinks
        // nothing.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame only sets GONE and leaves the height param at the value from
                    // the previous frame.
                    view.setVisibility(View.GONE);
                } else {
                    // For example, 200 px at 0.25 gives 200 - 50 = 150 px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        view.startAnimation(a);
    }
}
