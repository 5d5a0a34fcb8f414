/*
 * Single-method callback handed the entered text as one String.
 */
package rentebex.listeners;

public interface EditTextListener {
	void onEditText(String text);
}
