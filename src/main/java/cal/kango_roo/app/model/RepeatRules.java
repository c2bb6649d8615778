/*
 * Builds and reads RFC 5545 recurrence rules with the dmfs library for repeating schedules. The
 * static maps give ids with labels for frequency, interval (1 to 30), repeat-by, end kind and
 * count (1 to 100). The getters turn a RecurrenceRule into those ids and titles. parse() builds a
 * rule from frequency, weekday, week number, interval and end-date fields, and getFrequency,
 * getDays, getWeekNumber, getInterval and getRepeatEndDate split a rule back into those same
 * shapes.
 */
package cal.kango_roo.app.model;

import cal.kango_roo.app.db.logic.ScheduleLogic;
import cal.kango_roo.app.db.logic.ScheduleLogic.TypeFreq;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum;

public class RepeatRules {

  // 繰り返し項目（毎日 or 毎週 or 毎月 or 毎年
  public final static LinkedHashMap<Integer, String> FREQS = new LinkedHashMap<Integer, String>() {
    {
      // Keys are Freq ordinals, the same values getFreqId returns, so FREQS.get(getFreqId(freq))
      // finds the label.
      this.put(Freq.DAILY.ordinal(), "毎日");
      this.put(Freq.WEEKLY.ordinal(), "毎週");
      this.put(Freq.MONTHLY.ordinal(), "毎月");
      this.put(Freq.YEARLY.ordinal(), "毎年");
    }
  };

  // 繰り返し間隔（1～30
  public final static LinkedHashMap<Integer, String> INTERVALS = new LinkedHashMap<Integer, String>() {
    {
      for (int ii = 1; ii < 31; ii++) {
        this.put(ii, String.valueOf(ii));
      }
    }
  };

  // 繰り返し対象
  public final static LinkedHashMap<Integer, String> REPEAT_BYS = new LinkedHashMap<Integer, String>() {
    {
      this.put(0, "日付");
      this.put(1, "曜日");
    }
  };

  // 終了条件
  public final static LinkedHashMap<Integer, String> ENDS = new LinkedHashMap<Integer, String>() {
    {
      this.put(0, "なし");
      this.put(1, "回数");
      this.put(2, "日付");
    }
  };

  // 繰り返し回数（1～100
  public final static LinkedHashMap<Integer, String> COUNTS = new LinkedHashMap<Integer, String>() {
    {
      for (int ii = 1; ii < 101; ii++) {
        this.put(ii, String.valueOf(ii));
      }
    }
  };

  public static int getFreqId(Freq freq) {
    return freq == null ? -1 : freq.ordinal();
  }

  public static String getFreqTitle(Freq freq) {
    return freq == null ? null : FREQS.get(getFreqId(freq));
  }

  public static String getIntervalTitle(Freq freq, int interval) {
    // An interval of 1 gives the plain label; otherwise the number is prefixed, so WEEKLY with 3
    // gives "3週間ごと".
    switch (freq) {
      case DAILY:
        return interval == 1 ? "毎日" : interval + "日ごと";
      case WEEKLY:
        return interval == 1 ? "毎週" : interval + "週間ごと";
      case MONTHLY:
        return interval == 1 ? "毎月" : interval + "ヶ月ごと";
      case YEARLY:
        return interval == 1 ? "毎年" : interval + "年ごと";
    }
    return "";
  }

  public static String getIntervalUnit(Freq freq) {
    switch (freq) {
      case DAILY:
        return "日";
      case WEEKLY:
        return "週間";
      case MONTHLY:
        return "ヶ月";
      case YEARLY:
        return "年";
    }
    return "";
  }

  public static int getRepeatById(List<WeekdayNum> selectedDays) {
    // Returns 1 (by weekday) when any BYDAY parts exist and 0 (by date) for null or empty,
    // matching the REPEAT_BYS keys.
    return selectedDays != null && selectedDays.size() > 0 ? 1 : 0;
  }

  public static String getRepeatByTitle(List<WeekdayNum> selectedDays) {
    return REPEAT_BYS.get(getRepeatById(selectedDays));
  }

  public static int getEndId(RecurrenceRule rule) {
    Integer count = rule.getCount();
    DateTime until = rule.getUntil();
    // A count wins over an until date: a positive count gives 1, else a set until gives 2, else 0;
    // these match the ENDS keys.
    return count != null && count > 0 ? 1 : (until != null ? 2 : 0);
  }

  public static String getEndTitle(int id) {
    return ENDS.get(id);
  }

  public static String getEndDateTitle(DateTime until) {
    if (until == null) {
      return "";
    }

    // The month from DateTime is zero-based here, hence the +1, so a month value of 0 prints as
    // 01.
    return String.format("%04d/%02d/%02d", until.getYear(), until.getMonth() + 1, until.getDayOfMonth());
  }

  public static RecurrenceRule parse(Integer frequencyId, int[] selectedDays, Integer weekNumber, Integer interval, Date repeatFinalDate) {
    // A missing frequency or interval yields no rule instead of a partial one.
    if (frequencyId == null || interval == null) {
      return null;
    }

    // 繰り返し項目
    ScheduleLogic.TypeFreq typeFreq = ScheduleLogic.TypeFreq.valueOf(frequencyId.intValue());
    if (typeFreq == null) {
      return null;
    }
    // Relies on each TypeFreq constant having the same name as a Freq constant.
    Freq freq = Freq.valueOf(typeFreq.name());
    RecurrenceRule rule = new RecurrenceRule(freq);

    // 繰り返し間隔
    rule.setInterval(interval);

    // 繰り返し曜日
    List<WeekdayNum> byDayParts = null;
    // selectedDays holds 1-based indexes into Weekday.values(), so 1 picks the first constant.
    // With a weekNumber, only the first selected day is used, at that position; for example, week
    // 2 with day 1 gives one part at pos 2. Without a weekNumber, each day gets pos 0.
    if (selectedDays != null && selectedDays.length > 0) {
      byDayParts = new ArrayList<>();
      if (weekNumber != null) {
        byDayParts.add(new WeekdayNum(weekNumber, Weekday.values()[selectedDays[0] - 1]));
      } else {
        for (int selectedDay : selectedDays) {
          byDayParts.add(new WeekdayNum(0, Weekday.values()[selectedDay - 1]));
        }
      }
    }
    // Stays null when no days are selected, so the rule has no BYDAY part.
    rule.setByDayPart(byDayParts);

    // 繰り返し終了日
    rule.setUntil(new DateTime(TimeZone.getDefault(), repeatFinalDate.getTime()).toAllDay());

    return rule;
  }

  public static Integer getFrequency(RecurrenceRule recurrenceRule) {
    if (recurrenceRule == null) {
      return null;
    }

    // The Freq name is looked up in TypeFreq; if there is no match, the frequency id is null.
    TypeFreq freq = TypeFreq.valueOf(recurrenceRule.getFreq().name());
    return freq != null ? Integer.valueOf(freq.getId()) : null;
  }

  public static String getRepeatEndDate(RecurrenceRule recurrenceRule) {
    // 繰り返し終了日
    DateTime until = recurrenceRule.getUntil();
    if (until == null) {
      return null;
    }

    // Same zero-based month handling as getEndDateTitle, but with dashes instead of slashes.
    return String.format("%04d-%02d-%02d", until.getYear(), until.getMonth() + 1, until.getDayOfMonth());
  }

  public static String getDays(RecurrenceRule recurrenceRule) {
    // 繰り返し曜日
    String[] days = null;
    List<WeekdayNum> byDayPart = recurrenceRule.getByDayPart();
    if (byDayPart != null && byDayPart.size() > 0) {
      for (WeekdayNum weekdayNum : byDayPart) {
        // Reverses parse: ordinal + 1 gives back the 1-based day, so two parts for the first and
        // third weekdays give "1,3". With no parts, days stays null and StringUtils.join returns
        // null.
        days = ArrayUtils.add(days, String.valueOf(weekdayNum.weekday.ordinal() + 1));
      }
    }
    return StringUtils.join(days, ",");
  }

  public static Integer getWeekNumber(RecurrenceRule recurrenceRule) {
    List<WeekdayNum> byDayPart = recurrenceRule.getByDayPart();
    if (byDayPart != null && byDayPart.size() > 0) {
      // Only the first part's pos is returned; parse sets it to the week number, or to 0 when
      // there is none.
      return byDayPart.get(0).pos;
    }
    return null;
  }

  public static Integer getInterval(RecurrenceRule recurrenceRule) {
    return recurrenceRule.getInterval();
  }

}
