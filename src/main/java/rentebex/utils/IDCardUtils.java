package rentebex.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Local check of a resident ID number (18 digits with check digit, or the old 15-digit form) and a
 * name, before they are sent to the server.
 */
public class IDCardUtils {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static Boolean IDCardValidate(String id, String name) throws ParseException {
		if (name == null || name.trim().length() == 0 || id == null) return false;
		// So a lowercase x check character is accepted.
		id = id.toUpperCase();
		String birth;
		if (id.matches("\\d{17}[0-9X]")) {
			int sum = 0;
			for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
			// E.g. for 110105201305120016 the weighted sum is 127, 127 % 11 = 6, and
			// CHECK_CODES.charAt(6) is '6'.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) return false;
			birth = id.substring(6, 14);
		} else if (id.matches("\\d{15}")) {
			// The old form has no check digit; its 6-digit birth date gets 19 in front, e.g.
			// 901201 becomes 19901201.
			birth = "19" + id.substring(6, 12);
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient, so 20130230 or month 13 fail; this parse returns null instead of throwing.
		format.setLenient(false);
		Date date = format.parse(birth, new ParsePosition(0));
		// Rejects years before 1900 and birth dates that are not before now.
		return date != null && birth.compareTo("1900") > 0 && date.getTime() < System.currentTimeMillis();
	}
}
