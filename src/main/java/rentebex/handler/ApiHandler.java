/*
 * Sends JSON POST requests through a single Volley RequestQueue that is created lazily and then
 * reused. post and postv3 add app, channel, device and version fields to the caller's map and then
 * sign it with SignUtils, while postMeitu only adds a signature. All three hand the map to
 * basePost, which resolves the URL, logs an equivalent curl command and forwards the response or
 * error to the PostListener. Because the caller's map is modified in place, it carries these added
 * fields after the call.
 */
package rentebex.handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

import rentebex.listeners.PostListener;
import rentebex.utils.SignUtils;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class ApiHandler {

    public static String ApiHandlerAA = "sdk";
    public static String ApiHandlerbb = "host";

    /**
     * The base URLs are concatenated once, at class initialisation, so changing the two parts
     * afterwards does not change root or rootv3.
     */
    public static String root = "https://api." + ApiHandlerAA + ApiHandlerbb + ".example/";
    public static String rootv3 = "https://api.v3." + ApiHandlerAA + ApiHandlerbb + ".example/";

    public static int apiVersion = 1001;
    public static int v3ApiVersion = 1000;

    /**
     * The signature is added last, so it covers every other field, including the ones just added.
     * A null map skips all of this, and the request is sent with no body.
     */
    public static void post(String op, Map<String, Object> param, PostListener callback, String appkey) {
        if (param != null) {
            param.put("appId", Utils.getAppID());
            param.put("channel", Utils.getChannel());
            param.put("deviceId", Utils.getDeviceId());
            param.put("version", String.valueOf(Utils.getVersionCode()));
            param.put("apiVersion", String.valueOf(apiVersion));
            param.put("signature", SignUtils.getSign(param, appkey));
        }
        basePost(op, param, callback);
    }
    public static void post(String op, Map<String, Object> param, PostListener callback) {
        post(op, param, callback, "YOUR_SIGN_KEY");
    }

    public static void postv3(String op, Map<String, Object> param, PostListener callback) {
        if (param != null) {
            int version = 0;
            if (param.get("apiVersion") != null)
                version = (int)param.get("apiVersion");
            if (version < v3ApiVersion)
                version = v3ApiVersion;

            param.put("appId", Utils.getAppID());
            param.put("channel", Utils.getChannel());
            param.put("deviceId", Utils.getDeviceId());
            param.put("version", String.valueOf(Utils.getVersionCode()));
            param.put("apiVersion", String.valueOf(version));
            param.put("signature", SignUtils.getSign(param, version >= 1002 ? Utils.getMetaDataKey("KENG_V3_APPKEY") : "YOUR_V3_SIGN_KEY"));
        }
        basePost(op, param, callback);
    }

    public static void postMeitu(String op, Map<String, Object> param, PostListener callback) {
        if (param != null) {
            param.put("signature", SignUtils.getSign(param, "YOUR_SIGN_KEY"));
        }
        basePost(op, param, callback);
    }

    private static RequestQueue requestQueue = null;

    private static void basePost(String op, Map<String, Object> param, final PostListener callback) {
        JSONObject jsonObject = param == null ? null : new JSONObject(param);
        // Any op without "http" is appended to root, even one coming from postv3, so v3 callers
        // must pass a full rootv3 URL.
        String url = op.indexOf("http") == -1 ? (root + op) : op;
        ZLog.warring("curl -X POST '" + url + "' -H 'accept: */*' -H 'Content-Type: application/json' -d '" + (jsonObject == null ? "{}" : jsonObject.toString()) + "'");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null)
                    callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // The error text carries the HTTP status when the server answered, and
                    // otherwise Volley's message, for example on a timeout.
                    if (error.networkResponse != null)
                        callback.onError("VolleyError post " + error.networkResponse.statusCode);
                    else
                        callback.onError("VolleyError post " + error.getLocalizedMessage());
                }
            }
        });
        // The queue is built on the first request from Utils.getContext() and shared by all later
        // requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Utils.getContext());
        }
        requestQueue.add(jsonObjectRequest);
    }
}
