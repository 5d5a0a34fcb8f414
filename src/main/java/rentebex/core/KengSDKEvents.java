/*
 * Stores the game's video-reward and pay listeners in static fields and gives the SDK wrappers
 * instead of the listeners themselves. A wrapper reads the field when it fires, so a listener set
 * or cleared later still takes effect, and a null listener is skipped. The pay wrapper always
 * reports the result to PayHandler before the game hears of it. init clears both listeners.
 */
package rentebex.core;

import rentebex.handler.PayHandler;
import rentebex.listeners.PayListener;
import rentebex.listeners.VideoAdListener;
import rentebex.utils.ZLog;

/**
 * Holds the game's listeners; the SDK reaches the game only through the listeners handed out here.
 */
public class KengSDKEvents {
	private static VideoAdListener videoAdListener;
	private static PayListener payListener;

	public static void init() {
		videoAdListener = null;
		payListener = null;
	}

	public static void setVideoAdListener(VideoAdListener listener) {
		videoAdListener = listener;
	}

	public static void setPayListener(PayListener listener) {
		payListener = listener;
	}

	public static VideoAdListener _getVideoAdListener() {
		// Each call returns a new wrapper; it reads videoAdListener when the reward fires, not
		// when the wrapper is created.
		return new VideoAdListener() {
			@Override
			public void onReward() {
				ZLog.log("视频广告下发激励");
				if (videoAdListener != null)
					videoAdListener.onReward();
			}
		};
	}

	public static PayListener _getPayListener() {
		return new PayListener() {
			@Override
			public void onPostPay(boolean isSuccess, int productId) {
				// PayHandler receives the result first, even when the game has set no pay
				// listener.
				PayHandler.getInstance().onPayResult(isSuccess, productId);
				if (payListener != null)
					payListener.onPostPay(isSuccess, productId);
			}

			@Override
			public void onPostError(int code, String msg) {
				// Errors are logged only; PayHandler is not told of them.
				ZLog.error("支付失败：" + code + "，" + msg);
				if (payListener != null)
					payListener.onPostError(code, msg);
			}
		};
	}
}
