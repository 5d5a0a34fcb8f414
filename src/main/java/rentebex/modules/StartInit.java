/*
 * One hook, onStartShow, handed a CommonCloseListener.
 */
package rentebex.modules;

import rentebex.listeners.CommonCloseListener;

// 启动页插件
public abstract class StartInit {
	public abstract void onStartShow(CommonCloseListener listener);
}
