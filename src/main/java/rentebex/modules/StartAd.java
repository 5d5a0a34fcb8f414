/*
 * One hook, onInit with an AdListener; no load or show calls.
 */
package rentebex.modules;

import rentebex.listeners.AdListener;

// 开屏广告
public abstract class StartAd {
	public abstract void onInit(AdListener listener);
}
