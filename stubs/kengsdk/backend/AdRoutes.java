package kengsdk.backend;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (not SDK code): the online parameters and the ad plan of each app,
 * from data/online.json and data/plans.json (keyed by app id).
 */
public class AdRoutes {

    static void register() {
        Backend.route("online/api/getOnlineParams", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                return appData(body, "online.json");
            }
        });
        Backend.route("plans/api/getAdPlans", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                return appData(body, "plans.json");
            }
        });
    }

    // 数据文件中请求应用的部分
    private static JSONObject appData(JSONObject body, String file) throws Exception {
        JSONObject apps = new JSONObject(Backend.data(file));
        String appId = body.optString("appId");
        if (!apps.has(appId))
            return Backend.fail(404, "应用不存在：" + appId);
        return Backend.ok(apps.get(appId));
    }
}
