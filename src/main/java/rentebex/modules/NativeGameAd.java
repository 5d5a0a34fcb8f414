/*
 * Same init, load, isLoaded, show and close contract as BannerAd; NativeADSDK.init starts each
 * subclass with the "native" listener.
 */
package rentebex.modules;

import rentebex.listeners.AdListener;

// 原生广告
public abstract class NativeGameAd {
	public abstract void onInit(AdListener listener);

	public abstract void onLoad();

	public abstract Boolean isLoaded();

	public abstract void onShow();

	public abstract void onClose();
}
