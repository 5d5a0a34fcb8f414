/*
 * Callback with one method for the guest path and one for authentication.
 */
package rentebex.listeners;

public interface AuthenticationListener {
	void onGuest();

	void onAuthentication();
}
