package rentebex.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Holidays for the play-time rules: Saturdays, Sundays and the statutory days (元旦, 春节 lunar
 * 1/1-1/3, 清明, 劳动节, 端午 lunar 5/5, 中秋 lunar 8/15, 国庆 10/1-10/3). The lunar calendar and the
 * solar terms come from cn.6tail:lunar.
 */
public class ChineseCalendarUtils {
	private static ChineseCalendarUtils instance;

	public static ChineseCalendarUtils getInstance() {
		if (instance == null) instance = new ChineseCalendarUtils();
		return instance;
	}

	/**
	 * @param date yyyy-MM-dd
	 */
	public Boolean isHoliday(String date) {
		// Needs three numeric parts; otherwise split or parseInt throws.
		String[] ymd = date.split("-");
		Solar solar = Solar.fromYmd(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		// getWeek gives 0 for Sunday and 6 for Saturday.
		if (solar.getWeek() == 0 || solar.getWeek() == 6) return true;
		int m = solar.getMonth(), d = solar.getDay();
		if ((m == 1 && d == 1) || (m == 5 && d == 1) || (m == 10 && d <= 3)) return true;
		Lunar lunar = solar.getLunar();
		int lm = lunar.getMonth(), ld = lunar.getDay();
		// Lunar dates, e.g. 2025-10-06 is lunar 8/15, so that Monday counts.
		if ((lm == 1 && ld <= 3) || (lm == 5 && ld == 5) || (lm == 8 && ld == 15)) return true;
		// 清明 is a solar term whose solar date moves, so it comes from the library.
		return "清明".equals(lunar.getJieQi());
	}
}
