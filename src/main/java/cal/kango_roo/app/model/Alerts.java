/*
 * Maps alert lead days, from 14 down to 0, to display labels, with "当日" for 0, and converts
 * between a day value and its position in that order.
 */
package cal.kango_roo.app.model;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.ArrayUtils;

public class Alerts {

  private final static LinkedHashMap<Integer, String> DAYS = new LinkedHashMap<Integer, String>() {
    {
      // Filled in descending order, so position 0 holds 14 days and position 14 holds the same
      // day; getDay(14) returns 0.
      for (int ii = 14; ii >= 0; ii--) {
        this.put(ii, ii == 0 ? "当日" : String.format("%d日前", ii));
      }
    }
  };

  public static Integer[] getDayKeys() {
    return DAYS.keySet().toArray(new Integer[0]);
  }

  public static String[] getDayTitles() {
    return DAYS.values().toArray(new String[0]);
  }

  public static String getDayTitle(Integer day) {
    return DAYS.get(day);
  }

  public static int getDay(int position) {
    return getDayKeys()[position];
  }

  public static int getDayPosition(Integer day) {
    // ArrayUtils.indexOf returns -1 for a day outside 0 to 14, for example 20.
    return ArrayUtils.indexOf(getDayKeys(), day);
  }

}
