package cal.kango_roo.app;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.work.Configuration;

import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.event.AppForegroundStickyEvent;
import cal.kango_roo.app.event.AutoEvent;
import cal.kango_roo.app.ui.service.CalendarChangedJobService;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NotificationUtils;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import jp.probsc.commons.BaseApplication;

import org.apache.commons.io.FileUtils;

/**
 * Opens the database, hands out its DaoSession and owns the Volley request queue. WorkManager is
 * made on its first use from the configuration given here. On start it makes the notification
 * channels and sets the calendar-change job and the shift auto update; each time the app comes to
 * the foreground it posts the foreground and auto backup events.
 */
public class NsCalendarApplication extends BaseApplication implements Configuration.Provider {

    private static NsCalendarApplication sInstance;
    private static DaoSession sDaoSession;
    private static RequestQueue sRequestQueue;

    private MyOpenHelper mOpenHelper;

    public static NsCalendarApplication getInstance() {
        return sInstance;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    /**
     * The queue is made on the first request.
     */
    public static synchronized void addVolleyRequest(Request<?> request) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(sInstance);
        }
        sRequestQueue.add(request);
    }

    /**
     * DBの復元: replaces the database file with the one at path and opens it again.
     *
     * @param path 復元するDBファイル
     */
    public static synchronized void recreateDatabase(String path) {
        NsCalendarApplication app = sInstance;
        File dbFile = app.getDatabasePath(MyOpenHelper.getDbName());
        File copy = new File(dbFile.getPath() + ".restore");
        try {
            FileUtils.copyFile(new File(path), copy);
        } catch (IOException e) {
            // The current database stays in use.
            LogUtil.w(e);
            return;
        }
        app.mOpenHelper.close();
        SQLiteDatabase.deleteDatabase(dbFile);
        copy.renameTo(dbFile);
        app.openDatabase();
    }

    /**
     * Set here already, since Robolectric makes the manifest's receivers (AlarmShiftReceiver reads
     * the instance in its static fields) before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        openDatabase();
        NotificationUtils.createChannels();
        CalendarChangedJobService.scheduleJob(this);
        Utils.setMonthlyShiftAutoUpdate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int mStarted;

            @Override
            public void onActivityStarted(Activity activity) {
                // アプリがフォアグラウンドになった
                if (mStarted++ == 0) {
                    EventBus.getDefault().postSticky(new AppForegroundStickyEvent());
                    EventBus.getDefault().postSticky(new AutoEvent.AutoBackupStickyEvent());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStarted--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    private void openDatabase() {
        mOpenHelper = new MyOpenHelper(this);
        sDaoSession = new DaoMaster(mOpenHelper.getWritableDatabase()).newSession();
        // Only after a new database was created
        mOpenHelper.insertInitData();
    }
}
