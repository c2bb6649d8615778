package cal.kango_roo.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cal.kango_roo.app.TestServer;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.utils.PrefUtil;


import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

/** What the job tests share: a device with its storage, WorkManager (its start-up provider on a device), the server, waiting. */
public final class Jobs {

    static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** The open screens, top first: a screen that finishes is closed and the one below comes back, as on a device. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    private Jobs() {
    }

    /** A device with its storage mounted and the id the first-run guide sets; the server running. */
    static ApiServer start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefUtil.put(PrefUtil.KeyStr.hardware_id, "20250301090000"); // as the first-run guide sets it
        return TestServer.get();
    }

    /** Closes the screens still open, so that they leave the event bus. */
    static void close() {
        if (!screens.isEmpty()) screens.pop().pause().stop().destroy();
        while (!screens.isEmpty()) screens.pop().destroy();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        if (!screens.isEmpty()) screens.peek().pause().stop();
        screens.push(c);
        return c.get();
    }

    /** Opens the activity that the top screen started. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(screens.peek().get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (!screens.isEmpty()) screens.peek().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until done holds (Volley and WorkManager deliver there), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** True once the app's task queue (ApiService) has run empty since the last call or the last tap. */
    static boolean tasksDone() {
        return EventBus.getDefault().removeStickyEvent(ApiService.ApiServiceFinishEvent.class) != null;
    }

    /** The alert on top once it shows (not the loading dialog). */
    static AlertDialog alert() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the alert on top; returns its message. */
    static String press(int which) throws InterruptedException {
        AlertDialog d = alert();
        String message = message(d);
        tasksDone();
        d.getButton(which).performClick();
        idle();
        return message;
    }

    static void click(Activity a, int id) throws InterruptedException {
        await(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        tasksDone(); // what runs from here on counts
        a.findViewById(id).performClick();
        idle();
    }

    /** Types into an EditText or an InputEditText. */
    static void type(Activity a, int id, String text) throws InterruptedException {
        await(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        View v = a.findViewById(id);
        ((TextView) (v instanceof InputEditText ? ((InputEditText) v).getEditText() : v)).setText(text);
    }

    /** Taps row position of a list. */
    static void item(Activity a, int id, int position) throws InterruptedException {
        await(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        ListView list = a.findViewById(id);
        tasksDone();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Runs the service of this type that was started, as the system would. */
    static void runService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    static boolean shown(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    /** A call to the server as another device would make it; returns the JSON reply. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ns.baseUrl") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
