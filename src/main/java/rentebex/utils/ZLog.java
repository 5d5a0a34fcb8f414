/*
 * Writes debug, warning and error lines under one tag, joining the arguments with single spaces;
 * null prints as "null" and an exception prints its toString without a stack trace.
 */
package rentebex.utils;

import android.util.Log;

public class ZLog {
	private static final String TAG = "KengSDK";

	private static String join(Object... msg) {
		StringBuilder sb = new StringBuilder();
		for (Object o : msg) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(o);
		}
		return sb.toString();
	}

	public static void log(Object... msg) {
		Log.d(TAG, join(msg));
	}

	public static void warring(Object... msg) {
		Log.w(TAG, join(msg));
	}

	public static void error(Object... msg) {
		Log.e(TAG, join(msg));
	}
}
