package rentebex.modules;

import android.os.SystemClock;

/**
 * Lets a banner reload at most once every 120 s.
 */
public class BannerRefresh {
	private long lastRefresh = -1;

	public Boolean isRefresh() {
		long now = SystemClock.elapsedRealtime();
		if (lastRefresh < 0 || now - lastRefresh >= 120000) {
			lastRefresh = now;
			return true;
		}
		return false;
	}
}
