/*
 * Builds a WheelView with ten numbered items outside any activity, measures and lays it out by
 * hand, then feeds it touch events to check its changing and clicking listeners. A slow upward
 * drag of 1.6 item heights moves the current item from 3 to 5 one step at a time, and a tap one
 * item below the middle reports the item under it. Both listeners append to one list, so the final
 * assert also checks the order of events.
 */
package cal.kango_roo.app.ui.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cal.kango_roo.app.ui.view.wheel.adapter.AbstractWheelTextAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date and time wheels: a drag settles on the item that passed the middle; a tap names the item under it. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void dragChangesTheCurrentItemAndTapReportsTheItemUnderIt() {
        Application app = RuntimeEnvironment.getApplication();
        WheelView wheel = new WheelView(app);
        // Item text is its index, and ten items leave room for the drag and the tap around item 3.
        wheel.setViewAdapter(new AbstractWheelTextAdapter(app, android.R.layout.simple_list_item_1, 0) {
            @Override
            protected CharSequence getItemText(int index) {
                return String.valueOf(index);
            }

            @Override
            public int getItemsCount() {
                return 10;
            }
        });
        List<String> events = new ArrayList<>();
        // The changing listener records each step as "old>new", so a move of two shows up as two
        // entries.
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addClickingListener((w, index) -> events.add("click " + index));
        // Setting the item fires the listener too, giving the first entry "0>3".
        wheel.setCurrentItem(3);

        // The width is fixed at 300 while the height is left unspecified, so the wheel picks its
        // own height from its visible items.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = wheel.getMeasuredHeight();
        wheel.layout(0, 0, 300, height);
        // Taken as an even share of the measured height, so touch offsets are in whole item
        // heights.
        int itemHeight = height / wheel.getVisibleItems();
        float middle = height / 2f;

        // Up by one and a half items, slowly: two items on, then settles there
        touch(wheel, MotionEvent.ACTION_DOWN, middle, 0);
        // The finger moves upward, which advances the wheel to later items.
        touch(wheel, MotionEvent.ACTION_MOVE, middle - itemHeight * 0.75f, 500);
        touch(wheel, MotionEvent.ACTION_MOVE, middle - itemHeight * 1.6f, 1000);
        // The long pause before release keeps the release slow; 1.6 items is past the half-way
        // point, so the wheel settles two items on, 3+2 = 5.
        touch(wheel, MotionEvent.ACTION_UP, middle - itemHeight * 1.6f, 5000);
        // Two seconds of looper time let the settling scroll finish before the item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, wheel.getCurrentItem());

        // A tap one item below the middle
        touch(wheel, MotionEvent.ACTION_DOWN, middle + itemHeight, 6000);
        touch(wheel, MotionEvent.ACTION_UP, middle + itemHeight, 6050);

        // Changes come one step at a time, and the tap adds only a click, not a change.
        assertEquals(List.of("0>3", "3>4", "4>5", "click 6"), events);
    }

    private static void touch(View view, int action, float y, long time) {
        long downTime = SystemClock.uptimeMillis();
        // The event time is offset from the down time by the given milliseconds, which sets the
        // gesture's timing; x stays fixed at 100.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + time, action, 100, y, 0);
        view.onTouchEvent(event);
        // Returns the event to the MotionEvent pool once the view has handled it.
        event.recycle();
    }
}
