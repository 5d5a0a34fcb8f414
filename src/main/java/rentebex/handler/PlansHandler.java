/*
 * Fetches the ad plan and builds a new PlansHandler from the reply's data array, keyed by each
 * entry's key field. It then puts the new plan into PublicizesHandler in one assignment. The
 * optional listener hears the outcome afterwards.
 */
package rentebex.handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.config.PointConfig;
import rentebex.listeners.PostListener;
import rentebex.utils.ZLog;

/**
 * The server's ad plan: the ad points by key. Each fetch replaces the plan held by
 * PublicizesHandler.
 */
public class PlansHandler {

    private HashMap<String, PointConfig> points = new HashMap<String, PointConfig>();

    public PointConfig getPointConfig(String key) {
        return points.get(key);
    }

    public static void getAdPlanData() {
        getAdPlanData(null);
    }

    public static void getAdPlanData(final PostListener listener) {
        ApiHandler.post("plans/api/getAdPlans", new HashMap<String, Object>(), new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    if (object.getInt("code") == 0) {
                        // Built separately and assigned only after every entry parsed, so a bad
                        // entry leaves the previous plan in place.
                        PlansHandler plans = new PlansHandler();
                        JSONArray list = object.getJSONArray("data");
                        for (int i = 0; i < list.length(); i++)
                            plans.points.put(list.getJSONObject(i).getString("key"), new PointConfig(list.getJSONObject(i)));
                        PublicizesHandler.getInstance().plans = plans;
                    } else {
                        ZLog.error("获取广告计划失败：" + object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The listener gets onSuccess for any reply, including a non-zero code or a parse
                // failure.
                if (listener != null)
                    listener.onSuccess(object);
            }

            @Override
            public void onError(String msg) {
                ZLog.error("获取广告计划失败：" + msg);
                if (listener != null)
                    listener.onError(msg);
            }
        });
    }
}
