/*
 * Draws a WheelViewAdapter's item views as a vertical wheel, with the current item in a shaded
 * middle band. Touch drags, flings and programmatic scrolls all move the items through doScroll,
 * which shifts mScrollingOffset and changes mCurrentItem as items cross the middle.
 * Scroller-driven moves run one animation frame at a time in mScrollRunnable and end with justify
 * recentring the current item. Item views are cached per drawing slot and handed back to the
 * adapter for reuse.
 */
package cal.kango_roo.app.ui.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cal.kango_roo.app.ui.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows the adapter's items around the current one, which sits in the
 * middle; a drag or fling scrolls it and it settles on the nearest item. Listeners hear of a
 * changed current item, the start and end of scrolling, and taps on items.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private boolean mIsCyclic = false;

    /** Pixels the items are moved down from their resting place; within half an item. */
    private int mScrollingOffset = 0;
    /**
     * True between startScrolling and finishScrolling, so the started and finished listeners hear
     * only once per scroll, however many steps or restarts it has.
     */
    private boolean mIsScrollingPerformed = false;

    /** Detached parent handed to the adapter when it makes item views. */
    private final LinearLayout mItemsParent;
    /**
     * One view per drawing slot, not per item; slot 0 also serves getItemHeight and onMeasure.
     * Dropped when the adapter is replaced or invalidated.
     */
    private final List<View> mCachedViews = new ArrayList<>();

    private final Scroller mScroller;
    /**
     * Scroller Y seen on the previous frame. It is reset to 0 whenever a new scroll or fling
     * starts, since they all start at 0, so the first delta is not taken from the old run.
     */
    private int mLastScrollY;
    private VelocityTracker mVelocityTracker;
    /**
     * Advanced by the whole pixels actually applied, so fractions dropped by the int cast carry
     * into the next move.
     */
    private float mLastTouchY;
    private float mDownY;
    /**
     * Set once a move leaves the touch slop; an up without it counts as a tap.
     */
    private boolean mIsDragged;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    private final Paint mCenterPaint = new Paint();

    /**
     * Listeners are called over a copy of their list, so a listener may add or remove listeners
     * while it is being called.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    /**
     * One frame of a Scroller-driven move: only the Y change since the last frame goes to
     * doScroll. It reposts itself until the Scroller is done. Then justify recentres and starts it
     * again, and a run that ends at offset 0 calls finishScrolling. For example, a fling ending 13
     * px off centre gets a 200 ms justify of -13 px before the finish.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mScrollingOffset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Never attached to a window; it only serves as the parent argument when the adapter
        // inflates items.
        mItemsParent = new LinearLayout(context);
        mItemsParent.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mCenterPaint.setColor(0x22000000);
    }

    // ---------------------------------------------------------------- adapter and settings

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * The old adapter is unregistered first so its data changes no longer redraw this wheel, and
     * the views cached from it are dropped.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        invalidateWheel(true);
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public boolean isCyclic() {
        return mIsCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidateWheel(false);
    }

    /**
     * Redraws the wheel; clearCaches also drops the item views kept for reuse.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            mCachedViews.clear();
        }
        // If the items shrink below the current index, the current item moves to the last one:
        // with current 7 and 4 items left it becomes 3, and the change listeners hear of it. With
        // no items the index is left as it is.
        int count = getItemsCount();
        if (count > 0 && mCurrentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- current item

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item; animated scrolls there. An index outside the items is
     * wrapped on a cyclic wheel and ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            // Java's % keeps the sign, hence the added count: with 12 items, -1 becomes 11 and 13
            // becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - mCurrentItem;
            if (mIsCyclic) {
                // The shorter way round
                int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(other) < Math.abs(itemsToScroll)) {
                    itemsToScroll = other;
                }
            }
            // mCurrentItem is not set here; doScroll changes it as each item passes the middle,
            // notifying the change listeners once per item. A non-cyclic wheel stops at an end
            // item.
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            mScrollingOffset = 0;
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
            invalidate();
        }
    }

    /**
     * Scrolls the wheel by a number of items (positive: towards later items) in time ms.
     */
    public void scroll(int itemsToScroll, int time) {
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        startScrolling();
        // The Scroller is restarted from Y 0 to match mLastScrollY. Items move up (negative Y)
        // towards later items, and the current offset is taken off too so the run ends centred.
        // With 40 px items and offset 10, scrolling 2 items moves by -90, and doScroll lands two
        // items later with offset 0.
        mScroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - mScrollingOffset, time);
        postOnAnimation(mScrollRunnable);
    }

    // ---------------------------------------------------------------- listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    // ---------------------------------------------------------------- scrolling

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the items by delta pixels (positive: down, towards earlier items); the current item
     * follows whichever item passes the middle.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // With 40 px items at item 5, offset 0 and delta +50: the offset of 50 is over 20, so item
        // 4 becomes current with offset 10, and the listeners hear 5 to 4.
        mScrollingOffset += delta;
        int index = mCurrentItem;
        while (mScrollingOffset > itemHeight / 2) {
            // A non-cyclic wheel stops stepping at the first item; the clamp below then drops the
            // leftover offset.
            if (!mIsCyclic && index == 0) {
                break;
            }
            index = (index - 1 + count) % count;
            mScrollingOffset -= itemHeight;
        }
        while (mScrollingOffset < -itemHeight / 2) {
            if (!mIsCyclic && index == count - 1) {
                break;
            }
            index = (index + 1) % count;
            mScrollingOffset += itemHeight;
        }
        // Past the first or the last item the wheel does not move further.
        if (!mIsCyclic) {
            if (index == 0 && mScrollingOffset > 0) {
                mScrollingOffset = 0;
            } else if (index == count - 1 && mScrollingOffset < 0) {
                mScrollingOffset = 0;
            }
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
        }
        invalidate();
    }

    /**
     * Brings the current item back to the middle.
     */
    private void justify() {
        // Moving by -mScrollingOffset over 200 ms leaves the offset at 0.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, -mScrollingOffset, SCROLL_DURATION / 2);
        postOnAnimation(mScrollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture of a disabled or empty wheel to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or justify where it is. mIsScrollingPerformed stays set,
                // so the finished listeners hear once this gesture has recentred the wheel.
                mScroller.forceFinished(true);
                removeCallbacks(mScrollRunnable);
                mDownY = mLastTouchY = event.getY();
                mIsDragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop do not start a drag. The first drag delta counts
                // from the down point, so the slop distance is applied rather than lost.
                if (!mIsDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mIsDragged = true;
                    startScrolling();
                }
                if (mIsDragged) {
                    int delta = (int) (event.getY() - mLastTouchY);
                    if (delta != 0) {
                        mLastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    mLastScrollY = 0;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // The fling starts at Y 0 with practically unlimited bounds. doScroll
                        // keeps a non-cyclic wheel at its ends, and mScrollRunnable justifies once
                        // the fling runs out.
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                        postOnAnimation(mScrollRunnable);
                    } else if (mScrollingOffset != 0) {
                        justify();
                    } else {
                        finishScrolling();
                    }
                } else {
                    // A tap also settles a wheel that the down caught mid-scroll. Only an up, not
                    // a cancel, counts as a click and an item tap.
                    if (mScrollingOffset != 0) {
                        justify();
                    } else {
                        finishScrolling();
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                        onItemTapped(event.getY());
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Tells the click listeners which item lies under the tap.
     */
    private void onItemTapped(float y) {
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        // The signed distance of the tap from the middle, less the current offset, rounded to
        // whole items. With a 200 px view, 40 px items and offset 0, a tap at y 185 is 85 px below
        // the middle, which rounds to 2 items past the current one.
        float distance = y - getHeight() / 2f - mScrollingOffset;
        int items = Math.round(distance / itemHeight);
        int index = mCurrentItem + items;
        int count = getItemsCount();
        if (mIsCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    // ---------------------------------------------------------------- measuring and drawing

    /**
     * An item view for index, reusing the view kept in slot; an index outside the items gives the
     * adapter's empty item.
     */
    private View getItemView(int index, int slot) {
        // Grows the cache with null entries up to slot, so the first time a slot is used the
        // adapter gets null as the view to reuse.
        while (mCachedViews.size() <= slot) {
            mCachedViews.add(null);
        }
        View convertView = mCachedViews.get(slot);
        View view;
        // Callers get here only when items exist, so the adapter is not null. On a non-cyclic
        // wheel, drawing asks for indexes past the ends, and these get the empty item.
        if (index < 0 || index >= getItemsCount()) {
            view = mViewAdapter.getEmptyItem(convertView, mItemsParent);
        } else {
            view = mViewAdapter.getItem(index, convertView, mItemsParent);
        }
        mCachedViews.set(slot, view);
        return view;
    }

    private int getItemHeight() {
        if (getItemsCount() == 0) {
            return 0;
        }
        // The current item's view, measured in slot 0 with unconstrained height, gives the height
        // used for every item. It is worked out again at each draw and each scroll step.
        View view = getItemView(mCurrentItem, 0);
        if (view == null) {
            return 0;
        }
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int itemHeight = 0;
        // Every item is fetched and measured through slot 0, so the cost grows with the item
        // count. Here the tallest item gives the height, unlike in getItemHeight.
        if (getItemsCount() > 0) {
            // The widest item sets the natural width.
            for (int i = 0; i < getItemsCount(); i++) {
                View view = getItemView(i, 0);
                if (view == null) {
                    continue;
                }
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, view.getMeasuredWidth());
                itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // Height for mVisibleItems items: 5 items of 40 px with no padding give 200 px.
        // resolveSize then fits both sizes to the parent's specs.
        int height = itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = getHeight() / 2 - itemHeight / 2;

        // A band behind the current item
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, mCenterPaint);

        // One extra item on each side draws items scrolled partly into view at the edges: 5
        // visible items give half 3, so 7 items, with i from -3 to 3, in slots 0 to 6.
        int half = mVisibleItems / 2 + 1;
        int slot = 0;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = ((index % count) + count) % count;
            }
            View view = getItemView(index, slot++);
            if (view == null) {
                continue;
            }
            // Each view is sized to the padded width and the common item height, then drawn in
            // place by moving the canvas: across by the left padding, and down by centerTop plus i
            // items plus the scroll offset.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + mScrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
