/*
 * Implementers must also supply onReward, inherited from VideoAdListener.
 */
package rentebex.listeners;

// 视频广告模块回调：展示、点击、出错、请求与激励
public interface AdStatisticsListener extends VideoAdListener {
	void onDataResuest();

	void onError(int code, String msg);

	void onShow();

	void onClick();
}
