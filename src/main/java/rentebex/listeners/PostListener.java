/*
 * Request callback used by Utils.getServerTime: a JSON object on success, only a message on error.
 */
package rentebex.listeners;

import org.json.JSONObject;

public interface PostListener {
	void onSuccess(JSONObject object);

	void onError(String msg);
}
