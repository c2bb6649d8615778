/*
 * Full-screen overlay dialog that shows an edit/copy balloon menu next to a schedule row. The
 * fragment receives anchor and highlight rectangles as arguments, builds a MenuPickerDialogView
 * for them, and relays the two menu actions to a listener before dismissing itself. The view can
 * add a ClearView over the highlight area. It then picks whether the balloon goes below or above
 * the anchor and positions it once layout has given the balloon its size. Tapping the root view
 * cancels the dialog.
 */
package cal.kango_roo.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

public class ScheduleMenuDialogFragment
        extends FullscreenOverlayDialogAbstract
{

    public interface OnViewClickListener {
        /**
         * 編集操作で呼び出されるメソッド
         */
        void onCreate();

        /**
         * コピー操作で呼び出されるメソッド
         */
        void onCopy();
    }

    /**
     * Global screen coordinates, as getViewRect gives them; when null, calledAfterViews skips both
     * the highlight and the balloon positioning.
     */
    Rect mArgAnchor;  // メニューを表示させる位置

    Rect mArgHighlight;  // スポットライトのターゲット領域

    /**
     * Set through setOnCheckedListener or, failing that, resolved in onAttach.
     */
    private OnViewClickListener mOnCheckedListener;  // リスナ

    /**
     * リスナーを登録する
     * @param listener リスナ
     */
    public void setOnCheckedListener(OnViewClickListener listener) {
        mOnCheckedListener = listener;
    }

    /**
     * Returns the view's visible part in global screen coordinates, or null for a null view, which
     * the menu then treats as an absent anchor or highlight.
     */
    public static Rect getViewRect(View view) {
        if (view == null) {
            return null;
        }

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        setCancelable(false);

        final Dialog dialog;
        // On API level 35 and up the dialog uses the Material light NoActionBar theme.
        if (Build.VERSION.SDK_INT >= 35) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_NoActionBar);
        }
        else {
            dialog = new Dialog(getActivity());
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        float defaultDim =  window.getAttributes().dimAmount;
        ColorDrawable dimBackground = new ColorDrawable(0xff000000);
        dimBackground.setAlpha(82);  // 標準のDimの代わりに半透明の黒背景を使う
        window.setBackgroundDrawable(dimBackground);
        // Window dim is turned off because the background drawable already darkens the screen;
        // keeping both would darken it twice.
        window.setDimAmount(0.0f);
        window.setWindowAnimations(R.style.DialogNoAnimation);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A click that reaches the root view, rather than a menu row, cancels the dialog.
        getView().setOnClickListener(v -> getDialog().cancel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The inner listener forwards each action to mOnCheckedListener when one is set and then
        // dismisses, so the menu closes even with no listener.
        return ScheduleMenuDialogFragment_.MenuPickerDialogView_.build(getActivity(), mArgAnchor, mArgHighlight, new OnViewClickListener()
        {
            @Override
            public void onCreate() {
                // リスン先の処理を呼び出す
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCreate();
                }
                dismiss();
            }

            @Override
            public void onCopy() {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCopy();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // コールバックが未設定の場合は呼び出し元から取得する
        if (mOnCheckedListener == null) {

            // getListener Fragment
            if (getTargetFragment() instanceof OnViewClickListener) {
                mOnCheckedListener = (OnViewClickListener) getTargetFragment();
            }
            // getListener Activity
            else if (getActivity() instanceof OnViewClickListener) {
                mOnCheckedListener = (OnViewClickListener) getActivity();
            }
            else {
                mOnCheckedListener = null;
            }
        }
    }

    /**
     *  DialogView
     */
    public static class MenuPickerDialogView extends FrameLayout
    {
        private Rect mAnchor;
        private Rect mHighlight;
        private OnViewClickListener mOnCheckedListener;

        ViewGroup layout_balloon;

        ImageView img_tail_upper;

        ImageView img_tail_lower;

        TextView text_edit;

        TextView text_copy;

        public MenuPickerDialogView(Context context, Rect anchor,
                Rect highlight, OnViewClickListener listener)
        {
            super(context);
            mAnchor = anchor;
            mHighlight = highlight;
            mOnCheckedListener = listener;
        }

        void calledAfterViews() {
            ThemeUtil.setIconColor(text_edit, text_copy);

            if (mAnchor != null) {
                // Global rectangles are turned into this view's coordinates by subtracting the
                // status bar height, which is taken as zero on API 35 and up.
                int statusBarHeight = 0;
                if (Build.VERSION.SDK_INT < 35) {
                    statusBarHeight = Utils.getStatusBarHeight();
                }

                // viewsに追加
                if (mHighlight != null) {
                    ClearView clearView = new ClearView(getContext());
                    LayoutParams params = new LayoutParams(
                            mHighlight.right - mHighlight.left,
                            mHighlight.bottom - mHighlight.top);

                    clearView.setX(mHighlight.left);
                    clearView.setY(mHighlight.top - statusBarHeight);

                    // Index 0 puts the highlight view beneath the inflated layout, so the balloon
                    // draws over it.
                    addView(clearView, 0, params);
                }

                // 上下のどちらに Balloon を表示するかを決定
                int halfScreenHeight = Utils.heightPixels(getContext()) * 4 / 5;
                boolean isBelow = (mAnchor.top < halfScreenHeight);

                if (isBelow) {
                    img_tail_upper.setVisibility(View.VISIBLE);
                    img_tail_lower.setVisibility(View.GONE);
                }
                else {
                    img_tail_upper.setVisibility(View.GONE);
                    img_tail_lower.setVisibility(View.VISIBLE);
                }

                // Copied into a final local so the anonymous listener can read it.
                int finalStatusBarHeight = statusBarHeight;
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (layout_balloon == null) {
                            return;
                        }
                        // Removed after the first pass that finds the balloon, so later layouts do
                        // not move it again.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Right edges line up: anchor right 1000 and balloon width 300 give x 700.
                        layout_balloon.setX(mAnchor.right - layout_balloon.getWidth());
                        if (isBelow) {
                            if (mHighlight == null) {
                                layout_balloon.setY(mAnchor.bottom - finalStatusBarHeight);
                            }
                            else {
                                // With a highlight the balloon goes under it rather than under the
                                // anchor; e.g. highlight bottom 900 and status bar 60 give y 840.
                                layout_balloon.setY(mHighlight.bottom - finalStatusBarHeight);
                            }
                        }
                        else {
                            if (mHighlight == null) {
                                // Above the anchor, the balloon's bottom edge meets the anchor
                                // top, hence the subtraction of its height.
                                layout_balloon.setY(mAnchor.top - finalStatusBarHeight - layout_balloon.getHeight());
                            }
                            else {
                                layout_balloon.setY(mHighlight.top - finalStatusBarHeight - layout_balloon.getHeight());
                            }
                        }
                    }
                });
            }
        }

        /**
         * Called by the click listener that MenuPickerDialogView_ sets on the layout_edit view.
         */
        void layout_edit() {
            mOnCheckedListener.onCreate();
        }

        void layout_copy() {
            mOnCheckedListener.onCopy();
        }
    }
}
