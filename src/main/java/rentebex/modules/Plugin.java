/*
 * Subclasses need only onInit, which takes a CommonCallListener for success or an error.
 */
package rentebex.modules;

import rentebex.listeners.CommonCallListener;

// 扩展插件：其公开方法通过PluginHandler.call按名调用
public abstract class Plugin {
	public abstract void onInit(CommonCallListener listener);
}
