/*
 * Dialog result callback: onOk carries the entered text, onCannel carries nothing.
 */
package rentebex.listeners;

public interface DialogListener {
	void onOk(String text);

	void onCannel();
}
