/*
 * Holds one shared shift for a date. The date string is parsed by DateUtils.parseLocalDate, and
 * the int all-day value becomes a boolean that is true only for ALLDAY_ON (1), so 0 or any other
 * value means not all-day. The other fields are stored as given.
 */
package cal.kango_roo.app.model;

import cal.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

public class ShareShift {

  protected final static int ALLDAY_OFF = 0;
  protected final static int ALLDAY_ON = 1;

  public LocalDate shiftDate;
  public int selId;
  public String dispName;
  public String color;
  public boolean isAllday;
  public String workTimeStart;
  public String workTimeEnd;
  public int holiday;

  public ShareShift() {
  }

  public ShareShift(
          String shiftDate,
          int selId,
          String dispName,
          String color,
          int allday,
          String workTimeStart,
          String workTimeEnd,
          int holiday
  ) {
    this.shiftDate = DateUtils.parseLocalDate(shiftDate);
    this.selId = selId;
    this.dispName = dispName;
    this.color = color;
    this.isAllday = allday == ALLDAY_ON;
    this.workTimeStart = workTimeStart;
    this.workTimeEnd = workTimeEnd;
    this.holiday = holiday;
  }

}
