/*
 * Event callbacks an ad module sends to whoever started it.
 */
package rentebex.listeners;

public interface AdListener {
	void onDataResuest();

	void onError(int code, String msg);

	void onShow();

	void onClose();

	void onClick();
}
