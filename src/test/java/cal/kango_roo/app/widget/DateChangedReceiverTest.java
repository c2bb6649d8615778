package cal.kango_roo.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A change of date asks both widgets to refresh, with the update broadcast they take as a refresh. */
@RunWith(RobolectricTestRunner.class)
public class DateChangedReceiverTest {

    @Test
    public void dateChangeSendsARefreshToBothWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        new DateChangedReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(MonthlyWidget.class.getName(), sent.get(0).getComponent().getClassName());
        assertEquals(WeeklyWidget.class.getName(), sent.get(1).getComponent().getClassName());
        for (Intent intent : sent) {
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction());
            // No extras: CalendarWidgetAbstract then looks the widgets up itself.
            assertNull(intent.getExtras());
        }
    }
}
