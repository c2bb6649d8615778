package cal.kango_roo.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * One-week widget from today. Its cells are tall enough for up to four icons in quadrants.
 */
public class WeeklyWidget extends CalendarWidgetAbstract {

    @Override
    boolean isMonthly() {
        return false;
    }

    @Override
    boolean isSplit() {
        return true;
    }

    /**
     * Shows the view on every weekly widget.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews view) {
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, WeeklyWidget.class), view);
    }

    /**
     * An update broadcast without extras, which makes the widget refresh itself.
     */
    public static void sendRefreshBroadcast(Context context) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, WeeklyWidget.class));
    }
}
