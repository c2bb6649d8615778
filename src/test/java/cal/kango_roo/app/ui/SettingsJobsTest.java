/*
 * Drives the app's settings, news, sharing and device-calendar flows under Robolectric by building
 * real activities, tapping their views and answering their dialogs and started intents. Each test
 * opens the main screen through home, which keeps its controller in main and records it in opened;
 * open records every further screen the same way, and closeScreens tears them down newest first.
 * The small helpers end each tap, dialog choice and intent read with an idle of the main looper,
 * so posted work has run before the next assertion. Results are read back from the SQLHelper
 * singleton, PrefUtil and the server returned by TestServer.get, and tests whose screens work in
 * the background call readFeed or drain before asserting.
 */
package cal.kango_roo.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.Settings;
import cal.kango_roo.app.ShareLogin;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.TestServer;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.job.Jobs;
import cal.kango_roo.app.ui.activity.ExEventActivity_;
import cal.kango_roo.app.ui.activity.ExportActivity_;
import cal.kango_roo.app.ui.activity.LauncherActivity_;
import cal.kango_roo.app.ui.activity.SettingsIntroActivity_;
import cal.kango_roo.app.ui.activity.SettingsLicenseActivity_;
import cal.kango_roo.app.ui.activity.SettingsShiftPatternActivity_;
import cal.kango_roo.app.ui.activity.SettingsShiftPatternDetailActivity_;
import cal.kango_roo.app.ui.activity.SettingsSyncCalendarActivity_;
import cal.kango_roo.app.ui.activity.SettingsSyncCalendarDetailActivity_;
import cal.kango_roo.app.ui.activity.SettingsThemeActivity_;
import cal.kango_roo.app.ui.adapter.ScheduleGridViewAdapter;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.ui.fragmentactivity.SettingsInfoActivity_;
import cal.kango_roo.app.ui.service.RssService_;
import cal.kango_roo.app.utils.AssetsUtil;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.PrefUtil;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;

import devicecalendar.CalendarProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import server.ApiServer;

/**
 * The settings, news, sharing and device-calendar jobs, each begun on the main screen and driven through the
 * screens' own code as a user's taps would, with one harmless mistake each.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Application the shadows act on; activities and services the screens start are queued on it,
     * and started and readFeed pop them from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by home or open, in build order, so closeScreens can walk it
     * backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Controller of the latest main screen; tests pause and resume it so the screen reloads its
     * settings or news on resume.
     */
    private ActivityController<MainFragmentActivity_> main;

    /**
     * Runs after each test and destroys screens in reverse build order, so a screen started from
     * the main screen goes before it.
     */
    @After
    public void closeScreens() {
        // EventBus is static: a screen left registered would take the next test's events.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Going through pause, stop and destroy runs each screen's lifecycle callbacks rather
            // than just dropping the reference.
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Cancelling the confirmation leaves the stored theme at 1; confirming on the fifth page
     * stores 5 and repaints the calendar header.
     */
    @Test
    public void chosenThemeColoursTheMainScreen() {
        MainFragmentActivity_ home = home(R.id.btn_set);
        tap(home, R.id.settings_theme);
        SettingsThemeActivity_ themes = open(SettingsThemeActivity_.class, started());
        ViewGroup dots = themes.findViewById(R.id.pointGroup);

        // Cancelling the confirmation keeps the theme.
        dots.getChildAt(2).performClick();
        // themePage finds the page by the drawable it shows, not by child index, so the tap lands
        // on the page the third dot selected.
        themePage(themes, R.drawable.theme_03).findViewById(R.id.btn).performClick();
        // button2 is the dialog's negative button, button1 its positive one.
        button(android.R.id.button2);
        assertEquals(1, SQLHelper.getInstance().getSettings().getSelectedTheme());
        assertFalse(themes.isFinishing());

        dots.getChildAt(4).performClick();
        themePage(themes, R.drawable.theme_05).findViewById(R.id.btn).performClick();
        button(android.R.id.button1);
        assertTrue(themes.isFinishing());
        assertEquals(5, SQLHelper.getInstance().getSettings().getSelectedTheme());

        // The header colour is applied on resume, so the main screen is cycled once and then idled
        // for the posted refresh.
        main.pause().resume();
        idle();
        View title = calendar(home).findViewById(R.id.cTitle);
        assertTrue(calendar(home).isShown());
        // The expected colour is the theme's head colour string parsed by Color.parseColor,
        // compared with the header's ColorDrawable.
        assertEquals(Color.parseColor(SQLHelper.getInstance().getSelectedTheme().getHeadColor1()),
                ((ColorDrawable) title.getBackground()).getColor());
    }

    /**
     * Each settings checkbox is tapped once, except the memo-icon box, which is tapped twice and
     * ends where it began.
     */
    @Test
    public void displayOptionsAreStoredAndShapeTheCalendar() {
        // A regular member is logged in, so the fortune option is offered.
        SQLHelper.getInstance().updateLoginMsg(new ShareLogin(null, "kango@example.jp", "hash", "5", ""));
        // Sets the flag named loginfrist, used together with the login row stored just above.
        PrefUtil.put(PrefUtil.KeyBool.loginfrist, true);
        MainFragmentActivity_ home = home(R.id.btn_sch);
        // The fortune button's guide is up on the calendar; a tap closes it and the badge stays.
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("omikuji_tutorial")).dismiss();
        // Idling lets the dismissal finish before the badge is checked.
        idle();
        assertEquals(View.VISIBLE, calendar(home).findViewById(R.id.badge_omikuji).getVisibility());
        tap(home, R.id.btn_set);
        // Worked example: the memo-icon setting goes 1 to 0 to 1, while the other four flip once,
        // three settings reaching 1 and the fortune pref reaching false.
        for (int box : new int[]{R.id.settings_anothermonth, R.id.settings_autoInsert, R.id.settings_firstDayOfWeek,
                R.id.settings_defaultScheduleAllday, R.id.settings_show_omikuji, R.id.settings_autoInsert}) {
            tap(home, box); // the memo icon is switched off and, by a second tap, on again
        }
        Settings settings = SQLHelper.getInstance().getSettings();
        assertEquals(1, settings.getShowAnotherMonthSchedule());
        assertEquals(1, settings.getAutoInsertMemoIcon());
        assertEquals(1, settings.getWeekStartOfMonday());
        assertEquals(1, settings.getDefaultScheduleAllday());
        // The default passed is true, so a missing key would fail the assertion instead of
        // passing.
        assertFalse(PrefUtil.get(PrefUtil.KeyBool.show_omikuji, true));

        tap(home, R.id.btn_sch);
        View calendar = calendar(home);
        // With the week starting on Monday, the first item of the week-header adapter is Monday's
        // label.
        assertEquals("月", ((AdapterView<?>) calendar.findViewById(R.id.calendar_week)).getAdapter().getItem(0));
        // The fortune button stays visible while its badge is hidden once the option is off.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.button_omikuji).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.badge_omikuji).getVisibility());
    }

    @Test
    public void alarmSoundIsPreviewedAndTakenFromADeviceFileWithTheSnooze() throws IOException {
        // Notification and overlay permission are both granted before the alert switch is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        List<Object> played = new ArrayList<>();
        // Every data source given to a MediaPlayer is recorded, and each is reported as 1000 ms
        // long with no preparation delay, so the preview can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        MainFragmentActivity_ home = home(R.id.btn_set);
        tap(home, R.id.settings_shiftpattern);
        ListView patterns = open(SettingsShiftPatternActivity_.class, started()).findViewById(R.id.listView);
        // The first pattern is kept so the saved row can be looked up by its public id at the end.
        ShiftPattern first = (ShiftPattern) patterns.getAdapter().getItem(0);
        patterns.performItemClick(null, 0, 0);
        SettingsShiftPatternDetailActivity_ detail = open(SettingsShiftPatternDetailActivity_.class, started());
        tap(detail, R.id.check_alert);
        tap(detail, R.id.layout_snooze);
        // The snooze choices sit in the latest dialog; find walks its decor view for the first
        // ListView.
        ListView snoozes = find(ListView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 2 is the third snooze entry, the one whose label is checked at the end.
        snoozes.performItemClick(null, 2, 2);
        tap(detail, R.id.layout_sound);

        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("SoundDialog");
        ListView sounds = dialog.getView().findViewById(R.id.listView);
        // Row 1 is a built-in sound; picking it plays a preview, which lands in played.
        sounds.performItemClick(null, 1, 1);
        assertFalse(played.isEmpty());
        // The last row is the entry that opens the system document picker.
        int fromDevice = sounds.getCount() - 1;
        // A picked document no app answers for is refused, and the previewed sound stays chosen.
        sounds.performItemClick(null, fromDevice, fromDevice);
        // pick answers the picker with a content URI no provider is registered for.
        pick(detail, Uri.parse("content://gone/1"));
        assertEquals(detail.getString(R.string.sound_err_message), message());
        // The checked row stays at 1, the previewed sound.
        assertEquals(1, sounds.getCheckedItemPosition());

        // An empty file in the app's own external music directory; createNewFile returning true
        // proves it was not left by an earlier run.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "夜勤アラーム.mp3");
        assertTrue(file.createNewFile());
        sounds.performItemClick(null, fromDevice, fromDevice);
        pick(detail, Uri.fromFile(file));
        // Saving the dialog hands the picked name to the detail screen, which shows it after the
        // idle.
        dialog.getView().findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("夜勤アラーム.mp3", text(detail, R.id.text_sound));
        tap(detail, R.id.save);

        // The pattern is reread from the database, so the asserts check what was stored and not
        // just what is shown.
        ShiftPattern saved = SQLHelper.getInstance().findShiftPattern(first.getPublicId());
        // The sound is stored as the file URI's string form, not the bare file name shown on
        // screen.
        assertEquals(Uri.fromFile(file).toString(), saved.getSoundFileName());
        // The snooze id stored on the pattern resolves to the same display name the detail screen
        // shows.
        assertEquals(text(detail, R.id.text_snooze), SQLHelper.getInstance().getSnoozeDispName(saved.getSnoozeId()));
        assertEquals("10分", text(detail, R.id.text_snooze));
    }

    @Test
    public void guideLicenceAboutMailReviewRecommendAndSiteLinksOpen() {
        MainFragmentActivity_ home = home(R.id.btn_set);
        tap(home, R.id.settings_intro);
        SettingsIntroActivity_ intro = open(SettingsIntroActivity_.class, started());
        ViewPager pages = intro.findViewById(R.id.settings_intro_viewpager);
        // Jumps straight to page index 4 without animation.
        pages.setCurrentItem(4, false);
        for (int i = 0; i < pages.getChildCount(); i++) { // only the last page has its button
            // The pager keeps only some pages as children, so every child is checked and the
            // visible button is the one tapped.
            View close = pages.getChildAt(i).findViewById(R.id.btn);
            if (close.getVisibility() == View.VISIBLE) close.performClick();
        }
        assertTrue(intro.isFinishing());

        tap(home, R.id.settings_oss_license);
        SettingsLicenseActivity_ licence = open(SettingsLicenseActivity_.class, started());
        // The licence screen shows the asset file's text unchanged.
        assertEquals(AssetsUtil.readText("oss_license.txt"), text(licence, R.id.text_license));

        tap(home, R.id.settings_program);
        // The about entry opens a dialog rather than a screen.
        assertEquals(home.getString(R.string.about_program_message), message());
        tap(home, R.id.settings_report);
        // The report entry starts a mail intent with the receiver address from resources.
        Intent mail = started();
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{home.getString(R.string.report_reciver)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(home, R.id.settings_firebase_id);
        // The shared text embeds the installation id from FirebaseInstallations.
        assertEquals(home.getString(R.string.firebase_id_setting_text, FirebaseInstallations.getInstance().getId().getResult()),
                started().getStringExtra(Intent.EXTRA_TEXT));
        tap(home, R.id.settings_comment);
        // The review entry opens the store page for the app's own package.
        assertEquals("market://details?id=cal.kango_roo.app", started().getDataString());

        // Recommending through LINE where LINE is not installed starts nothing; mail offers the chooser.
        tap(home, R.id.settings_recommend);
        // Choice 1 of the recommend dialog; started returns null because nothing was started.
        choose(1);
        assertNull(started());
        tap(home, R.id.settings_recommend);
        // Choice 0 starts a chooser, so the send intent is read from its EXTRA_INTENT.
        choose(0);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.recommend_body), send.getStringExtra(Intent.EXTRA_TEXT));

        ((ListView) home.findViewById(R.id.settings_04)).performItemClick(null, 0, 0);
        // Row 0 of the settings_04 list opens the site URL.
        assertEquals(Constants.URL_KANGOROO, started().getDataString());
        tap(home, R.id.settings_privacyPolicy);
        assertEquals(Constants.URL_PRIVACY, started().getDataString());
    }

    @Test
    public void communityLinkCarriesTheTokenIssuedForTheLoggedInMember() throws Exception {
        ApiServer server = TestServer.get();
        // createUser returns the new member's id, checked against the token's owner at the end.
        int member = server.createUser("omikuji@example.jp", "pass");
        // Jobs.post logs in against the test server, and the reply is stored as the login screen
        // would store it.
        LoginFirst reply = new Gson().fromJson(Jobs.post("login_first.php", "email=omikuji@example.jp&password=pass"),
                LoginFirst.class);
        SQLHelper.getInstance().addLogin("omikuji@example.jp", reply, "2026-12-17 09:00:00"); // as the login screen does
        PrefUtil.put(PrefUtil.KeyBool.loginfrist, true);
        MainFragmentActivity_ home = home(R.id.btn_set);
        ((ListView) home.findViewById(R.id.settings_04)).performItemClick(null, 1, 1); // おみくじ
        // The link is opened only after the token request returns, so the test polls until an
        // activity has been started.
        Jobs.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent omikuji = started();
        // The token is read back from the URL, then the whole URL is compared, which proves it is
        // appended last after URL_OMIKUJI.
        String token = Uri.parse(omikuji.getDataString()).getQueryParameter("nasukare_token");
        assertEquals(Constants.URL_OMIKUJI + "&nasukare_token=" + token, omikuji.getDataString());
        // The server maps the issued token to the member who logged in.
        assertEquals(Integer.valueOf(member), server.communityTokenUser(token));

        // A pushed link on another host opens unchanged.
        open(LauncherActivity_.class, new Intent(app, LauncherActivity_.class).putExtra("google.message_id", "1")
                .putExtra("url", "https://example.com/?id=1"));
        // The launcher opens the pushed URL as given.
        assertEquals("https://example.com/?id=1", started().getDataString());
    }

    @Test
    public void newsFromTheFeedShowsUnreadBadgesAndAnOpenedItemIsRead() throws IOException {
        ApiServer server = TestServer.get();
        MainFragmentActivity_ home = home(R.id.btn_set);
        readFeed(); // the first read counts what the feed already holds as read
        assertEquals(View.GONE, home.findViewById(R.id.badge_new_set).getVisibility());
        server.addRssItem("夜勤明けの過ごし方", "休み方のコツ");
        server.addRssItem("新しいアイコン", "アイコンが増えました");
        // Resuming the main screen starts the news service again; readFeed then runs it.
        main.pause().resume();
        readFeed();
        // Two items were added after the first read, so two are unread.
        assertEquals(2, SQLHelper.getInstance().getRssUnreadNumber());
        View settings = home.getSupportFragmentManager().findFragmentByTag("setting_f").getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.badge_new_set).getVisibility()); // the tab's badge
        assertEquals(View.VISIBLE, settings.findViewById(R.id.badge_new).getVisibility()); // the news row's

        tap(home, R.id.settings_information);
        SettingsInfoActivity_ news = open(SettingsInfoActivity_.class, started());
        for (int tapped = 0; tapped < 2; tapped++) { // the same item is opened twice
            readFeed();
            ListView list = news.findViewById(R.id.mListView);
            View row = list.getAdapter().getView(0, null, list);
            // Row 0 is the item added last; its badge shows on the first pass and is hidden once
            // it has been opened.
            assertEquals(tapped == 0 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.mImageBadge).getVisibility());
            // Row 1 is never opened, so its badge stays visible on both passes.
            assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.mImageBadge).getVisibility());
            list.performItemClick(row, 0, 0);
            idle();
            WebView page = news.getSupportFragmentManager().findFragmentByTag("RssItemFragment").getView()
                    .findViewById(R.id.mWebView);
            // Robolectric's WebView loads nothing, so the finished callback is called by hand with
            // the last URL given to it.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            // The loaded URL holds the opened item's title, confirming row 0 is the newest item.
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("新しいアイコン"));
            // Stays 1 on the second pass: opening an already read item does not lower the count
            // again.
            assertEquals(1, SQLHelper.getInstance().getRssUnreadNumber());
            // Back closes the item view; the loop then rereads the feed for a fresh list.
            news.onBackPressed();
            idle();
        }
    }

    /**
     * Native graphics mode makes bitmap drawing real, so the picture written to storage is an
     * actual PNG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthIsSentAsAPngOrAsText() throws IOException {
        MainFragmentActivity_ home = home(R.id.btn_sch);
        View share = calendar(home).findViewById(R.id.calendar_right02);
        // Without mounted storage no picture can be made, and the screen says so.
        share.performClick();
        // Idling shows the share choices dialog; choice 2 asks for the picture.
        idle();
        choose(2);
        assertEquals("カレンダー画像の保存に失敗しました", message());

        // With storage mounted the picture can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share.performClick();
        idle();
        choose(2);
        // Plain idle runs only tasks already due; idleFor also runs those posted with a delay of
        // up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // Exactly one picture file exists, the one just written.
        File[] pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        // The stream URI's last path segment names that file.
        assertEquals(pictures[0].getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The first four bytes are the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(pictures[0].toPath()), 4));
        Calendar month = Constants.calStartDate;
        // Month is zero-based in Calendar, so one is added; a month value of 2 prints as 03.
        String header = String.format("%d年%02d月\n\r1日(", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(header));

        share.performClick();
        idle();
        // Choice 3 shares the month as plain text with the same header.
        choose(3);
        Intent text = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith(header));
    }

    @Test
    public void deviceCalendarsAreShownEditedAndTakeTheExport() throws Exception {
        // Registers CalendarProvider under the calendar authority so the resolver and the app's
        // own queries reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ContentResolver device = app.getContentResolver();
        // One calendar with owner access and one read only; the export later offers only the
        // first.
        long work = calendar(device, "仕事", CalendarContract.Calendars.CAL_ACCESS_OWNER);
        long holidays = calendar(device, "祝日", CalendarContract.Calendars.CAL_ACCESS_READ);
        Calendar day = Calendar.getInstance();
        // %tF formats the date as year-month-day, the form the shift rows are inserted with.
        String today = String.format("%tF", day);
        // Today at 10:00:00 local time.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 10, 0, 0);
        // set leaves the milliseconds untouched, so the divide and multiply by 1000 drops them; a
        // remainder of 1234 ms becomes 1000 ms, then the 234 ms are gone.
        long ten = day.getTimeInMillis() / 1000 * 1000, hour = 3600_000L, week = 7 * 24 * hour;
        event(device, work, "会議", ten, ten + hour, 0, null);
        // Lunch runs from 12:00 to 13:00.
        event(device, work, "ランチ", ten + 2 * hour, ten + 3 * hour, 0, null);
        // Starts 18:00 one week earlier and repeats weekly three times, so its second occurrence
        // falls today at 18:00, after lunch.
        event(device, work, "ヨガ", ten - week + 8 * hour, ten - week + 9 * hour, 0, "FREQ=WEEKLY;COUNT=3");
        // Midnight UTC of the day holding ten, the form an all-day event's start takes in UTC.
        long utcDay = ten - ten % (24 * hour);
        // The all-day event sits in the read-only calendar and heads the day list.
        event(device, holidays, "記念日", utcDay, utcDay + 24 * hour, 1, null);

        MainFragmentActivity_ home = home(R.id.btn_set);
        tap(home, R.id.settings_sync_calendar);
        // The sync screen's intent is kept so its result can be delivered back to the main screen
        // later.
        Intent syncScreen = started();
        SettingsSyncCalendarActivity_ sync = open(SettingsSyncCalendarActivity_.class, syncScreen);
        ListView calendars = sync.findViewById(R.id.listView);
        // drain waits for the background tasks that load the calendar list.
        drain();
        assertEquals(2, calendars.getCount()); // the Google calendars only
        for (int i = 0; i < 2; i++) {
            // Both calendars are checked for syncing.
            calendars.getAdapter().getView(i, null, calendars).findViewById(R.id.check).performClick();
        }
        // Row 0 opens the icon picker for the work calendar.
        calendars.performItemClick(null, 0, 0);
        SettingsSyncCalendarDetailActivity_ icon = open(SettingsSyncCalendarDetailActivity_.class, started());
        GridView icons = find(GridView.class, icon.findViewById(R.id.stamp));
        // Position 3 picks the fourth icon in the grid.
        icons.performItemClick(null, 3, 3);
        tap(icon, R.id.btn_save);
        tap(sync, R.id.btn_save);
        // Delivers the sync screen's result to the main screen as if the user had come back to it.
        shadowOf(home).receiveResult(syncScreen, Activity.RESULT_CANCELED, null); // back on the main screen
        drain();
        // Both ids are stored, in list order.
        assertArrayEquals(new long[]{work, holidays}, PrefUtil.getSyncCalendar());
        // The expected icon name comes from the grid's own item 3.
        String chosenIcon = BitmapIdUtils.getIcon1(((ScheduleGridViewAdapter) icons.getAdapter()).getList().get(3));
        assertEquals(chosenIcon, PrefUtil.getExCalendarIcon(work));

        tap(home, R.id.btn_sch);
        ListView day0 = calendar(home).findViewById(R.id.sch_list);
        // The all-day event comes first, then the timed events by start time.
        assertEquals(Arrays.asList("記念日", "会議", "ランチ", "ヨガ"), titles(day0.getAdapter()));
        tap(home, R.id.btn_list);
        ListView days = home.getSupportFragmentManager().findFragmentByTag("list_f").getView()
                .findViewById(R.id.listcalendar_LC);
        // Rows start at day 1 of the month, so today's row is at index date minus one.
        View todayRow = days.getAdapter().getView(day.get(Calendar.DATE) - 1, null, days);
        assertEquals(titles(day0.getAdapter()), titles(((ListView) todayRow.findViewById(R.id.list)).getAdapter()));

        // Rows 1 and 2 are the meeting and the lunch, since row 0 is the all-day event.
        ExEventActivity_ meeting = openEvent(home, day0, 1);
        ((TextView) meeting.findViewById(R.id.schedule_title_edit)).setText("会議（変更）");
        // Saving the edited title writes it to the device calendar.
        tap(meeting, R.id.schedule_right);
        ExEventActivity_ lunch = openEvent(home, day0, 2);
        tap(lunch, R.id.delete);
        // The positive button confirms the delete.
        button(android.R.id.button1);
        assertTrue(meeting.isFinishing() && lunch.isFinishing());

        tap(home, R.id.btn_sch);
        calendar(home).findViewById(R.id.calendar_right02).performClick();
        idle();
        // Choice 4 of the share dialog opens the export screen.
        choose(4);
        Intent exportScreen = started();
        // %tF also formats a long, here the millisecond time of the same hour tomorrow.
        String tomorrow = String.format("%tF", ten + 24 * hour);
        // Two shifts on today and tomorrow and one schedule tomorrow evening, all to be exported
        // into the work calendar.
        SQLHelper.getInstance().insertShift(1, today);
        SQLHelper.getInstance().insertShift(2, tomorrow);
        SQLHelper.getInstance().insertSchedule(new Schedule(null, 0, "勉強会", tomorrow + " 18:00", tomorrow + " 19:00",
                0, "資料", "1", "1", 0, "", 0, 0, null, null, null, null), null);
        for (int run = 0; run < 2; run++) { // a second export replaces the first
            ExportActivity_ export = open(ExportActivity_.class, exportScreen);
            if (run == 0) { // exporting before a calendar is chosen is refused
                tap(export, R.id.export_right);
                assertEquals(export.getString(R.string.export_msg_none), message());
            }
            tap(export, R.id.calendar_title);
            DialogFragment picker = (DialogFragment) export.getSupportFragmentManager().findFragmentByTag("CalendarTitleDialog");
            ListView writable = picker.getView().findViewById(R.id.listView);
            drain();
            // Only the owner-access calendar can be written to, so the picker lists one.
            assertEquals(1, writable.getCount());
            writable.performItemClick(null, 0, 0);
            picker.getView().findViewById(R.id.btn_save).performClick();
            tap(export, R.id.export_right);
            drain();
            assertEquals(export.getString(R.string.export_msg_finish), message());
        }
        // Rows come back in _id order: the edited meeting and the recurring yoga remain, lunch is
        // gone, then each exported shift and the schedule appear once, since the second export
        // replaced the first.
        assertEquals(Arrays.asList("会議（変更） メモ", "ヨガ メモ", "日勤 *nscale*", "準夜 *nscale*", "勉強会 資料[nscale]"),
                rows(device, work));
    }

    // ---- the device calendar's rows

    private static long calendar(ContentResolver device, String name, int access) {
        // Inserts a calendar row and returns its id, read from the last path segment of the
        // inserted row's URI.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        // The account type is the one the sync screen's list filters on.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google");
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, access);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff3366cc);
        return Long.parseLong(device.insert(CalendarContract.Calendars.CONTENT_URI, values).getLastPathSegment());
    }

    /**
     * Inserts one event; a single event gets DTEND, a recurring one a DURATION instead.
     */
    private static void event(ContentResolver device, long calendar, String title, long start, long end, int allDay,
                              String rrule) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendar);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, "メモ");
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.ALL_DAY, allDay);
        // All-day events use UTC, timed ones the default time zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, allDay == 1 ? "UTC" : TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.RRULE, rrule);
        if (rrule == null) {
            values.put(CalendarContract.Events.DTEND, end);
        } else {
            // Duration in seconds in ISO form; a one-hour event gives P3600S.
            values.put(CalendarContract.Events.DURATION, "P" + (end - start) / 1000 + "S");
        }
        device.insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * Returns title and description, joined by a space, for each event of one calendar in
     * insertion order.
     */
    private static List<String> rows(ContentResolver device, long calendar) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = device.query(CalendarContract.Events.CONTENT_URI, new String[]{"title", "description"},
                "calendar_id = ?", new String[]{String.valueOf(calendar)}, "_id")) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
        }
        return rows;
    }

    /**
     * Keeps only device-calendar events, skipping any other rows the day list holds.
     */
    private static List<String> titles(Adapter list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof ExCalendarEvent) titles.add(((ExCalendarEvent) list.getItem(i)).title);
        }
        return titles;
    }

    /**
     * Goes back to the calendar tab first, then taps the row with its built view so the click
     * handler gets a real view.
     */
    private ExEventActivity_ openEvent(MainFragmentActivity_ home, ListView day, int position) {
        tap(home, R.id.btn_sch);
        day.performItemClick(day.getAdapter().getView(position, null, day), position, position);
        return open(ExEventActivity_.class, started());
    }

    /** Waits for the AsyncTasks the screens started (serial, so one queued after them runs last). */
    private static void drain() throws InterruptedException {
        // Two passes, so tasks queued while the first pass idled are also waited for; each pass
        // fails if its marker task does not run within ten seconds.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks in order, so the latch opens only after every task
            // queued before it has run.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            idle();
        }
    }

    // ---- screens

    private MainFragmentActivity_ home(int tab) {
        // Replaces main with a fresh controller for this test's main screen.
        main = Robolectric.buildActivity(MainFragmentActivity_.class);
        opened.add(main);
        // setup creates, starts and resumes the screen and makes it visible.
        MainFragmentActivity_ home = main.setup().get();
        idle();
        tap(home, tab);
        return home;
    }

    /**
     * Builds the screen from the given intent, usually the one popped by started.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    private static View calendar(MainFragmentActivity_ home) {
        // The calendar tab's fragment, found by its tag.
        return home.getSupportFragmentManager().findFragmentByTag("cal_F").getView();
    }

    /**
     * Returns the pager child whose image was made from the given drawable, failing the test if no
     * page shows it.
     */
    private static View themePage(SettingsThemeActivity_ themes, int picture) {
        ViewPager pager = themes.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.item);
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == picture) return pager.getChildAt(i);
        }
        throw new AssertionError("no page showing the theme");
    }

    /** Answers the document picker the sound dialog opened. */
    private static void pick(Activity activity, Uri picked) {
        // Skips other for-result requests until the document picker's request is reached.
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_OPEN_DOCUMENT.equals(request.intent.getAction()));
        // Returns the picked URI as the result data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    private void readFeed() {
        // Pops every started service and runs only the news service, calling onHandleIntent on
        // this thread; any other service is dropped.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(RssService_.class.getName())) {
                Robolectric.buildIntentService(RssService_.class, service).create().get().onHandleIntent(service);
            }
        }
        idle();
    }

    /**
     * Idles first so the start has happened; returns null when nothing was started.
     */
    private Intent started() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The latest dialog must be an AppCompat list dialog; item is the position tapped.
     */
    private static void choose(int item) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    private static void button(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first search that returns the view itself or its first matching descendant, or null if
     * none.
     */
    private static <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Runs every main-looper task already due; delayed tasks need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
