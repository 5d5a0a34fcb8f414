/*
 * Abstract pay module: onInit takes a PayListener, pay takes a pay code, and the exit, login and
 * more-games hooks answer with a Boolean.
 */
package rentebex.modules;

import rentebex.listeners.PayListener;

// 支付模块
public abstract class ExtendPay {
	public abstract void onInit(PayListener listener);

	public abstract void pay(int payCode);

	public abstract Boolean onExit();

	public abstract Boolean onLogin();

	public abstract Boolean onOpenMoreGame();
}
