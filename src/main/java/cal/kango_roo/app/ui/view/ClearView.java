/*
 * Erases to transparent, with a PorterDuff CLEAR paint, whatever was already drawn beneath its
 * bounds on the canvas it draws into.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * このビューの下の部分を透明にすることができる
 * ClearViewより上部分は透明にならない
 */
public class ClearView extends View {

    private Paint mPorterDuffPaint;
    private RectF mRect;

    public ClearView(Context context) {
        this(context,null);
    }

    public ClearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPorterDuffPaint = new Paint();
        mPorterDuffPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode zeroes the destination pixels whatever the paint color is.
        mPorterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is built from the size at the first draw and is not updated if the view is
        // later resized.
        if(mRect==null) mRect = new RectF(0,0,getWidth(),getHeight());
        canvas.drawRect(mRect,mPorterDuffPaint );
        super.onDraw(canvas);
    }

}
