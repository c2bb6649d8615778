package cal.kango_roo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start through StartProgram's host: a fresh install goes through the intro guide to the main screen, the next
 * launch straight to it; the application's start made the channels, the calendar-change job and the auto update.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallGoesThroughTheIntroThenTheNextLaunchStraightToTheMainScreen() throws Exception {
        TestServer.get();
        StartProgram.launch();
        assertEquals(Arrays.asList("LauncherActivity_", "GuideActiviy_", "SettingsIntroActivity_", "MainFragmentActivity_"),
                StartProgram.screens);
        StartProgram.launch();
        assertEquals(Arrays.asList("LauncherActivity_", "GuideActiviy_", "MainFragmentActivity_"), StartProgram.screens);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(4, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
        assertEquals("ShiftAutoUpdate", shadowOf(shadowOf(app.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }
}
