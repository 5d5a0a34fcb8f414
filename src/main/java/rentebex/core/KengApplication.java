package rentebex.core;

import android.app.Application;

import rentebex.utils.Utils;

/**
 * Sets the SDK up before any activity, as KengSDK requires.
 */
public class KengApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Utils.init comes first, so the context is set before the SDK's application setup runs.
		Utils.init(this);
		KengSDK.initAppliction();
	}
}
