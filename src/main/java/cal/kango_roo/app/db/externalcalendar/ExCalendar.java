/*
 * Represents a device calendar, as its id and name, adapted to MasterInterface so it can be listed
 * like other master items. isBirthday marks calendars whose upper-cased name is in a fixed title
 * list.
 */
package cal.kango_roo.app.db.externalcalendar;

import cal.kango_roo.app.model.MasterInterface;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 外部カレンダー
 *
 */
public class ExCalendar implements MasterInterface, Serializable {

    static final String[] BIRTHDAY_CALENDAR_TITLES = { "誕生日", "BIRTHDAYS", "CONTACTS" };

    public long id;

    public String title;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int getPublicId() {
        // Narrowing cast: an id beyond int range keeps only its low 32 bits.
        return (int)id;
    }

    @Override
    public String getDispName() {
        return title;
    }

    /**
     * 誕生日用カレンダーであるかどうか
     *
     * @return 結果
     */
    public boolean isBirthday() {
        // A null title upper-cases to null and never matches.
        return ArrayUtils.contains(BIRTHDAY_CALENDAR_TITLES, StringUtils.upperCase(title));
    }
}
