/*
 * Result callback: success carries the reward as a JSONObject, failure a code and message.
 */
package rentebex.listeners;

import org.json.JSONObject;

public interface ExchangeListener {
	void onSuccess(JSONObject reward);

	void onError(int code, String msg);
}
