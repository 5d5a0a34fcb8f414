/*
 * Loads the online parameters once, in the constructor, and serves them from four groups of the
 * reply's data object: values, switches, system and adParams. Every getter goes through group.
 * Before the reply arrives, or after a failed request, each lookup returns its default instead of
 * throwing.
 */
package rentebex.handler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.config.AdParmasConfig;
import rentebex.listeners.PostListener;
import rentebex.utils.ZLog;

/**
 * The online parameters of the app: plain values, switches, system values (IN_REVIEW) and the
 * parameters of each ad point. Empty until the server has answered.
 */
public class OnlineHandler {

    /**
     * Replaced whole by the callback; only a reply with code 0 changes it.
     */
    private JSONObject data = new JSONObject();

    public OnlineHandler() {
        ApiHandler.post("online/api/getOnlineParams", new HashMap<String, Object>(), new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // getInt throws JSONException when code is missing; the catch below then
                    // leaves data unchanged.
                    if (object.getInt("code") == 0)
                        data = object.getJSONObject("data");
                    else
                        ZLog.error("获取在线参数失败：" + object.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ZLog.error("获取在线参数失败：" + msg);
            }
        });
    }

    private JSONObject group(String name) {
        JSONObject group = data.optJSONObject(name);
        // A missing group yields a fresh empty object, so this method never returns null.
        return group == null ? new JSONObject() : group;
    }

    public String getOnlieValue(String key) {
        // A missing key gives null, not an empty string; a missing switch reads as false.
        return group("values").optString(key, null);
    }

    public Boolean getSwitchOnlineValue(String key) {
        return group("switches").optBoolean(key);
    }

    public String getSystemOnlineValue(String key) {
        return group("system").optString(key, null);
    }

    public AdParmasConfig getAdParmasConfig(String key) {
        JSONObject params = group("adParams").optJSONObject(key);
        return params == null ? null : new AdParmasConfig(params);
    }
}
