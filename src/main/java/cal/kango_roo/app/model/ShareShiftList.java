/*
 * Wraps a list of shift entries; each entry holds a day of month, a shift name, and start and end
 * times as strings. Inside this class the inner ShareShift shadows the package-level ShareShift,
 * so the list holds the inner type. Because the inner class is not static, each entry needs an
 * enclosing ShareShiftList instance to be created. setList replaces the held reference.
 */
package cal.kango_roo.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定した日時・シフトの情報を持つmodel
 */
public class ShareShiftList {

    private List<ShareShift> list = new ArrayList<>();

    public List<ShareShift> getList() {
        return list;
    }

    public void setList(List<ShareShift> list) {
        this.list = list;
    }

    public class ShareShift {

        private String dayForMonth;
        private String shift;
        private String startTime;
        private String endTime;

        public String getShift() {
            return shift;
        }

        public void setShift(String shift) {
            this.shift = shift;
        }

        public String getDayForMonth() {
            return dayForMonth;
        }

        public void setDayForMonth(String dayForMonth) {
            this.dayForMonth = dayForMonth;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
