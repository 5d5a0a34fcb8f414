/*
 * Reports a client activity action at most once per local calendar day per app version code. The
 * action is read from SharedPreferences-style keys through SharedObject. Only a response with code
 * 0 stores the day and the "active" markers, so a failed or rejected report is retried on the next
 * call that day.
 */
package rentebex.handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.KengSDK;
import rentebex.listeners.PostListener;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class ClientEvent {

    public static void reportClientAction() {
        String oldsdk = SharedObject.getString("sdk_new");
        String newsdk = SharedObject.getString("sdk_new_" + Utils.getVersionCode());
        // On a first install neither key exists, so the action is "new". After an upgrade, sdk_new
        // is "active" but the key for the new version is absent, so it is "update". After that it
        // is "active".
        final String action = newsdk == null ? (oldsdk == null ? "new" : "update") : newsdk;
        // The date uses the device's default time zone.
        final String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String oldDay = SharedObject.getString("old_day_" + Utils.getVersionCode());
        ZLog.log("[report]" + nowDay + "," + oldDay);
        if (nowDay.equals(oldDay) == false) { //判断是否跨天设备
            ZLog.log("[report upload]" + action);
            HashMap<String, Object> reportParams = new HashMap<>();
            PostListener callback = new PostListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    try {
                        ZLog.log("[report uploaded]" + object.getInt("code"));
                        if (object.getInt("code") == 0) {
                            //上传成功，标记已记录
                            SharedObject.updateKey("sdk_new_" + Utils.getVersionCode(), "active");
                            SharedObject.updateKey("sdk_new", "active");
                            SharedObject.updateKey("old_day_" + Utils.getVersionCode(), nowDay);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String err) {
                    ZLog.log("[report error]" + err);
                }
            };
            // The v3 branch sends key, count and value to a full rootv3 URL through post, not
            // postv3, so apiVersion is 1001 and the signature uses KENG_V3_APPKEY. The legacy
            // branch sends a relative path under root with the default signing key.
            if (KengSDK.getInstance().isV3Support()) {
                reportParams.put("key", action);
                reportParams.put("count", 1);
                reportParams.put("value", 0);
                ApiHandler.post(ApiHandler.rootv3 + "statistics/nl/report/event", reportParams, callback, Utils.getMetaDataKey("KENG_V3_APPKEY"));
            } else {
                reportParams.put("action", action);
                reportParams.put("count", "1");
                ApiHandler.post("statistics/api/reportClientAction", reportParams, callback);
            }
        } else {
            ZLog.log("[reported]");
        }
    }

}
