package cal.kango_roo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.ui.activity.LauncherActivity_;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program (README "Start"), doing the host's part: the server replacement runs, a launcher tap opens
 * LauncherActivity_ (the device's calendars served by the stand-in provider), each activity started is opened in turn, a system screen answers, and what each screen shows is
 * printed. The user goes through the intro guide, closes dialogs with their first button and taps the five tabs.
 * Not named *Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /** The activities the last launch opened, in order. */
    static final List<String> screens = new ArrayList<>();
    static boolean verbose;

    @Test
    public void start() throws Exception {
        verbose = true;
        TestServer.get();
        Robolectric.setupContentProvider(devicecalendar.CalendarProvider.class, CalendarContract.AUTHORITY);
        System.out.println("== first launch");
        Activity main = launch();
        int[] tabs = {R.id.btn_sch, R.id.btn_shf, R.id.btn_list, R.id.btn_shf_public, R.id.btn_set, R.id.btn_sch};
        String[] names = {"予定", "シフト", "リスト", "共有", "設定", "予定"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(5);
            print("tab " + names[i], main.getWindow().getDecorView());
        }
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
        System.out.println("== second launch");
        launch();
    }

    /** A launcher tap; returns the main screen once it shows with no dialog over it. */
    static Activity launch() {
        screens.clear();
        List<Activity> stack = new ArrayList<>();
        stack.add(open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity_.class.getName())));
        for (int step = 0; step < 100; step++) {
            Activity top = stack.get(stack.size() - 1);
            settle(2);
            Intent next = shadowOf(top).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null && next.getComponent() != null) {
                stack.add(open(next));
            } else if (next != null) {
                answerSystem(top, next);
            } else if (dialog != null && dialog.isShowing()) {
                print("dialog", dialog.getWindow().getDecorView());
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (top instanceof MainFragmentActivity_) {
                return top;
            } else if (top.isFinishing()) {
                stack.remove(top);
                Activity caller = stack.get(stack.size() - 1);
                if (shadowOf(caller).peekNextStartedActivityForResult() != null) {
                    shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                            shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            } else {
                turnPage(top);
            }
        }
        throw new IllegalStateException("the main screen did not show: " + screens);
    }

    static Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            screens.add(type.getSimpleName());
            settle(3);
            print(type.getSimpleName(), activity.getWindow().getDecorView());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The permission request is allowed; from a settings screen the user comes back without a change. */
    static void answerSystem(Activity activity, Intent intent) {
        String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        print("system " + intent.getAction(), null);
        if (asked == null) {
            shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(asked);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
    }

    /** The intro guide: a swipe to the next page; on the last one a tap on its button, or one more swipe. */
    static void turnPage(Activity activity) {
        ViewPager pager = find(activity.getWindow().getDecorView());
        if (pager == null) return;
        int page = pager.getCurrentItem();
        print("page " + (page + 1) + "/" + pager.getAdapter().getCount(), null);
        if (page < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(page + 1, false);
            return;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn);
            if (button.isShown()) {
                print("tap", button);
                button.performClick();
                return;
            }
        }
        pager.beginFakeDrag();
        pager.endFakeDrag();
    }

    static ViewPager find(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main thread's queue while the program's own threads (a timer, Volley) do their part. */
    static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title and the visible texts under root. */
    static void print(String title, View root) {
        StringBuilder texts = new StringBuilder("[" + title + "]");
        collect(root, texts);
        if (verbose) System.out.println(texts);
    }

    static void collect(View view, StringBuilder texts) {
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
