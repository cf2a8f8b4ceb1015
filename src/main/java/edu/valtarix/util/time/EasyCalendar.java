package edu.valtarix.util.time;

import java.util.Calendar;
import java.util.Date;

/**
 * A point in time, now when made, that moves by whole days.
 */
public class EasyCalendar {
    Calendar calendar = Calendar.getInstance();

    public EasyCalendar toNextDay() {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return this;
    }

    public Date getTime() {
        return calendar.getTime();
    }
}
