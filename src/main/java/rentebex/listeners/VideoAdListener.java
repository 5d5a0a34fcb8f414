/*
 * One-method reward callback; VideoAd.onInit takes it and AdStatisticsListener extends it.
 */
package rentebex.listeners;

// 游戏的激励视频监听
public interface VideoAdListener {
	void onReward();
}
