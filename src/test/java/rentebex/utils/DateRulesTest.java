package rentebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date rules the play-time limits rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    @Test
    public void idCardCheckDigitDateAndName() throws Exception {
        // Fix the clock at 12 March 2025 before any ID check runs; GregorianCalendar months count
        // from 0, so 2 is March.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2025, 2, 12).getTimeInMillis());
        assertTrue(IDCardUtils.IDCardValidate("110105199003071239", "张三"));
        assertTrue(IDCardUtils.IDCardValidate("440304200002291017", "李四")); // 29 Feb of a leap year
        assertTrue(IDCardUtils.IDCardValidate("110105900307123", "王五")); // old 15-digit form
        assertFalse(IDCardUtils.IDCardValidate("110105199003071238", "张三")); // wrong check digit
        assertFalse(IDCardUtils.IDCardValidate("110105199002301231", "张三")); // 30 Feb, right check digit
        assertFalse(IDCardUtils.IDCardValidate("11010519900307123", "张三")); // 17 digits
        assertFalse(IDCardUtils.IDCardValidate("110105203001011231", "张三")); // born in 2030
        // A name that is only a space fails even with a number that passes above.
        assertFalse(IDCardUtils.IDCardValidate("110105199003071239", " "));
    }

    @Test
    public void holidaysAndWorkingDays() {
        // Dates are "yyyy-MM-dd" text. Per these cases, weekends and the 2025 festival days count
        // as holidays, and a plain weekday does not.
        ChineseCalendarUtils calendar = ChineseCalendarUtils.getInstance();
        assertTrue(calendar.isHoliday("2025-10-06")); // 中秋, lunar 8/15, a Monday
        assertTrue(calendar.isHoliday("2025-01-29")); // 春节, lunar 1/1, a Wednesday
        assertTrue(calendar.isHoliday("2025-04-04")); // 清明, a Friday
        assertTrue(calendar.isHoliday("2025-03-15")); // a Saturday
        assertFalse(calendar.isHoliday("2025-03-12")); // a Wednesday
    }

    @Test
    public void daysBetweenAndSameMonth() {
        // The count crosses the year end: 12 days from 20 December to 1 January, then 4 more to 5
        // January.
        assertEquals(16, DateUtils.dateDiff("2024-12-20", "2025-01-05"));
        // 2024 is a leap year, so 29 February exists and is one day after the 28th.
        assertEquals(1, DateUtils.dateDiff("2024-02-28", "2024-02-29"));
        assertTrue(DateUtils.cheakMonthSame("2025-03-01", "2025-03-31"));
        // The same month number in a different year is not the same month.
        assertFalse(DateUtils.cheakMonthSame("2024-03-01", "2025-03-01"));
    }
}
