/*
 * Posts a version query and compares the reply's versionCode with Utils.getVersionCode. A strictly
 * higher code shows a dialog with the reply's name and description. Its update button opens the
 * reply's url through an ACTION_VIEW intent.
 */
package rentebex.handler;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

import rentebex.dialog.Alert;
import rentebex.listeners.AlertCallListener;
import rentebex.listeners.PostListener;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 * Asks the server for the newest version and offers it when its version code is above the app's.
 */
public class UpdateHandler {

    public void cheakUpdate() {
        ApiHandler.post("system/api/getNewestVersion", new HashMap<String, Object>(), new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                final JSONObject data = object.optJSONObject("data");
                // code is checked first, so a failed reply never reads data; e.g. a server code of
                // 12 against an installed 12 counts as current.
                if (object.optInt("code", -1) != 0 || data.optInt("versionCode") <= Utils.getVersionCode()) {
                    ZLog.log("[update] 已是最新版本");
                    return;
                }
                Alert.show("发现新版本 " + data.optString("versionName"), data.optString("desc"), "立即更新", "以后再说", new AlertCallListener() {
                    @Override
                    public Boolean onOk(Alert alert) {
                        // The url goes to whatever activity handles it, such as a browser or an
                        // app store.
                        Utils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
                        return true;
                    }

                    @Override
                    public Boolean onCannel(Alert alert) {
                        return true;
                    }
                });
            }

            @Override
            public void onError(String msg) {
                ZLog.log("[update error]" + msg);
            }
        });
    }
}
