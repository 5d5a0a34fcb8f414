package rentebex.listeners;

import rentebex.dialog.Alert;

/**
 * The answer says whether the dialog closes.
 */
public interface AlertCallListener {
	Boolean onOk(Alert alert);

	/**
	 * Like onOk, its Boolean answer decides whether the dialog closes.
	 */
	Boolean onCannel(Alert alert);
}
