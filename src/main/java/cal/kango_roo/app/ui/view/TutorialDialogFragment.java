/*
 * Transparent overlay dialog that draws tutorial balloons beside on-screen anchors and closes on
 * touch. Callers describe each balloon with a TutorialInfo, which captures the anchor and optional
 * frame rectangles in global coordinates when built and can be parcelled as a fragment argument.
 * onCreateView builds the overlay view from those infos. TutorialDialogView adds a balloon and an
 * optional frame per info, and positions each after its first layout, once its size is known.
 * Touches close the dialog and are forwarded to the activity beneath; the listener found at attach
 * time, target fragment first and then activity, hears balloon clicks and the dismissal.
 */
package cal.kango_roo.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.Utils;

import org.apache.commons.lang3.ArrayUtils;

public class TutorialDialogFragment extends FullscreenOverlayDialogAbstract {
    TutorialInfo[] mArgTutorials;

    private OnTutorialListener mListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window w = getDialog().getWindow();
        // No window animation and no dimming, so the screen underneath stays unchanged while the
        // overlay is up.
        w.setWindowAnimations(R.style.DialogNoAnimation);
        w.setDimAmount(0f);
        // タッチイベントも拾えるようにする
        w.getDecorView().setOnTouchListener((v, event) -> {
            // Only the release closes the dialog, so down and move events still reach the activity
            // before the overlay goes away.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // タップ時は閉じる
                getDialog().cancel();
            }
            // 画面座標に変換して背後のActivityにもタッチイベントを渡す
            event.setLocation(event.getRawX(), event.getRawY());
            // The activity receives its own dispatch with the changed coordinates, while returning
            // true keeps the overlay's own views from handling the event.
            Activity up = getActivity();
            if (up != null) {
                up.dispatchTouchEvent(event);
            }
            return true;
        });
        // SDK 35以上ではedge to edge描画になるため、ナビゲーションバーとsystemBarsの余白を調整する
        if (Build.VERSION.SDK_INT >= 35) {
            View decorView = w.getDecorView();
            WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(w, decorView);
            wic.setAppearanceLightNavigationBars(true);
            // systemBarsのpaddingを反映させる
            ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets f = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Only top and bottom take the system bar insets; left and right keep their
                    // current padding. Returning the insets unchanged lets children still see
                    // them.
                    v.setPadding(v.getPaddingLeft(), f.top, v.getPaddingRight(), f.bottom);
                    return insets;
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click callback forwards the clicked balloon to the listener and then dismisses,
        // which in turn leads to onDismiss.
        return TutorialDialogFragment_.TutorialDialogView_.build(getActivity(), mArgTutorials, (View) -> {
            if (mListener != null) {
                mListener.onClick(View);
            }
            dismiss();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs however the dialog closes, including cancel from a touch and dismiss after a
        // balloon click.
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    public static class TutorialInfo implements Parcelable {
        /**
         * Text resource to show; -1 when the info was made for an image.
         */
        int textResId;
        /**
         * Image resource; a value above 0 selects an image balloon, otherwise the text is shown.
         */
        int drawableResId;
        /**
         * Global visible rectangles captured when the info is built, so the anchor and frame must
         * already be laid out at that time; each is null when no view was given.
         */
        Rect frameRect;
        Rect anchorRect;
        TypePosition position;
        /**
         * Balloon image size, WRAP_CONTENT unless the sized image constructor sets it.
         */
        int drawableWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int drawableHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * When true, the balloon's background is removed via hideBackground.
         */
        boolean hideBackground;

        // テキストの吹き出しをだす
        public TutorialInfo(int textResId, View anchor, TypePosition typePosition) {
            this(textResId, anchor, typePosition, null);
        }

        // テキストの吹き出しをだす(frameの範囲を枠で囲う)
        public TutorialInfo(int textResId, View anchor, TypePosition typePosition, View frame) {
            this(textResId, -1, anchor, typePosition, frame, false);
        }

        // 画像の吹き出しをだす
        public TutorialInfo(int drawableResId, View anchor, TypePosition typePosition, boolean hideBackground) {
            this(-1, drawableResId, anchor, typePosition, null, hideBackground);
        }

        // 画像＋size指定の吹き出しをだす
        public TutorialInfo(int drawableResId, int drawableWidth, int drawableHeight, View anchor, TypePosition typePosition, boolean hideBackground) {
            this(drawableResId, anchor, typePosition, hideBackground);
            this.drawableWidth = drawableWidth;
            this.drawableHeight = drawableHeight;
        }

        private TutorialInfo(int textResId, int drawableResId, View anchor, TypePosition pos, View frame, boolean hideBackground) {
            this.textResId = textResId;
            this.drawableResId = drawableResId;
            this.anchorRect = convertRect(anchor);
            // A null position falls back to RIGHT_LOWER.
            this.position = pos == null ? TypePosition.RIGHT_LOWER : pos;
            this.frameRect = convertRect(frame);
            this.hideBackground = hideBackground;
        }

        private Rect convertRect(View anchor) {
            if (anchor == null) return null;
            Rect rect = new Rect();
            // Fills the rect with the part of the view visible on screen, in screen coordinates.
            anchor.getGlobalVisibleRect(rect);
            return rect;
        }

        /**
         * The read order must match writeToParcel: text, drawable, anchor, frame, position,
         * hideBackground, drawable width, drawable height.
         */
        private TutorialInfo(Parcel in) {
            this.textResId = in.readInt();
            this.drawableResId = in.readInt();
            this.anchorRect = in.readParcelable(Rect.class.getClassLoader());
            this.frameRect = in.readParcelable(Rect.class.getClassLoader());
            this.position = (TypePosition) in.readSerializable();
            // Booleans travel as ints, with 1 meaning true.
            this.hideBackground = in.readInt() == 1;
            this.drawableWidth = in.readInt();
            this.drawableHeight = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(this.textResId);
            out.writeInt(this.drawableResId);
            out.writeParcelable(this.anchorRect, 0);
            out.writeParcelable(this.frameRect, 0);
            out.writeSerializable(this.position);
            out.writeInt(this.hideBackground ? 1 : 0);
            out.writeInt(this.drawableWidth);
            out.writeInt(this.drawableHeight);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TutorialInfo> CREATOR = new Creator<TutorialInfo>() {
            @Override
            public TutorialInfo createFromParcel(Parcel parcel) {
                return new TutorialInfo(parcel);
            }

            @Override
            public TutorialInfo[] newArray(int i) {
                return new TutorialInfo[i];
            }
        };
    }

    public static class TutorialDialogView extends FrameLayout {
        // 吹き出しで指すアンカー情報の配列
        private TutorialInfo[] mTutorials;
        private OnViewClickListener mOnClickListener;

        public TutorialDialogView(Context context, TutorialInfo[] tutorials, OnViewClickListener listener) {
            super(context);
            this.mTutorials = tutorials;
            this.mOnClickListener = listener;
        }

        interface OnViewClickListener {
            void onClick(View v);
        }

        void calledAfterViews() {
            // Returns at once for a null or empty array.
            if (!ArrayUtils.isNotEmpty(mTutorials)) return;
            // アンカーごとに吹き出しを追加する
            for (TutorialInfo tutorialInfo : mTutorials) {
                // Infos without an anchor are skipped, so a frame given without an anchor is never
                // drawn.
                if (tutorialInfo == null || tutorialInfo.anchorRect == null) {
                    continue;
                }

                BalloonView balloonView = BalloonView_.build(getContext());
                // An image takes precedence over text whenever drawableResId is above 0.
                if (tutorialInfo.drawableResId > 0) {
                    // 画像をセットする場合
                    balloonView.setImageDrawable(
                            getResources().getDrawable(tutorialInfo.drawableResId),
                            tutorialInfo.drawableWidth,
                            tutorialInfo.drawableHeight
                            );
                } else {
                    // テキストをセットする場合
                    balloonView.setText(tutorialInfo.textResId);
                }
                if (tutorialInfo.hideBackground) {
                    // 背景を消す
                    balloonView.hideBackground();
                }
                // The balloon is added at the top-left with wrap size and moved later, because its
                // measured width and height are needed for placement.
                LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addView(balloonView, param);
                balloonView.setOnClickListener((View v) -> {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                });

                final View frameView;
                if (tutorialInfo.frameRect != null) {
                    frameView = new View(getContext());
                } else {
                    frameView = null;
                }
                if (frameView != null) {
                    frameView.setBackgroundResource(R.drawable.bg_tutorial_frame);
                    // The frame is sized to the frame rect, e.g. left 100 and right 400 give a
                    // width of 300; its position is set in show.
                    LayoutParams frameParam = new LayoutParams(
                            tutorialInfo.frameRect.right - tutorialInfo.frameRect.left,
                            tutorialInfo.frameRect.bottom - tutorialInfo.frameRect.top
                            );
                    addView(frameView, frameParam);
                }
                final BalloonView finalBalloonView = balloonView;
                final TutorialInfo finalTutorialInfo = tutorialInfo;
                // getWidth and getHeight are 0 until the first layout, so placement waits for it;
                // the listener removes itself so it runs once.
                balloonView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                finalBalloonView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                show(finalBalloonView, finalTutorialInfo.anchorRect, finalTutorialInfo.position, frameView, finalTutorialInfo.frameRect);
                            }
                        }
                );
            }
        }

        /**
         * 吹き出しと枠をアンカーの位置に合わせて配置する
         */
        private void show(BalloonView balloonView, Rect anchor, TypePosition pos, View frame, Rect frameRect) {
            // 表示位置を決定する
            // anchorの上下に分けて判断する
            int height = Utils.heightPixels(getContext());
            // anchorが画面の4 / 5より上ならばanchorの下に表示する
            int threashould = height * 4 / 5;

            // 表示領域の上端の分だけy座標をずらす
            Rect f = new Rect();
            // The visible frame's top is subtracted from each y below, because the rects hold
            // screen coordinates while the balloon and frame are placed inside this view.
            getWindowVisibleDisplayFrame(f);
            int displayTopY = f.top;

            // 左寄せ
            if (pos.isLeft()) {
                balloonView.setX(anchor.left);
            } else {
                // x座標の表示位置も決定する
                // 右揃えの場合はここで計算する
                int ax = anchor.right;
                // Right alignment puts the balloon's right edge on the anchor's, e.g. anchor right
                // 900 and width 300 give x 600.
                ax -= balloonView.getWidth();
                balloonView.setX(ax);
            }

            // Only LEFT_UPPER asks for above; otherwise an anchor low on screen forces it. With a
            // screen height of 2000 the threshold is 1600, so an anchor top of 1700 puts the
            // balloon above.
            if (pos.isUpper() || anchor.top >= threashould) {
                // 上に表示する
                balloonView.setTailPosition(pos.isLeft() ? 2 : 5);
                // 吹き出しの下端をanchorの上端に合わせる
                balloonView.setY(anchor.top - displayTopY - balloonView.getHeight());
            } else {
                // 下に表示する
                balloonView.setTailPosition(pos.isLeft() ? 0 : 1);
                // Below, the balloon's top sits on the anchor's bottom, e.g. bottom 500 with a
                // display top of 60 gives y 440.
                balloonView.setY(anchor.bottom - displayTopY);
            }

            if (frame != null && frameRect != null) {
                // The frame's top-left moves to the frame rect with the same vertical offset as
                // the balloon.
                frame.setX(frameRect.left);
                frame.setY(frameRect.top - displayTopY);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Above API 22 this returns early, leaving the lookup to the Context overload; at 22 and
        // below the lookup runs here as well.
        if (Build.VERSION.SDK_INT > 22) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    private void onAttachContext(Context context) {
        // A target fragment implementing OnTutorialListener takes priority over the activity; if
        // neither implements it, the listener is set to null.
        if (getTargetFragment() instanceof OnTutorialListener) {
            mListener = (OnTutorialListener) getTargetFragment();
        } else if (getActivity() instanceof  OnTutorialListener) {
            mListener = (OnTutorialListener) getActivity();
        } else {
            mListener = null;
        }
    }

    public enum TypePosition {
        LEFT_UPPER,
        LEFT_LOWER,
        RIGHT_LOWER,
        ;

        /**
         * Only LEFT_UPPER counts as upper. RIGHT_LOWER is neither upper nor left, so it aligns
         * right and goes below unless the anchor is low on screen.
         */
        public boolean isUpper() {
            return this == LEFT_UPPER;
        }

        public boolean isLeft() {
            return this == LEFT_UPPER || this == LEFT_LOWER;
        }
    }

    public interface OnTutorialListener {
        /**
         * ダイアログをクリックしたときにそれを通知する
         */
        void onClick(View v);

        /**
         * ダイアログが終了したときにそれを通知する
         */
        void onDismiss();
    }
}
