/*
 * A speech-balloon layout with two messages, two icons and six tail images, only one of which is
 * shown. init stores attribute values in fields, and onAttachedToWindow later pushes them into the
 * child views. The child view fields and mImgTails are not assigned here. They must be bound, as
 * BalloonView_ does after inflating, before attachment or any setter, since every setter
 * dereferences them. The text setters keep mText and mText2 equal to what the TextViews hold, and
 * hide a message when it is empty.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import cal.kango_roo.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 吹き出し型のView
 *
 */
public class BalloonView extends RelativeLayout {

    /**
     * Each value is used as an index into mImgTails, so the order of the constants must match the
     * order of that list.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {LEFT_UPPER, RIGHT_UPPER,LEFT_LOWER,CENTER_UPPER,CENTER_LOWER,RIGHT_LOWER})
    public @interface TailPosition {}
    public static final int LEFT_UPPER = 0;
    public static final int RIGHT_UPPER = 1;
    public static final int LEFT_LOWER = 2;
    public static final int CENTER_UPPER = 3;
    public static final int CENTER_LOWER = 4;
    public static final int RIGHT_LOWER = 5;

    /**
     * These are assigned from outside this class and stay null until bound.
     */
    TextView text_message;
    TextView text_message2;
    RelativeLayout layout_body;
    ViewGroup layout_upper_tail,layout_lower_tail;
    ImageView image_icon,image_icon2;

    /**
     * Indexed by the TailPosition constants 0 to 5.
     */
    List<ImageView> mImgTails;

    /*
     * レイアウト用のフィールド
     */
    private String mText;
    private String mText2;
    private int mTailPosition;
    private Drawable mIconDrawable=null,mIconDrawable2=null;

    public BalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the parent in both directions, though params given when the view is added to a
        // parent can replace these.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        init(context,attrs,defStyleAttr);
    }
    public BalloonView(Context context) {
        this(context,null);
    }
    public BalloonView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BalloonView, defStyleAttr, 0);
        try {
            mText = a.getString(3);
            mText2 = a.getString(4);
            // LEFT_LOWER is used when the attribute is absent.
            mTailPosition = a.getInt(2, LEFT_LOWER);
            mIconDrawable = a.getDrawable(0);
            mIconDrawable2 = a.getDrawable(1);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attribute values are applied only here because the child views exist by now and not
        // during construction.
        setText(mText);
        setText2(mText2);
        image_icon.setClickable(true);
        image_icon.setFocusable(true);
        // A tap on the icon runs the balloon's own click listener.
        image_icon.setOnClickListener(view -> performClick());

        setImageDrawable(mIconDrawable);
        // With no second drawable the second icon is hidden. Nothing here shows it again.
        if (mIconDrawable2 != null) {
            image_icon2.setImageDrawable(mIconDrawable2);
        } else {
            image_icon2.setVisibility(GONE);
        }
        setTailPosition(mTailPosition);
    }

    public void setText(String text) {
        text_message.setText(text);
        // Visibility follows the text the view actually holds, so both null and "" hide it.
        text_message.setVisibility(TextUtils.isEmpty(text_message.getText())
                ? View.GONE
                : View.VISIBLE);
        // Reads back from the view, so a null argument is stored as "".
        mText = text_message.getText().toString();
    }

    public void setText2(String text) {
        text_message2.setText(text);
        text_message2.setVisibility(TextUtils.isEmpty(text_message2.getText())
                ? View.GONE
                : View.VISIBLE);
        mText2 = text_message2.getText().toString();
    }

    public void setText(@StringRes int resId) {
        text_message.setText(resId);
        text_message.setVisibility(TextUtils.isEmpty(text_message.getText())
                ? View.GONE
                : View.VISIBLE);
        mText = text_message.getText().toString();
    }

    public void setText2(@StringRes int resId) {
        text_message2.setText(resId);
        text_message2.setVisibility(TextUtils.isEmpty(text_message2.getText())
                ? View.GONE
                : View.VISIBLE);
        mText2 = text_message2.getText().toString();
    }

    public void setTailPosition(@TailPosition int position) {
        this.mTailPosition = position;
        for (ImageView imgTail : mImgTails) {
            imgTail.setVisibility(GONE);
        }
        // A position outside 0 to the list size minus 1 throws IndexOutOfBoundsException. Every
        // tail is hidden first, so at most one stays visible.
        mImgTails.get(mTailPosition).setVisibility(VISIBLE);
    }

    public void setImageDrawable(Drawable drawable) {
        this.mIconDrawable = drawable;
        if (mIconDrawable != null) {
            image_icon.setImageDrawable(mIconDrawable);
            image_icon.setVisibility(VISIBLE);
        } else {
            image_icon.setVisibility(GONE);
        }
    }


    /**
     * Unlike the one-argument version, this leaves the icon's visibility unchanged when a drawable
     * is given. It sizes the icon by editing its existing layout params in place.
     */
    public void setImageDrawable(Drawable drawable, int width , int height) {
        this.mIconDrawable = drawable;
        if (mIconDrawable != null) {
            image_icon.setImageDrawable(mIconDrawable);
            ViewGroup.LayoutParams param = image_icon.getLayoutParams();
            param.width = width;
            param.height = height;
        } else {
            image_icon.setVisibility(GONE);
        }
    }
    /*
     * 吹き出しの吹き出し部分を消す
     */
    public void hideBackground() {
        // The cast below requires image_icon's params to be RelativeLayout params, since
        // LayoutParams here resolves to RelativeLayout.LayoutParams.
        layout_upper_tail.setVisibility(GONE);
        layout_lower_tail.setVisibility(GONE);
        layout_body.setBackgroundDrawable(null);
        ((LayoutParams) image_icon.getLayoutParams()).topMargin = 0;
    }

}
