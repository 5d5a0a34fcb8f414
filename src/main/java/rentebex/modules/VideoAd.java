/*
 * Abstract rewarded-video contract shaped like InterstitialAd's, but onInit takes a
 * VideoAdListener for the reward.
 */
package rentebex.modules;

import rentebex.listeners.VideoAdListener;

// 激励视频广告
public abstract class VideoAd {
	public abstract void onInit(VideoAdListener listener);

	public abstract void onLoad();

	public abstract Boolean isLoaded();

	public abstract void onShow();
}
