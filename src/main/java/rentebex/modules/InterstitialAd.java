/*
 * Abstract interstitial contract: init with a listener, load, query isLoaded, then show; it has no
 * close method.
 */
package rentebex.modules;

import rentebex.listeners.AdListener;

// 插屏广告
public abstract class InterstitialAd {
	public abstract void onInit(AdListener listener);

	public abstract void onLoad();

	public abstract Boolean isLoaded();

	public abstract void onShow();
}
