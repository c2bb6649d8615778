/*
 * Shows the current date, weekday, AM/PM and time as a row of image views, each holding a
 * TextDrawable of one digit or word. Attaching the view runs mTick at once; each run calls update
 * and posts the next run for the start of the following second, and detaching removes the pending
 * run. update reads one Calendar per tick, splits each field into decimal digits and sets a new
 * drawable for each. It also sets the weekday image's width from the per-day width fields.
 * TextDrawable scales its text uniformly to fit and centres it in whatever bounds the ImageView
 * gives it.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Clock of images: date, weekday, AM/PM and time to the second, one image per digit, redrawn
 * every second while the view is attached. The weekday image takes the width given for its day.
 */
public class ImageViewClock extends LinearLayout {

    /**
     * Index 0 is Sunday, matching DAY_OF_WEEK minus 1 in update.
     */
    private static final String[] WEEKS = {"日", "月", "火", "水", "木", "金", "土"};

    /**
     * Width given to the weekday image on each day, read through the same 0-to-6 index as WEEKS.
     */
    int clock_week_width_sun;
    int clock_week_width_mon;
    int clock_week_width_tue;
    int clock_week_width_wed;
    int clock_week_width_thu;
    int clock_week_width_fri;
    int clock_week_width_sat;

    ImageView image_y1, image_y2, image_y3, image_y4;
    ImageView image_m1, image_m2;
    ImageView image_d1, image_d2;
    ImageView image_week;
    ImageView image_ampm;
    ImageView image_h1, image_h2;
    ImageView image_mi1, image_mi2;
    ImageView image_s1, image_s2;

    /**
     * Self-rescheduling tick. Example: run at 12:00:00.250, the delay is 1000 - 250 = 750 ms, so
     * the next run aims at a second boundary and lateness does not add up from tick to tick.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            update();
            // Next tick at the start of the next second
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public ImageViewClock(Context context) {
        super(context);
    }

    public ImageViewClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the time at once; this first run also posts the next tick, which starts the chain.
        mTick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick ends the chain, so no update is posted after detach.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    void update() {
        // One Calendar per call, so every field shown comes from the same instant.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Four year digits, e.g. 2024 gives 2, 0, 2, 4.
        setImage(image_y1, year / 1000 % 10);
        setImage(image_y2, year / 100 % 10);
        setImage(image_y3, year / 10 % 10);
        setImage(image_y4, year % 10);
        // Calendar.MONTH counts from 0, hence +1; e.g. September is 8, giving 9 and the digits 0
        // and 9.
        int month = calendar.get(Calendar.MONTH) + 1;
        setImage(image_m1, month / 10);
        setImage(image_m2, month % 10);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        setImage(image_d1, day / 10);
        setImage(image_d2, day % 10);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the 0-to-6
        // index into WEEKS and weekWidths.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int[] weekWidths = {clock_week_width_sun, clock_week_width_mon, clock_week_width_tue, clock_week_width_wed,
                clock_week_width_thu, clock_week_width_fri, clock_week_width_sat};
        image_week.setImageDrawable(new TextDrawable(WEEKS[week]));
        // Layout is requested only when the width differs, in practice when the day changes, not
        // on every tick.
        if (image_week.getLayoutParams().width != weekWidths[week]) {
            image_week.getLayoutParams().width = weekWidths[week];
            image_week.requestLayout();
        }

        image_ampm.setImageDrawable(new TextDrawable(calendar.get(Calendar.AM_PM) == Calendar.AM ? "午前" : "午後"));
        // 12-hour clock from 0, as in 午前0時
        int hour = calendar.get(Calendar.HOUR);
        setImage(image_h1, hour / 10);
        setImage(image_h2, hour % 10);
        int minute = calendar.get(Calendar.MINUTE);
        setImage(image_mi1, minute / 10);
        setImage(image_mi2, minute % 10);
        int second = calendar.get(Calendar.SECOND);
        setImage(image_s1, second / 10);
        setImage(image_s2, second % 10);
    }

    private void setImage(ImageView view, int digit) {
        // A new drawable on each call; the ImageView takes its intrinsic size from the text
        // measured below.
        view.setImageDrawable(new TextDrawable(String.valueOf(digit)));
    }

    /**
     * Image of a short text, scaled into its bounds.
     */
    private static class TextDrawable extends Drawable {
        /**
         * Sets only the intrinsic size; draw scales to the bounds, so the size on screen follows
         * the view.
         */
        private static final float TEXT_SIZE = 64f;
        private final String mText;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextDrawable(String text) {
            mText = text;
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(TEXT_SIZE);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public int getIntrinsicWidth() {
            // Measured text width, rounded up to whole pixels.
            return (int) Math.ceil(mPaint.measureText(mText));
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) Math.ceil(mPaint.getFontSpacing());
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // One factor for both axes keeps the text's aspect ratio; Math.max(..., 1) keeps the
            // divisor from being 0 for an empty string. Example: bounds 32x64 and intrinsic 64x75
            // give min(0.5, 0.85) = 0.5.
            float scale = Math.min(bounds.width() / (float) Math.max(getIntrinsicWidth(), 1),
                    bounds.height() / (float) Math.max(getIntrinsicHeight(), 1));
            // save and restore keep the translate and scale from affecting later drawing on this
            // canvas.
            canvas.save();
            // With the origin at the centre and CENTER alignment, x = 0 centres the text
            // horizontally.
            canvas.translate(bounds.centerX(), bounds.centerY());
            canvas.scale(scale, scale);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // A baseline of -(ascent + descent) / 2 centres the glyph box vertically; e.g. ascent
            // -60 and descent 16 give y = 22.
            canvas.drawText(mText, 0, -(metrics.ascent + metrics.descent) / 2, mPaint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the glyph pixels are drawn, so the rest of the bounds stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
