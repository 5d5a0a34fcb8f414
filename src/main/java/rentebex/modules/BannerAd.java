/*
 * Abstract banner contract: init with a listener, then load, check isLoaded, show and close.
 */
package rentebex.modules;

import rentebex.listeners.AdListener;

// 横幅广告
public abstract class BannerAd {
	public abstract void onInit(AdListener listener);

	public abstract void onLoad();

	public abstract Boolean isLoaded();

	public abstract void onShow();

	public abstract void onClose();
}
