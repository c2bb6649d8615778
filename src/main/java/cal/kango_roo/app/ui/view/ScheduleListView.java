/*
 * ListView that can be switched to non-scrolling through the first attribute of the
 * ScheduleListView styleable, in which case it measures tall enough for every row. It also finds
 * tutorial anchors. Both finders walk the visible positions and look each row up by a tag from
 * SchAdapter, or by the position as text. They keep only rows lying wholly inside the parent's
 * visible area and return an anchor view from the first match.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.adapter.SchAdapter;

/**
 * ListViewを拡張する。
 *
 * スクロール不可に設定した場合、layout_heightに
 * "wrap_content" を設定すると全項目を表示できる高さに広がる。
 *
 * サンプル
 * <cal.kango_roo.app.ui.view.ScheduleListView
 *     android:id="@+id/lv_schedule"
 *     android:layout_width="fill_parent"
 *     android:layout_height="wrap_content"
 *     />
 *
 */
public class ScheduleListView extends ListView
{
    private boolean mScrollable = true;

    public ScheduleListView(Context context) {
        this(context, null);
    }

    public ScheduleListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ScheduleListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 属性値の初期化
     * @param context           context
     * @param attrs             AttributeSet
     * @param defStyleAttr      Int
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        final TypedArray a =
             context.obtainStyledAttributes(attrs, R.styleable.ScheduleListView, defStyleAttr, 0);

        try {
            // Index 0 is the first attribute of R.styleable.ScheduleListView; scrolling stays on
            // when it is absent.
            mScrollable = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // スクロール不可の場合は全項目分の高さまで広げる
        int spec;
        if (mScrollable) {
            spec = heightMeasureSpec;
        }
        else {
            // Integer.MAX_VALUE >> 1 is 1073741823, the largest size a MeasureSpec can hold in its
            // 30 size bits, so AT_MOST with it lets the list report the full height of all its
            // rows.
            spec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, spec);
    }

    /**
     * 視認可能な要素を返す
     */
    public View getFirstAnchor() {
        View anchor = null;
        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();
        // Walks top-down; the first wholly visible TutorialInterface row whose getAnchor() is
        // non-null wins, and rows with a null anchor are skipped.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View target = findViewWithTag(i);
            if (isCompletelyVisible(target)) {
                if (target instanceof TutorialInterface) {
                    anchor = ((TutorialInterface) target).getAnchor();
                    if (anchor != null) {
                        break;
                    }
                }
            }
        }
        return anchor;
    }

    /**
     * 最初に見つかる視認可能なメニューを返す
     */
    public View getMenuAnchor() {
        View anchor = null;
        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();
        // Walks bottom-up, so the lowest wholly visible schedule row with a menu view is returned,
        // not the top one.
        for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
            View target = findViewWithTag(i);
            if (isCompletelyVisible(target)) {
                if (target instanceof SchAdapter.ScheduleItemView) {
                    SchAdapter.ScheduleItemView itemView = (SchAdapter.ScheduleItemView) target;
                    anchor = itemView.getMenuView();
                    if (anchor != null) {
                        break;
                    }
                }
            }
        }
        return anchor;
    }

    private boolean isCompletelyVisible(View target) {
        Rect parentRect = new Rect();
        // With no parent the rectangle stays empty at 0,0,0,0.
        if (getParent() != null) { ((View) getParent()).getGlobalVisibleRect(parentRect); }
        Rect targetRect = new Rect();
        target.getGlobalVisibleRect(targetRect);
        // The height check rejects rows clipped by the list itself: a 120 px row showing only 80
        // px has a visible rect 80 tall and fails.
        return targetRect.top >= parentRect.top &&
                targetRect.bottom <= parentRect.bottom &&
                target.getHeight() == (targetRect.bottom - targetRect.top);
    }

    private View findViewWithTag(int tag) {
        return findViewWithTag(getItemTag(tag));
    }

    private String getItemTag(int position) {
        // These tags must match what SchAdapter sets on its rows; with any other adapter the
        // position's decimal text is used as the tag.
        if (getAdapter() instanceof SchAdapter) {
            return ((SchAdapter) getAdapter()).getItemTag(position);
        }
        return String.valueOf(position);
    }
}
