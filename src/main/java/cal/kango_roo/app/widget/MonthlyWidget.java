package cal.kango_roo.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Month calendar widget.
 */
public class MonthlyWidget extends CalendarWidgetAbstract {

    @Override
    boolean isMonthly() {
        return true;
    }

    /**
     * Shows the view on every monthly widget.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews view) {
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, MonthlyWidget.class), view);
    }

    /**
     * An update broadcast without extras, which makes the widget refresh itself.
     */
    public static void sendRefreshBroadcast(Context context) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, MonthlyWidget.class));
    }
}
