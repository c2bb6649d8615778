/*
 * Base AppWidgetProvider for the calendar widgets; subclasses choose monthly or weekly and whether
 * icons are split. Update broadcasts schedule a once-a-day unique periodic WorkManager job, named
 * after the subclass, and onDisabled cancels it. The job's UpdateWidgetWorker reads the two flags
 * from its input data and builds the full widget view: theme colors, a launch tap target, the
 * month title, a weekday header and the CalendarRemoteViews grid. It then hands that view to
 * MonthlyWidget or WeeklyWidget to push.
 */
package cal.kango_roo.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.activity.LauncherActivity_;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ArrayUtils;

public abstract class CalendarWidgetAbstract extends AppWidgetProvider {

    /**
     * Selects the 42-cell monthly grid or the 7-cell weekly grid; the value travels to the worker
     * as input data.
     */
    abstract boolean isMonthly();

    /**
     * Subclasses override this to lay out icons in quadrants.
     */
    boolean isSplit() {
        return false;
    }

    public void onReceive(Context context, Intent intent) {
        LogUtil.d(intent);
        String action = intent.getAction();
        // An update broadcast with no extras carries no widget ids, so this provider looks up its
        // own instances. Broadcasts with extras go to super.onReceive, which dispatches them to
        // onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) && intent.getExtras() == null) {
            ComponentName componentName = new ComponentName(context, getClass());
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(componentName);
            // No job is scheduled when the widget has no placed instances.
            if (ArrayUtils.isNotEmpty(appWidgetIds)) {
                startService(context);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtil.d(ArrayUtils.toString(appWidgetIds));
        // The ids are not needed, because the worker pushes one view to the widget class as a
        // whole.
        startService(context);
    }

    public void onDisabled(Context context) {
        LogUtil.d("onDisabled");
        super.onDisabled(context);
        // Uses the same unique name as startService, so only this subclass's job is cancelled.
        WorkManager.getInstance(context).cancelUniqueWork(getClass().getSimpleName());
    }

    private void startService(Context context) {
        LogUtil.d("startService");

        // WorkManager constructs the worker itself, so the monthly and split flags reach it only
        // through this input data.
        Data data = new Data.Builder()
                .putBoolean(UpdateWidgetWorker.KEY_MONTHLY, isMonthly())
                .putBoolean(UpdateWidgetWorker.KEY_SPLIT, isSplit())
                .build();
        // Runs once a day to refresh the calendar; WorkManager decides the exact time of each run.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(UpdateWidgetWorker.class, 1, TimeUnit.DAYS)
                .setInputData(data)
                .addTag(getClass().getSimpleName())
                .build();
        // REPLACE cancels any job already queued under this name, so repeated update broadcasts
        // leave a single job carrying the latest flags.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(getClass().getSimpleName(),
                ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Public and static so WorkManager can create it by class name with its (Context,
     * WorkerParameters) constructor.
     */
    public static class UpdateWidgetWorker extends Worker {
        static final String KEY_MONTHLY = "monthly";
        static final String KEY_SPLIT = "split";

        /**
         * Read in refresh before the view is built, because both the weekday header and the grid
         * start date depend on it.
         */
        private boolean mIsWeekStartOfMonday;

        private boolean mIsMonthly = true;
        private boolean mIsSplit = true;

        public UpdateWidgetWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
            LogUtil.d(getId() + " " + getTags());
        }

        @Override
        public void onStopped() {
            LogUtil.d("onStopped " + getId() + " " + getTags());
            super.onStopped();
        }

        @NonNull
        @Override
        public Result doWork() {
            LogUtil.d("doWork");

            Data data = getInputData();
            // A missing key defaults to true, which gives a monthly grid with split icons.
            mIsMonthly = data.getBoolean(KEY_MONTHLY, true);
            mIsSplit = data.getBoolean(KEY_SPLIT, true);
            refresh(getApplicationContext());

            // Reports success whenever refresh returns normally; there is no retry path.
            return Result.success();
        }

        private void refresh(Context context) {

            mIsWeekStartOfMonday = isWeekStartOfMonday();

            RemoteViews view = buildCreate(context);
            // The flag picks which widget class receives the view, matching the layout that
            // CalendarRemoteViews chose.
            if (mIsMonthly) {
                MonthlyWidget.pushWidgetUpdate(context, view);
            } else {
                WeeklyWidget.pushWidgetUpdate(context, view);
            }
        }

        private RemoteViews buildCreate(Context context) {

            Calendar calendar = Calendar.getInstance();

            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);

            // カラーセット
            view.setInt(R.id.image_title_background, "setColorFilter", ThemeUtil.getHeadColor1());
            view.setInt(R.id.layout_week_title, "setBackgroundColor", ThemeUtil.getHeadColor1());
            view.setInt(R.id.calendar_line, "setBackgroundColor", ThemeUtil.getListColor1());

            // タイトルバーのタップでアプリの起動
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(context, LauncherActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // From API 31 every PendingIntent must state its mutability; the intent here is fixed,
            // so immutable is enough.
            int pendingIntentFlag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentFlag |= PendingIntent.FLAG_IMMUTABLE;
            }
            view.setOnClickPendingIntent(R.id.background,
                    PendingIntent.getActivity(context, 0, intent, pendingIntentFlag));

            //X年X月
            view.setTextViewText(R.id.text_title, DateUtil.getString(calendar.getTime(), "yyyy年M月"));

            //曜日ヘッダーの作成
            view.removeAllViews(R.id.layout_week_title);
            // Built from the current calendar, which getCalendarStartDate clones and never
            // changes.
            RemoteViews header = createCalendarTitleView(context, calendar);
            view.addView(R.id.layout_week_title, header);

            //カレンダーの作成
            view.removeAllViews(R.id.layout_calendar);
            // The grid's first date as a yyyy-MM-dd string, the format that CalendarRemoteViews
            // parses.
            String startDate = getCalendarStartDate(calendar);
            RemoteViews calendarView = new CalendarRemoteViews(context, startDate, mIsMonthly, mIsSplit)
                    .createView();
            view.addView(R.id.layout_calendar, calendarView);

            return view;
        }

        private RemoteViews createCalendarTitleView(Context context, Calendar cal) {

            String[] titles = context.getResources().getStringArray(R.array.calendar_titles_en);

            int startWeek;
            // The monthly header follows the week-start preference. The weekly header starts on
            // today's weekday, because the weekly grid begins today.
            if (mIsMonthly) {
                startWeek = mIsWeekStartOfMonday ? Calendar.MONDAY : Calendar.SUNDAY;
            } else {
                startWeek = cal.get(Calendar.DAY_OF_WEEK);
            }

            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_header);
            for (int i = 0; i < 7; i++) {

                RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_header_cell);

                int calHeader = startWeek + i;

                // Calendar numbers weekdays from SUNDAY=1 to SATURDAY=7; a Monday start (2) plus 6
                // gives 8, which wraps to 1, Sunday.
                if (calHeader > Calendar.SATURDAY) {
                    calHeader -= Calendar.SATURDAY;
                }

                // Assumes the array lists Sunday first and has at least seven entries.
                item.setTextViewText(R.id.text_title, titles[calHeader - 1]);

                int titleColor = Color.WHITE;
                if (calHeader == Calendar.SATURDAY) {
                    titleColor = ThemeUtil.getSaturdayDefaultColor();
                } else if (calHeader == Calendar.SUNDAY) {
                    titleColor = ThemeUtil.getHolidayDefaultColor();
                }

                item.setTextColor(R.id.text_title, titleColor);
                view.addView(R.id.row_container, item);
            }
            return view;
        }

        /**
         * Returns the first date shown on the calendar.
         */
        private String getCalendarStartDate(Calendar cal) {

            // Cloned so the caller's calendar, still used for the header, stays on today.
            Calendar tmp = (Calendar) cal.clone();

            if (mIsMonthly) {
                tmp.set(Calendar.DAY_OF_MONTH, 1);
                // Backs up to the week's first day. If the 1st already falls on that day, it backs
                // a full week, so the grid opens with the previous week. Monday start: the 1st on
                // a Wednesday (4) goes back 2 days, on Sunday back 6, on Monday back 7.
                if (mIsWeekStartOfMonday) {
                    if (tmp.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        tmp.add(Calendar.DAY_OF_MONTH, -7);
                    } else if (tmp.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        tmp.add(Calendar.DAY_OF_MONTH, -6);
                    } else {
                        tmp.add(Calendar.DAY_OF_MONTH, -(tmp.get(Calendar.DAY_OF_WEEK) - 2));
                    }
                } else {
                    // Sunday start: the 1st on a Wednesday (4) goes back 3 days, and the 1st on a
                    // Sunday goes back 7.
                    if (tmp.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        tmp.add(Calendar.DAY_OF_MONTH, -7);
                    } else {
                        tmp.add(Calendar.DAY_OF_MONTH, -(tmp.get(Calendar.DAY_OF_WEEK) - 1));
                    }
                }
            }
            // In weekly mode nothing was moved, so this returns today's date.
            return DateUtil.getString(tmp.getTime(), "yyyy-MM-dd");
        }

        private static boolean isWeekStartOfMonday() {
            // An unset preference counts as 0, which means weeks start on Sunday.
            return PrefUtil.get(PrefUtil.KeyInt.weekStartOfMonday, 0) == 1;
        }
    }
}
