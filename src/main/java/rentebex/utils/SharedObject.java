/*
 * Every call reopens the kengsdk preferences through Utils.getContext, so Utils.init must have run
 * first.
 */
package rentebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the SDK, kept in one SharedPreferences file.
 */
public class SharedObject {

	private static SharedPreferences prefs() {
		return Utils.getContext().getSharedPreferences("kengsdk", Context.MODE_PRIVATE);
	}

	public static int getInt(String key) {
		// A missing key reads as 0, the same as a stored 0; getString gives null instead.
		return prefs().getInt(key, 0);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void updateKey(String key, int value) {
		// apply updates the in-memory values at once and writes to disk in the background.
		prefs().edit().putInt(key, value).apply();
	}

	public static void updateKey(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
