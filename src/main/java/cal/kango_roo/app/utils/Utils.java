/*
 * Static helpers for colour strings, Japanese public-holiday names, date arithmetic, screen
 * metrics, character-width conversion, hashing, AES encryption, URI decoding and AlarmManager
 * broadcasts. Schedule and shift alarms are registered as PendingIntents keyed by an action string
 * plus a request code. Each delete helper rebuilds that same key with FLAG_NO_CREATE, so it
 * cancels only a registration that already exists. Shift alarms carry their planned trigger time
 * and snooze interval as extras, and setRepeatAlert chains the next firing from the received
 * intent. Several methods read or change shared state in Constants, PrefUtil and SQLHelper;
 * resetCalendarStartDate reads calToday, so resetCalendarToday must run before it.
 */
package cal.kango_roo.app.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.model.ScheduleAlertDetail;
import cal.kango_roo.app.ui.receiver.AlarmScheduleReceiver;
import cal.kango_roo.app.ui.receiver.AlarmShiftReceiver;
import cal.kango_roo.app.ui.receiver.ShiftAutoUpdateReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.probsc.commons.utility.DateUtil;
import jp.probsc.commons.utility.InfoUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * All members are static, so the class is used without an instance.
 */
public class Utils {
  /**
   * 色をRGB(〜, 〜, 〜)からHTMLカラーコード(#ffffff)に変換
   */
  public static String RGBTo16(String color) {
    String code = "";

    // Only strings containing "rgb" are converted; anything else, such as an existing "#ffffff"
    // code, comes back unchanged from the else branch.
    if (color.contains("rgb")) {
      color = color.replace("rgb(", "");
      color = color.replace(")", "");

      String[] colors = color.split(",");
      code += "#";

      // Each component is split into two hex digits by division and remainder. For "rgb(255, 0,
      // 16)": 255 gives 15 and 15 ("FF"), 0 gives "00", and 16 gives 1 and 0 ("10"), so the result
      // is "#FF0010".
      for (int i = 0; i < colors.length; i++) {
        // Spaces are stripped before parsing, so "rgb(1, 2, 3)" and "rgb(1,2,3)" convert the same
        // way; a non-numeric component throws NumberFormatException.
        int colVal = Integer.parseInt(colors[i].replaceAll(" ", ""));
        int first = colVal / 16;
        int second = colVal % 16;

        // それぞれを16進数の文字に変換
        String code_first = "";
        String code_second = "";

        // Digit values 10 to 15 become upper-case letters, and 0 to 9 stay decimal digits through
        // the default branch.
        switch (first) {
          case 10:
            code_first = "A";
            break;
          case 11:
            code_first = "B";
            break;
          case 12:
            code_first = "C";
            break;
          case 13:
            code_first = "D";
            break;
          case 14:
            code_first = "E";
            break;
          case 15:
            code_first = "F";
            break;
          default:
            code_first = "" + first;
        }

        switch (second) {
          case 10:
            code_second = "A";
            break;
          case 11:
            code_second = "B";
            break;
          case 12:
            code_second = "C";
            break;
          case 13:
            code_second = "D";
            break;
          case 14:
            code_second = "E";
            break;
          case 15:
            code_second = "F";
            break;
          default:
            code_second = "" + second;
        }

        String rgb = code_first + code_second;
        code += rgb;
      }

      return code;

    } else {
      return color;

    }
  }

  /**
   * The old value is cloned first because calToday is updated in place. The method returns true
   * only when the new time falls on a different calendar day from the stored one.
   */
  public static boolean resetCalendarToday() {
    // メモリ上のcalTodayを現時刻にリセット
    Calendar prevToday = (Calendar) Constants.calToday.clone();
    Constants.calToday.setTimeInMillis(System.currentTimeMillis());
    // setTimeInMillis leaves firstDayOfWeek alone, so it is reapplied here to follow the current
    // Constants.iFirstDayOfWeek.
    Constants.calToday.setFirstDayOfWeek(Constants.iFirstDayOfWeek);
    return !DateUtils.isSameDay(Constants.calToday, prevToday);
  }

  /**
   * メモリ上のcalStartDateを更新
   */
  public static void resetCalendarStartDate() {
    // calStartDateにcalTodayの値を代入（同じインスタンスを参照しないようコピー）
    if (Constants.calSelected.getTimeInMillis() == 0) {
      // A calSelected of 0 millis means no day is selected, so the start date falls back to
      // calToday. Copying the millis, rather than assigning the object, keeps the calendars
      // independent.
      Constants.calStartDate.setTimeInMillis(Constants.calToday.getTimeInMillis());
      Constants.calStartDate.setFirstDayOfWeek(Constants.iFirstDayOfWeek);
    } else {
      Constants.calStartDate.setTimeInMillis(Constants.calSelected.getTimeInMillis());
      Constants.calStartDate.setFirstDayOfWeek(Constants.iFirstDayOfWeek);
    }
  }

  /**
   * スケジュールアラームをセット
   */
  public static void setAlert(ScheduleAlertDetail data, Context context) {
    // Without alarm permission nothing is registered and no earlier alarm is touched.
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }

    Intent intent = new Intent(context, AlarmScheduleReceiver.class);
    // The action string is the schedule id. Together with request code data.id, it forms the key
    // that deleteAlert(ScheduleAlertDetail, ...) rebuilds; extras play no part in that match.
    intent.setAction(String.valueOf(data.id));
    // ID
    intent.putExtra("id", data.id);
    // 予定タイトル
    intent.putExtra("title", data.title);
    // 予定メモ
    intent.putExtra("memo", data.memo);
    // 予定開始日時
    intent.putExtra("time", data.startDateTime);
    // 予定終了日時
    intent.putExtra("endtime", data.endDateTime);

    // APP_VERを設定
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode(context));

    // FLAG_UPDATE_CURRENT replaces the extras of an already registered intent with the same key,
    // so setting an edited schedule again refreshes its title and times. API 31 and later require
    // an explicit mutability flag, hence FLAG_IMMUTABLE.
    int flag = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    // IntentでBroadcastするためにPendingIntentで包む
    PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            data.id,
            intent,
            flag
    );

    // INPUT: yyyy-MM-dd HH:mm
    String[] dateStr = data.alertDateTime.substring(0, 10).split("-");
    // alertDateTime must be "yyyy-MM-dd HH:mm". The first 10 characters give year, month and day,
    // and the last 5 give hour and minute; a tail of "07:30" sets hour 7 and minute 30.
    String[] timeStr = StringUtils.right(data.alertDateTime, 5).split(":");
    // アラートセット
    Calendar c = Calendar.getInstance();
    c.set(Calendar.YEAR, Integer.valueOf(dateStr[0]));
    // Calendar months are zero-based, so a "03" in the string is stored as 2.
    c.set(Calendar.MONTH, Integer.valueOf(dateStr[1]) - 1);
    c.set(Calendar.DATE, Integer.valueOf(dateStr[2]));
    c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeStr[0]));
    c.set(Calendar.MINUTE, Integer.valueOf(timeStr[1]));
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);

    // Alert times at or before now are not handed to AlarmManager, although the PendingIntent
    // above has already been created.
    long time = c.getTimeInMillis();
    // AlertDateTimeが未来の場合
    if (time > System.currentTimeMillis()) {
      // AlertManagerにPendingIntentを登録。
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // setAlarmClock schedules an exact alarm that also fires in Doze; the null argument means no
      // intent is given for showing the alarm's details.
      alarmManager.setAlarmClock(
              new AlarmManager.AlarmClockInfo(time, null),
              pendingIntent
      );
    }
  }

  /**
   * スケジュールアラームを削除
   */
  public static void deleteAlert(ScheduleAlertDetail data, Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, AlarmScheduleReceiver.class);
    intent.setAction(String.valueOf(data.id));

    // With FLAG_NO_CREATE, getBroadcast returns null instead of creating an intent, so a schedule
    // with no registration is skipped.
    int flag = PendingIntent.FLAG_NO_CREATE;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flag = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
    }

    // The action and request code must equal those used in setAlert for this lookup to find the
    // registration.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, data.id, intent, flag);
    if (pendingIntent != null) {
      alarmManager.cancel(pendingIntent);
    }
  }

  /**
   * シフトアラームをセット
   */
  public static void setAlert(ShiftPattern pattern, MemberSche data, Context context) {
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }

    // Both shift alarm slots for this schedule are cancelled first. Setting alertDaysBefore to
    // null therefore removes an old alarm, and a new time replaces the old one instead of adding
    // to it.
    deleteAlert(data, context);

    // アラート日数が未設定の場合はアラートを設定しない
    if (data.getAlertDaysBefore() == null) {
      return;
    }

    // The int addition runs before the string concatenation, so publicId 5 yields action
    // "100005start" and request code 100005.
    String intentKey = data.getPublicId() + 100000 + "start";
    int requestCode = data.getPublicId() + 100000;

    // INPUT:  yyyy-MM-dd
    String[] dateStr = data.getDate().split("-");
    String[] timeStr = data.getAlertTime().split(":");

    // アラートセット
    Calendar alarmCal = Calendar.getInstance();
    alarmCal.set(Calendar.YEAR, Integer.valueOf(dateStr[0]));
    alarmCal.set(Calendar.MONTH, Integer.valueOf(dateStr[1]) - 1);
    alarmCal.set(Calendar.DATE, Integer.valueOf(dateStr[2]));
    // The alert fires alertDaysBefore days before the shift date, at alertTime. A value of 1 with
    // "06:00" gives 06:00 on the preceding day; add() rolls over month and year boundaries.
    alarmCal.add(Calendar.DATE, (data.getAlertDaysBefore()) * -1);
    alarmCal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeStr[0]));
    alarmCal.set(Calendar.MINUTE, Integer.valueOf(timeStr[1]));
    alarmCal.set(Calendar.SECOND, 0);
    alarmCal.set(Calendar.MILLISECOND, 0);

    // 現在の時刻をログ出力する
    Calendar now = Calendar.getInstance();
    now.setTimeInMillis(System.currentTimeMillis());
    LogUtil.d("[now  ]", DateUtil.getString(now.getTime(), "yyyy-MM-dd HH:mm"));
    LogUtil.d("[alarm]", DateUtil.getString(alarmCal.getTime(), "yyyy-MM-dd HH:mm"));

    // set alert
    Intent intent = new Intent(context, AlarmShiftReceiver.class);
    intent.setAction(intentKey);
    // ID
    intent.putExtra("id", requestCode);
    // 予定名
    intent.putExtra("dispName", pattern.getDispName());
    // シフト色
    intent.putExtra("dispColor", pattern.getDispColor());
    // 予定日付
    intent.putExtra("date", data.getDate());
    // 開始時刻
    intent.putExtra("time", data.getWorkTimeStart());
    // サウンド
    intent.putExtra("soundFileName", data.getSoundFileName());
    // スヌーズ時間間隔
    int snoozeIntervalTime = SQLHelper.getInstance().getSnoozeIntervalTime(data.getSnoozeId()) * 60 * 1000;
    intent.putExtra("interval", snoozeIntervalTime);
    // スヌーズが有効かどうか
    intent.putExtra("isSnoozeEnabled", snoozeIntervalTime > 0);
    // 振動機能
    intent.putExtra("isVibrateEnabled", data.isVibration());
    // 実行時間
    long triggerAtMillis = alarmCal.getTimeInMillis();
    // The planned time travels in the extras, so setRepeatAlert can compute the next snooze as
    // this value plus the interval.
    intent.putExtra("triggerAtMillis", triggerAtMillis);
    // APP_VERを設定
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode(context));

    int flag = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    // IntentでBroadcastするためにPendingIntentで包む
    PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            flag
    );

    // アラート時刻が未来の場合
    if (triggerAtMillis > System.currentTimeMillis()) {
      // AlertManagerにPendingIntentを登録。
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // Only future trigger times are registered, as in the schedule alarm.
      alarmManager.setAlarmClock(
              new AlarmManager.AlarmClockInfo(triggerAtMillis, null),
              pendingIntent
      );
    }
  }

  /**
   * シフトアラームをセット（繰り返し）
   */
  public static void setRepeatAlert(Intent intent, Context context) {
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }

    Intent nextIntent = new Intent(context, AlarmShiftReceiver.class);
    String action = intent.getAction();
    // All extras are copied to the next intent, so the chained alarm delivers the same sound,
    // colour and interval. Reusing the action keeps the PendingIntent key of the original alarm.
    Bundle extras = intent.getExtras();
    int id = intent.getIntExtra("id", 0);

    // Intent IDをセット
    nextIntent.setAction(action);

    // Bundleを次のIntentに渡す
    if (extras != null) {
      nextIntent.putExtras(extras);
    }

    // The next firing is the previous planned time plus the interval, not now plus the interval: a
    // planned 06:00 with interval 300000 gives 06:05 whenever the receiver ran. A missing interval
    // extra adds 0.
    long triggerAtMillis = intent.getLongExtra("triggerAtMillis", 0) + intent.getIntExtra("interval", 0);
    nextIntent.putExtra("triggerAtMillis", triggerAtMillis);

    // もしアラームセットの時間が過去なら繰り返しアラームは設定しない
    if (triggerAtMillis < System.currentTimeMillis()) {
      // A time already past ends the chain: deleteAlert cancels the registration and clears the
      // stored alarm count for this action.
      deleteAlert(action, id, context);

    } else {
      // The PendingIntent here is built from the application context; with the same action and id,
      // it updates the existing registration in place.
      int flag = PendingIntent.FLAG_UPDATE_CURRENT;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
      }

      // IntentでBroadcastするためにPendingIntentで包む
      PendingIntent pendingIntent = PendingIntent.getBroadcast(
              NsCalendarApplication.getInstance(),
              id,
              nextIntent,
              flag
      );

      // AlertManagerにPendingIntentを登録
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmManager.setAlarmClock(
              new AlarmManager.AlarmClockInfo(triggerAtMillis, null),
              pendingIntent
      );
    }
  }

  /**
   * シフトアラームを削除
   */
  public static void deleteAlert(MemberSche data, Context context) {
    // These are the keys that setAlert(ShiftPattern, ...) uses. A second slot is derived from the
    // already offset code, so publicId 5 gives "100005start"/100005 first and
    // "200005start2"/200005 second.
    String intentKey = data.getPublicId() + 100000 + "start";
    int requestCode = data.getPublicId() + 100000;
    deleteAlert(intentKey, requestCode, context);

    // 2つ目のアラームも削除
    intentKey = requestCode + 100000 + "start2";
    requestCode += 100000;
    deleteAlert(intentKey, requestCode, context);
  }

  /**
   * シフトアラームを削除
   */
  public static void deleteAlert(String intentKey, int requestCode, Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, AlarmShiftReceiver.class);
    intent.setAction(intentKey);

    // FLAG_NO_CREATE yields null when no matching registration exists, so only an existing alarm
    // is cancelled.
    int flag = PendingIntent.FLAG_NO_CREATE;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flag = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
    }

    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);
    if (pendingIntent != null) {
      alarmManager.cancel(pendingIntent);
    }
    // The count kept in PrefUtil under this action is removed even when no registration was found.
    PrefUtil.removeAlarmCount(intentKey);
  }

  /**
   * 月の自動更新タスクをセットする
   */
  public static void setMonthlyShiftAutoUpdate(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, ShiftAutoUpdateReceiver.class);
    intent.setAction("ShiftAutoUpdate");
    // APP_VERを設定
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode(context));

    // The fixed action and request code 0 mean that repeated calls replace one registration
    // instead of stacking alarms.
    int flag = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            flag
    );

    Calendar truncatedTodayCal = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE);
    // 本日AM0:00から6時間の間のどこかにランダムで実行する
    truncatedTodayCal.add(Calendar.MINUTE, new Random().nextInt((int) TimeUnit.HOURS.toMinutes(6)));
    long triggerAtMillis = truncatedTodayCal.getTimeInMillis();

    // RTC does not wake the device. setAndAllowWhileIdle, on API 23 and later, lets the alarm fire
    // during Doze; older levels use plain set.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
    } else {
      alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerAtMillis, pendingIntent);
    }
  }

  // リストから重複するデータを取り除く
  public static List<String> distinct(List<String> list) {
    // Keeps the first occurrence of each string in its original order, and removes later
    // duplicates from the passed list itself, so the caller's list changes too. ["a","b","a"]
    // returns ["a","b"] and leaves the input as ["a","b"]. Elements must be non-null because
    // equals is called on them.
    List<String> result = new ArrayList<String>();
    int i, j;

    for (i = 0; i < list.size(); i++) {
      for (j = 0; j < list.size(); j++) {
        // 重複があった場合
        if (list.get(i).equals(list.get(j))) {
          // 重複箇所が、今追加しようとしている箇所ではない場合
          if (i != j) {
            list.remove(j);
            // j steps back after a removal, so the element that shifted into slot j is still
            // compared.
            j--;
          } else {
            result.add(list.get(i));
          }
        }
      }
    }
    return result;
  }

  // SoftInputを表示
  public static void showSoftInput(Context context) {
    InputMethodManager inputMethodManager =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput shows the keyboard when it is hidden but hides it when it is already shown.
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }

  // SoftInputを隠す
  public static void hideSoftInput(Context context, View v) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The view supplies the window token whose keyboard is hidden.
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  // 指定年月の最初の月曜日の日付を返す
  public static int getFirstMonday(int year, int month) {
    Calendar tempCal;
    int day;

    // month is 1-based. Day-of-week 2 is Calendar.MONDAY, and one of the first seven days is
    // always a Monday, so the loop returns 1 to 7; a month starting on a Thursday gives 5.
    for (day = 1; day < 8; day++) {
      tempCal = Calendar.getInstance();
      tempCal.set(year, month - 1, day);
      if (tempCal.get(Calendar.DAY_OF_WEEK) == 2) {
        break;
      }
    }
    return day;
  }

  /**
   * 祝日かどうかを判定
   */
  public static boolean isFestival(Calendar cal) {
    // Any non-empty name counts as a holiday, including substitute and citizens' holidays.
    return StringUtils.isNotEmpty(isFestvialStr(cal));
  }

  /**
   * 祝日名を返す（祝日でない場合は空文字）
   */
  public static String isFestvialStr(Calendar cal) {
    // The checks run in order and the first match returns. festivalVal holds the day of week,
    // where 2 is Monday; each substitute check asks whether the day after a fixed holiday is a
    // Monday, meaning the holiday fell on a Sunday.
    int monthVal = cal.get(Calendar.MONTH) + 1;
    int dayVal = cal.get(Calendar.DATE);
    int festivalVal = cal.get(Calendar.DAY_OF_WEEK);
    int yearVal = cal.get(Calendar.YEAR);

    // 1月1日元日
    if (monthVal == 1 && dayVal == 1) return "元日";

    // 振替休日(1/2が月曜)
    if (monthVal == 1 && dayVal == 2 && festivalVal == 2) return "振替休日";

    // 成人の日(1月の第2月曜日）
    if (monthVal == 1 && dayVal == getFirstMonday(yearVal, monthVal) + 7) return "成人の日";

    // 2月11日建国記念の日
    if (monthVal == 2 && dayVal == 11) return "建国記念の日";

    // 振替休日(2/12が月曜)
    if (monthVal == 2 && dayVal == 12 && festivalVal == 2) return "振替休日";

    // 2020年以降、2/23天皇誕生日
    if (yearVal >= 2020 && monthVal == 2 && dayVal == 23) return "天皇誕生日";

    // 2020年以降、振替休日(2/24が月曜)
    if (yearVal >= 2020 && monthVal == 2 && dayVal == 24 && festivalVal == 2) return "振替休日";

    // 春分の日
    if (monthVal == 3 && (1979 < yearVal && yearVal < 2100)) {
      // For 1980 to 2099 the equinox day is a linear drift minus a leap-year correction. For 1980
      // this yields 20 in March and 23 in September.
      int spring = (int) (20.8431 + 0.242194 * (yearVal - 1980)) - ((yearVal - 1980) / 4);
      if (dayVal == spring) return "春分の日";
      else if (dayVal == spring + 1 && festivalVal == 2) return "振替休日";
    }

    // 4月29日昭和の日
    if (monthVal == 4 && dayVal == 29) return "昭和の日";
    // April 30 is a substitute holiday only when it is a Monday, after a Sunday April 29.
    if (monthVal == 4 && dayVal == 30 && festivalVal == 2) return "振替休日";

    // 5/3憲法記念日
    if (monthVal == 5 && dayVal == 3) return "憲法記念日";

    // 5/4みどりの日
    if (monthVal == 5 && dayVal == 4) return "みどりの日";

    // 5/5こどもの日
    if (monthVal == 5 && dayVal == 5) return "こどもの日";

    // 振替休日(5/6が月〜水曜)
    if (monthVal == 5 && dayVal == 6 && (festivalVal == 2 || festivalVal == 3 || festivalVal == 4)) return "振替休日";

    // 2020 and 2021 use fixed July dates, and other years use the third Monday of July (first
    // Monday + 14).
    if (yearVal == 2020) {
      // 7月23日海の日
      if (monthVal == 7 && dayVal == 23) return "海の日";
    } else if (yearVal == 2021) {
      // 7月22日海の日
      if (monthVal == 7 && dayVal == 22) return "海の日";
    } else {
      // 第3月曜海の日
      if (dayVal == getFirstMonday(yearVal, monthVal) + 14 && monthVal == 7) return "海の日";
    }

    if (yearVal == 2020) {
      // 8月10日山の日
      if (monthVal == 8 && dayVal == 10) return "山の日";
    } else if (yearVal == 2021) {
      // 8月8日山の日
      if (monthVal == 8 && dayVal == 8) return "山の日";
      // 振替休日(8/9)
      if (monthVal == 8 && dayVal == 9) return "振替休日";
    } else if (2016 <= yearVal) {
      // 8月11日山の日
      if (monthVal == 8 && dayVal == 11) return "山の日";
      // 振替休日(8/12が月曜)
      if (monthVal == 8 && dayVal == 12 && festivalVal == 2) return "振替休日";
    }

    // 敬老の日(9月第3月曜日)
    if (monthVal == 9 && dayVal == getFirstMonday(yearVal, monthVal) + 14) return "敬老の日";

    // 秋分の日
    if (monthVal == 9 && (1979 < yearVal && yearVal < 2100)) {
      int autumn = (int) (23.2488 + 0.242194 * (yearVal - 1980)) - ((yearVal - 1980) / 4);
      if (dayVal == autumn) return "秋分の日";
      else if ((dayVal - 1) == autumn && festivalVal == 2) return "振替休日";
    }

    // 国民の休日
    if (monthVal == 9 && (dayVal - 1) == getFirstMonday(yearVal, monthVal) + 14 && (2008 < yearVal && yearVal < 2100)) {
      int autumn = (int) (23.2488 + 0.242194 * (yearVal - 1980)) - ((yearVal - 1980) / 4);
      if ((dayVal + 1) == autumn) return "国民の休日";
      else if ((dayVal + 1) == autumn + 1 && festivalVal == 2) return "振替休日";
    }

    // For 2020 and 2021 only the July dates apply, because the else-if chain skips the October
    // second-Monday rule; otherwise the year picks which of the two names is returned.
    if (yearVal == 2020) {
      // 2020年、7月24日スポーツの日
      if (monthVal == 7 && dayVal == 24) return "スポーツの日";
    } else if (yearVal == 2021) {
      // 2021年、7月23日スポーツの日
      if (monthVal == 7 && dayVal == 23) return "スポーツの日";
    } else if (monthVal == 10 && dayVal == getFirstMonday(yearVal, monthVal) + 7) {
      // 10月第2月曜日の体育の日
      return yearVal <= 2019 ? "体育の日" : "スポーツの日";
    }

    // 11月3日文化の日
    if (monthVal == 11 && dayVal == 3) return "文化の日";

    // 振替休日(11/4が月曜)
    if (monthVal == 11 && dayVal == 4 && festivalVal == 2) return "振替休日";

    // 11月23日勤労感謝の日
    if (monthVal == 11 && dayVal == 23) return "勤労感謝の日";

    // 振替休日(11/24月曜)
    if (monthVal == 11 && dayVal == 24 && festivalVal == 2) return "振替休日";

    // The December birthday applies only through 2018 and the February one from 2020, so 2019 has
    // neither.
    if (yearVal <= 2018) {
      // 12月23日天皇誕生日
      if (monthVal == 12 && dayVal == 23) return "天皇誕生日";

      // 振替休日(12月24日が月曜)
      if (monthVal == 12 && dayVal == 24 && festivalVal == 2) return "振替休日";
    }
    // These one-off dates are checked only for 2019 and after every general rule, so an earlier
    // match takes precedence.
    if (yearVal == 2019) {
      // 2019年4/30国民の休日
      if (monthVal == 4 && dayVal == 30) return "国民の休日";

      // 5/1即位の日（祝日）
      if (monthVal == 5 && dayVal == 1) return "即位の日";

      // 5/2国民の休日
      if (monthVal == 5 && dayVal == 2) return "国民の休日";

      // 10/22即位礼正殿の儀
      if (monthVal == 10 && dayVal == 22) return "即位礼正殿の儀";
    }

    // それ以外
    return "";
  }

  // 文字列を全角に変換
  public static String ToSBC(String inStr) {
    // 全角に変換すべき文字列を控えておく
    char[] c = inStr.toCharArray();
    // Printable ASCII from '!' (0x21) to '~' (0x7E) shifts by 65248 (0xFEE0) into the full-width
    // forms block, so 'A' 0x41 becomes 0xFF21. The space maps separately to U+3000, and other
    // characters pass through.
    for (int i = 0; i < c.length; i++) {
      if (c[i] == ' ') {
        // 空白の場合は全角の空白に変換
        c[i] = '　';

      } else if (c[i] > ' ' && c[i] < '\177') {
        // 半角の場合は全角に変換
        c[i] = (char) (c[i] + 65248);
      }
    }
    return new String(c);
  }

  // 文字列を半角に変換
  public static String ToDBC(String inStr) {
    // 半角に変換すべき文字を控えておく
    char[] c = inStr.toCharArray();
    // This reverses ToSBC for 0xFF01 to 0xFF5E and for U+3000, then converts full-width katakana
    // to half-width. The result can be longer than the input.
    for (int i = 0; i < c.length; i++) {
      if (c[i] == '　') {
        // 全角の空白の場合は半角に変換
        c[i] = ' ';

      } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
        // 全角の場合は半角に変換
        c[i] = (char) (c[i] - 65248);
      }
    }
    return zenkakuKatakanaToHankakuKatakana(new String(c));
  }

  // 全角カタカナと半角カタカナの対応表
  private static final char ZENKAKU_KATAKANA[] = {
          '\u30a1', '\u30a2', '\u30a3', '\u30a4', '\u30a5', '\u30a6', '\u30a7', '\u30a8', '\u30a9', '\u30aa',
          '\u30ab', '\u30ac', '\u30ad', '\u30ae', '\u30af', '\u30b0', '\u30b1', '\u30b2', '\u30b3', '\u30b4',
          '\u30b5', '\u30b6', '\u30b7', '\u30b8', '\u30b9', '\u30ba', '\u30bb', '\u30bc', '\u30bd', '\u30be',
          '\u30bf', '\u30c0', '\u30c1', '\u30c2', '\u30c3', '\u30c4', '\u30c5', '\u30c6', '\u30c7', '\u30c8',
          '\u30c9', '\u30ca', '\u30cb', '\u30cc', '\u30cd', '\u30ce', '\u30cf', '\u30d0', '\u30d1', '\u30d2',
          '\u30d3', '\u30d4', '\u30d5', '\u30d6', '\u30d7', '\u30d8', '\u30d9', '\u30da', '\u30db', '\u30dc',
          '\u30dd', '\u30de', '\u30df', '\u30e0', '\u30e1', '\u30e2', '\u30e3', '\u30e4', '\u30e5', '\u30e6',
          '\u30e7', '\u30e8', '\u30e9', '\u30ea', '\u30eb', '\u30ec', '\u30ed', '\u30ee', '\u30ef', '\u30f0',
          '\u30f1', '\u30f2', '\u30f3', '\u30f4', '\u30f5', '\u30f6',
  };
  /**
   * Parallel to ZENKAKU_KATAKANA: both hold 86 entries, and entry i here replaces the full-width
   * character at index i. Some replacements are two chars long, which is why these are strings.
   */
  private static final String HANKAKU_KATAKANA[] = {
          "\uFF67", "\uFF71", "\uFF68", "\uFF72", "\uFF69", "\uFF73", "\uFF6A", "\uFF74", "\uFF6B",
          "\uFF75", "\uFF76", "\uFF76\uFF9E", "\uFF77", "\uFF77\uFF9E", "\uFF78", "\uFF78\uFF9E", "\uFF79", "\uFF79\uFF9E", "\uFF7A", "\uFF7A\uFF9E",
          "\uFF7B", "\uFF7B\uFF9E", "\uFF7C", "\uFF7C\uFF9E", "\uFF7D", "\uFF7D\uFF9E", "\uFF7E", "\uFF7E\uFF9E", "\uFF7F", "\uFF7F\uFF9E",
          "\uFF80", "\uFF80\uFF9E", "\uFF81", "\uFF81\uFF9E", "\uFF6F", "\uFF82", "\uFF82\uFF9E", "\uFF83", "\uFF83\uFF9E", "\uFF84", "\uFF84\uFF9E", "\uFF85",
          "\uFF86", "\uFF87", "\uFF88", "\uFF89", "\uFF8A", "\uFF8A\uFF9E", "\uFF8A\uFF9F", "\uFF8B", "\uFF8B\uFF9E", "\uFF8B\uFF9F",
          "\uFF8C", "\uFF8C\uFF9E", "\uFF8C\uFF9F", "\uFF8D", "\uFF8D\uFF9E", "\uFF8D\uFF9F", "\uFF8E", "\uFF8E\uFF9E", "\uFF8E\uFF9F",
          "\uFF8F", "\uFF90", "\uFF91", "\uFF92", "\uFF93", "\uFF6C", "\uFF94", "\uFF6D", "\uFF95", "\uFF6E", "\uFF96", "\uFF97",
          "\uFF98", "\uFF99", "\uFF9A", "\uFF9B", "\uFF9C", "\uFF9C", "\uFF72", "\uFF74", "\uFF66", "\uFF9D", "\uFF73\uFF9E", "\uFF76", "\uFF79",
  };
  /**
   * The full-width table is one contiguous run, so its first and last entries bound the range and
   * the index is src minus the first.
   */
  private static final char ZENKAKU_KATAKANA_FIRST_CHAR = ZENKAKU_KATAKANA[0];
  private static final char ZENKAKU_KATAKANA_LAST_CHAR = ZENKAKU_KATAKANA[ZENKAKU_KATAKANA.length - 1];

  public static String zenkakuKatakanaToHankakuKatakana(char src) {
    // Characters outside that run are returned unchanged.
    if (src < ZENKAKU_KATAKANA_FIRST_CHAR || src > ZENKAKU_KATAKANA_LAST_CHAR)
      return String.valueOf(src);

    return HANKAKU_KATAKANA[src - ZENKAKU_KATAKANA_FIRST_CHAR];
  }

  public static String zenkakuKatakanaToHankakuKatakana(String src) {
    StringBuffer res = new StringBuffer();
    for (int i = 0; i < src.length(); i++) {
      // 文字ごとに、全角カタカナなら半角カタカナに変換する
      res.append(zenkakuKatakanaToHankakuKatakana(src.charAt(i)));
    }
    return res.toString();
  }

  // スクリーンの高さを取得
  public static int heightPixels(Activity act) {
    // The Activity overload reads the default display's metrics through the window manager, while
    // the Context overload uses resource metrics.
    DisplayMetrics dm = new DisplayMetrics();
    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return heightPixels(dm);
  }

  public static int heightPixels(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return heightPixels(dm);
  }

  public static int heightPixels(DisplayMetrics dm) {
    // From API 35 the status and navigation bar heights are subtracted from the reported height;
    // earlier levels return heightPixels as is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      return dm.heightPixels - getStatusBarHeight() - getNavigationBarHeight();
    }

    return dm.heightPixels;
  }

  // スクリーンの幅を取得
  public static int widthPixels(Activity act) {
    DisplayMetrics dm = new DisplayMetrics();
    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  // 画面密度を取得
  public static float Density(Activity act) {
    DisplayMetrics dm = new DisplayMetrics();
    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.density;
  }

  public static int DensityDpi(Activity act) {
    DisplayMetrics dm = new DisplayMetrics();
    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.densityDpi;
  }

  //    画面サイズが小さいかどうか
  public static boolean isSmallDisplay(Activity act) {
    // The thresholds are raw pixels, not dp, and both width and height must fall below them.
    if (widthPixels(act) < 500 && heightPixels(act) < 820) {
      return true;
    }
    return false;
  }

  // スケジュールにメモアイコンを挿入するどうか
  public static boolean getMemoIcon() {
    // An unset preference defaults to 1, so the icon is inserted unless another value was stored.
    if (PrefUtil.get(PrefUtil.KeyInt.autoInsertMemoIcon, 1) == 1) {
      // メモアイコンを挿入する
      return true;
    } else {
      // メモアイコンを挿入しない
      return false;
    }
  }

  // calendarの日付文字列を取得
  public static String getDate(Calendar cal, String ymdSeparator) {
    // Month and day are zero-padded to two digits. MONTH is zero-based, so an index below 9 means
    // months 1 to 9; index 2 gives "03".
    return
            String.valueOf(cal.get(Calendar.YEAR))
                    + ymdSeparator
                    + (cal.get(Calendar.MONTH) < 9 ? "0" + String.valueOf(cal.get(Calendar.MONTH) + 1) : String.valueOf(cal.get(Calendar.MONTH) + 1))
                    + ymdSeparator
                    + (cal.get(Calendar.DATE) < 10 ? "0" + String.valueOf(cal.get(Calendar.DATE)) : String.valueOf(cal.get(Calendar.DATE)));
  }

  public static String MD5(String s) {

    MessageDigest digest;

    try {

      digest = java.security.MessageDigest.getInstance("MD5");

    } catch (Exception ex) {

      ex.printStackTrace();

      // If no MD5 provider is available, an empty string is returned.
      return "";

    }

    char[] msgc = s.toCharArray();

    byte[] msgb = new byte[msgc.length];

    // Each char is narrowed to its low 8 bits, so the hash equals MD5 of the ISO-8859-1 bytes only
    // for characters up to U+00FF.
    for (int i = 0; i < msgc.length; i++) {

      msgb[i] = (byte) msgc[i];

    }

    byte[] hash = digest.digest(msgb);

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < hash.length; ++i) {

      // Masking with 0xFF makes each byte unsigned, and a leading '0' pads values below 0x10, so
      // the output is always 32 lowercase hex digits.
      int b = hash[i] & 0xFF;

      if (b < 0x10) sb.append('0');

      sb.append(Integer.toHexString(b));

    }

    return sb.toString();

  }

  public static String encrypt(String content) {
    try {
      //AES加密解密
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      //获取加密块大小
      int blockSize = cipher.getBlockSize();
      //返回字节数组
      byte[] dataBytes = content.getBytes("utf-8");
      //计算需填充长度
      int plaintextLength = dataBytes.length;
      if (plaintextLength % blockSize != 0) {
        plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
      }
      byte[] keyBytes = new byte[plaintextLength];
      //按需填充内容
      System.arraycopy(dataBytes, 0, keyBytes, 0, dataBytes.length);
      //  密钥
      SecretKeySpec key = new SecretKeySpec(MD5("AES_KEY_PLACEHOLDER").getBytes("utf-8"), "AES");
      // 初始化向量
      IvParameterSpec iv = new IvParameterSpec("TNEIVD6L8NNO245E".getBytes("utf-8"));//必须是16的位数
      // The key is the 32 ASCII bytes of an MD5 hex string, which gives a 256-bit AES key; the IV
      // string must encode to exactly 16 bytes, the AES block size.
      cipher.init(Cipher.ENCRYPT_MODE, key, iv);
      // doFinal adds PKCS5 padding itself; the result is Base64-encoded, and any failure returns
      // null.
      byte[] encrypted = cipher.doFinal(content.getBytes());

      return new BASE64Encoder().encode(encrypted);//此处使用BASE64做转码功能
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String replaceBlank(String src) {
    String dest = "";
    if (src != null) {
      // The pattern matches any run of whitespace, including tabs and line breaks, so every
      // whitespace character is removed; a null input returns an empty string.
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(src);
      dest = m.replaceAll("");
    }
    return dest;
  }

  public static String desEncrypt(String encryppwd) {
    try {
      // This reverses encrypt with the same derived key and IV. A decoding or decryption failure,
      // such as bad padding, returns an empty string rather than null.
      byte[] cryptograph = new BASE64Decoder().decodeBuffer(encryppwd);  //将字符串解码成字节数组
      //AES加密解密
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      //  密钥
      SecretKeySpec key = new SecretKeySpec(MD5("AES_KEY_PLACEHOLDER").getBytes("utf-8"), "AES");
      // 初始化向量
      IvParameterSpec iv = new IvParameterSpec("TNEIVD6L8NNO245E".getBytes("utf-8"));//必须是16的位数
      cipher.init(Cipher.DECRYPT_MODE, key, iv);
      byte[] original = cipher.doFinal(cryptograph);

      // The decrypted bytes become a String in the platform default charset.
      return new String(original);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /***
   * 复制单个文件
   *
   * @param srcFile
   *            原文件
   * @param descFile
   *            复制后文件
   */
  public static void fileChannelCopy(File srcFile, File descFile) throws IOException {
    FileInputStream fi = null;
    FileOutputStream fo = null;
    FileChannel in = null;
    FileChannel out = null;
    try {
      fi = new FileInputStream(srcFile);
      // Opening the output stream creates or truncates descFile. Exceptions from opening or
      // transferring propagate after the finally block closes what was opened, while errors from
      // closing are only printed.
      fo = new FileOutputStream(descFile);
      in = fi.getChannel();// 得到对应的文件通道
      out = fo.getChannel();// 得到对应的文件通道
      in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
    } finally {
      try {
        if (fi != null) fi.close();
        if (in != null) in.close();
        if (fo != null) fo.close();
        if (out != null) out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  // decodeURIComponent参考
  public static String decodeURIComponent(String s) {
    StringBuffer result = new StringBuffer();
    int octet;
    int result_char = 0;
    int octets = -1;

    for (int i = 0; i < s.length(); i++) {
      int ch = s.charAt(i);
      // '+' decodes to a space, as in form encoding.
      if (ch == '+') {
        octet = ' ';
      } else if (ch == '%') {
        // A '%' must be followed by two hex digits, or charAt throws; the octet is built from
        // their nibbles, and i skips both.
        int a = Character.isDigit((char) (ch = s.charAt(i + 1)))
                ? ch - '0'
                : 10 + Character.toLowerCase((char) ch) - 'a';
        int b = Character.isDigit((char) (ch = s.charAt(i + 2)))
                ? ch - '0'
                : 10 + Character.toLowerCase((char) ch) - 'a';

        octet = (a & 0xF) << 4 | b & 0xF;
        i += 2;
      } else {
        octet = ch;
      }

      // Bytes are reassembled as UTF-8. A lead byte sets how many continuation bytes follow and
      // supplies its payload bits, and each 10xxxxxx byte shifts in 6 more; the character is
      // appended when the count reaches zero, and unexpected continuation bytes are skipped. For
      // "%E3%81%82", E3 sets 2 pending with value 3, 81 gives 193, and 82 gives 12354 (U+3042).
      if ((octet & 0xC0) == 0x80) {
        octets--;

        if (octets < 0)
          continue;

        result_char <<= 6;
        result_char |= (octet & 0x3F);

        // Code points above U+FFFF are appended as surrogate pairs.
        if (octets == 0 && Character.isSupplementaryCodePoint(result_char))
          result.appendCodePoint(result_char);
        else if (octets == 0)
          result.append((char) result_char);
      } else if ((octet & 0x80) == 0x00)
        result.append((char) octet);
      else if ((octet & 0xE0) == 0xC0) {
        octets = 1;
        result_char = octet & 0x1F;
      } else if ((octet & 0xF0) == 0xE0) {
        octets = 2;
        result_char = octet & 0xF;
      } else if ((octet & 0xF8) == 0xF0) {
        octets = 3;
        result_char = octet & 0x7;
      } else if ((octet & 0xFC) == 0xF8) {
        octets = 4;
        result_char = octet & 0x3;
      } else {
        octets = 5;
        result_char = octet & 0x1;
      }
    }
    return result.toString();
  }

  public static String ascii2native(String asciiUnicodeStr) {
    // The input is read as consecutive 6-char groups: the first two chars of each group are
    // skipped and the next four are parsed as hex. Groups ending in 0041 and 0042 give "AB", and
    // chars after the last full group are ignored.
    int maxLoop = asciiUnicodeStr.length() / 6;
    StringBuilder sb = new StringBuilder(maxLoop);
    for (int i = 0, pos = 0; i < maxLoop; i++, pos += 6) {
      String code = asciiUnicodeStr.substring(pos + 2, pos + 6);
      char asc2char = (char) Integer.parseInt(code, 16); // 16进制parse整形字符串。
      sb.append(asc2char);
    }
    return sb.toString();
  }

  /**
   * 指定日が所属している月の文字列を取得
   *
   * @param cal
   * @return ["yyyy-MM"]
   */
  public static String getMonthStr(Calendar cal) {
    return getMonthStr(cal, 0);
  }

  /**
   * offsetMonths月後の月の文字列を取得
   *
   * @param cal
   * @param offsetMonths
   * @return ["yyyy-MM"]
   */
  public static String getMonthStr(Calendar cal, int offsetMonths) {
    // The method works on a clone, so the caller's calendar is unchanged. Pinning day 1 first
    // applies the offset from the month's start, so offset -1 from any day in March formats
    // February.
    Calendar monthCalendar = (Calendar) cal.clone();
    monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
    monthCalendar.add(Calendar.MONTH, offsetMonths);

    return DateUtil.getString(monthCalendar.getTime(), "yyyy-MM");
  }

  /**
   * 指定日付の日差分を返す日数の差
   *
   * @param cal1
   * @param cal2
   * @return "1970/02/24" - "1970/02/23" : diffDate = 1
   */
  public static int getDiffDays(Calendar cal1, Calendar cal2) {
    // Both sides are cut to midnight before subtracting, so times of day are ignored. The result
    // is positive when cal2 is later and negative when it is earlier.
    Calendar truncatedCal1 = DateUtils.truncate(cal1, Calendar.DATE);
    Calendar truncatedCal2 = DateUtils.truncate(cal2, Calendar.DATE);

    long diffTime = truncatedCal2.getTimeInMillis() - truncatedCal1.getTimeInMillis();
    return (int) (diffTime / TimeUnit.DAYS.toMillis(1));
  }

  // start から end までの月数の差を返す
  public static int getDiffMonth(Calendar start,Calendar end){
    // Each side is counted as months since year 0, ignoring days, so December to January of the
    // next year is 1.
    int m1 = start.get(Calendar.YEAR)*12 + start.get(Calendar.MONTH);
    int m2 = end.get(Calendar.YEAR)*12 + end.get(Calendar.MONTH);
    return m2-m1;
  }

  /**
   * Returns the status bar height.
   *
   * @return status bar height in pixels
   */
  public static int getStatusBarHeight() {
    // The platform's status_bar_height dimension is looked up; when the identifier is absent, the
    // height stays 0.
    int statusBarHeightId = NsCalendarApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = 0;
    if (statusBarHeightId > 0) statusBarHeight =  NsCalendarApplication.getInstance().getResources().getDimensionPixelSize(statusBarHeightId);

    LogUtil.d("[FullScreen]", "getStatusBarHeight->" + statusBarHeight);

    return statusBarHeight;
  }

  /**
   * Returns the navigation bar height.
   *
   * @return navigation bar height in pixels
   */
  public static int getNavigationBarHeight() {
    // This works like getStatusBarHeight, using the navigation_bar_height dimension.
    int navigationBarHeightId = NsCalendarApplication.getInstance().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    int navigationBarHeight = 0;
    if (navigationBarHeightId > 0) navigationBarHeight =  NsCalendarApplication.getInstance().getResources().getDimensionPixelSize(navigationBarHeightId);

    LogUtil.d("[FullScreen]", "getNavigationBarHeight->" + navigationBarHeight);

    return navigationBarHeight;
  }

  /**
   * ジェスチャーナビゲーションが有効かどうか
   */
  public static boolean isGestureNavigationEnabled () {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;

    // navigation_mode value 2 is treated as gesture navigation. A missing setting reads as -1 and
    // gives false, as does any level below API 29.
    return Settings.Secure.getInt(NsCalendarApplication.getInstance().getContentResolver(),
            "navigation_mode", -1) == 2;
  }

  /**
   * 指定文字列が書記素数で maxLine を超える場合は maxLine の位置に改行を追加し、period までで切り詰めて返す。
   */
  public static String addNewline(String text, int maxLine, int period) {
    // Lengths are counted in graphemes. With 12 graphemes, maxLine 10 and period 15, end is
    // min(12, 15) = 12, giving graphemes 0 to 9, a newline, then 10 and 11; text longer than
    // period is cut at period.
    int len = getGraphemeLength(text);
    if (len <= maxLine) return text;

    int end = Math.min(len, period);
    return substringByGrapheme(text, 0, maxLine) + "\n" + substringByGrapheme(text, maxLine, end);
  }

  /**
   * 書記素単位で文字列長さを算出する
   */
  public static int getGraphemeLength(String text) {
    if (text == null) return 0;
    int count = 0;
    // Each boundary after the start adds one, so a letter with a combining mark counts once; an
    // empty string gives 0.
    BreakIterator breakIterator  = BreakIterator.getCharacterInstance();
    breakIterator.setText(text);
    while (breakIterator.next() != BreakIterator.DONE) {
      count++;
    }
    return count;
  }

  /**
   * 書記素単位で文字列を切り出す
   */
  public static String substringByGrapheme(String source, int begin, int end) {
    if (source == null) return null;
    return source.substring(offsetByGrapheme(source, begin), offsetByGrapheme(source, end));
  }

  private static int offsetByGrapheme(String source, int offset) {
    BreakIterator breakIterator = BreakIterator.getCharacterInstance();
    breakIterator.setText(source);
    int count = 0;
    int result = 0;
    // Advances offset boundaries and returns the char index reached. Offset 0 gives 0, and an
    // offset past the end stops at the last boundary, the string length.
    while (count != offset && breakIterator.next() !=  BreakIterator.DONE)
    {
      result = breakIterator.current();
      count++;
    }
    return result;
  }

  /**
   * 広告バナーを表示できるかをApp起動日として判定する
   * （一度Closeしたら3日間表示しない）
   */
  public static boolean canShowAdBanner() {
    final Date adBannerClosedDate = PrefUtil.getAdBannerClosedDate();

    if (adBannerClosedDate == null) {
      return true;
    }

    // Three days are added to the stored close time and compared with today's midnight. A close
    // stored at midnight of day D shows the banner again from D+3; a later time of day delays it
    // to D+4.
    Calendar cal = Calendar.getInstance();
    cal.setTime(adBannerClosedDate);
    cal.add(Calendar.DAY_OF_MONTH, 3);
    final Calendar now = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE);

    // 今日と比較
    if (now.compareTo(cal) >= 0) {
      // The expired date is removed, so later calls return true through the null check.
      PrefUtil.remove(PrefUtil.KeyStr.ad_banner_closed_date);
      return true;
    }

    return false;
  }
}
