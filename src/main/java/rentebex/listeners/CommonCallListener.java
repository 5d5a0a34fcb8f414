/*
 * Completion callback: onSuccess carries no data, onError a numeric code and message.
 */
package rentebex.listeners;

public interface CommonCallListener {
	void onSuccess();

	void onError(int code, String msg);
}
