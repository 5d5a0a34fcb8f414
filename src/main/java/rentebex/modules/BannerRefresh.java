package rentebex.modules;

import android.os.SystemClock;

/**
 * Lets a banner reload at most once every 120 s, counted from when it is made (the first load).
 */
public class BannerRefresh {
	private long lastRefresh = SystemClock.elapsedRealtime();

	public Boolean isRefresh() {
		long now = SystemClock.elapsedRealtime();
		// Each true restarts the 120000 ms wait; elapsedRealtime also counts deep sleep.
		if (now - lastRefresh >= 120000) {
			lastRefresh = now;
			return true;
		}
		return false;
	}
}
