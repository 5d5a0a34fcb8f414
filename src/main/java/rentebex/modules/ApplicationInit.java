/*
 * Default onInit reports success at once, skipping a null listener; subclasses may override it.
 */
package rentebex.modules;

import rentebex.listeners.CommonCallListener;

// 随游戏Activity初始化的模块
public class ApplicationInit {
	public void onInit(CommonCallListener listener) {
		if (listener != null)
			listener.onSuccess();
	}
}
