/*
 * Single-method close callback, the type StartInit.onStartShow receives.
 */
package rentebex.listeners;

public interface CommonCloseListener {
	void onClose();
}
