// Part of the backend stand-in: comments, announcements, exchange codes, newest version and the
// client statistics reports (ClientEvent).
package kengsdk.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenRoutes {
    // Comments of all levels ({levelKey, group, content, deviceId, time}) and the published versions.
    public static JSONArray comments, versions;
    // Statistics reports received, in order, each with its "path".
    public static final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    /**
     * Redeemed codes are held only in this process's memory, so a code used once stays used for as
     * long as the process runs.
     */
    private static final Set<String> redeemed = new HashSet<>();

    static void register() throws Exception {
        // Comments and versions come from local JSON files read at registration, and a posted
        // comment is only appended to this in-memory array.
        comments = new JSONArray(Backend.data("comments.json"));
        versions = new JSONArray(Backend.data("versions.json"));
        final JSONObject codes = new JSONObject(Backend.data("exchange_codes.json"));
        final JSONArray notices = new JSONArray(Backend.data("announcements.json"));

        Backend.route("comment/api/list", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                JSONArray out = new JSONArray();
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (c.getString("levelKey").equals(body.optString("levelKey")) && c.getString("group").equals(body.optString("group")))
                        out.put(c);
                }
                return Backend.ok(out);
            }
        });
        Backend.route("comment/api/post", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                if (body.isNull("token") || body.getString("token").isEmpty())
                    return Backend.fail(1, "请先登录后再发表评论");
                String content = body.optString("content");
                if (content.isEmpty() || content.length() > 100)
                    return Backend.fail(2, "评论内容需为1到100个字");
                comments.put(new JSONObject().put("levelKey", body.getString("levelKey")).put("group", body.optString("group"))
                        .put("content", content).put("deviceId", body.optString("deviceId")).put("time", System.currentTimeMillis()));
                return Backend.ok(null);
            }
        });
        Backend.route("system/api/getAnnouncements", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                return Backend.ok(notices);
            }
        });
        Backend.route("exchange/api/redeem", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                String code = body.optString("code");
                if (!codes.has(code))
                    return Backend.fail(1, "兑换码无效");
                synchronized (redeemed) {
                    if (!redeemed.add(code))
                        return Backend.fail(2, "兑换码已被使用");
                }
                return Backend.ok(codes.getJSONObject(code));
            }
        });
        Backend.route("system/api/getNewestVersion", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                JSONObject newest = null;
                for (int i = 0; i < versions.length(); i++)
                    if (newest == null || versions.getJSONObject(i).getInt("versionCode") > newest.getInt("versionCode"))
                        newest = versions.getJSONObject(i);
                return newest == null ? Backend.fail(1, "没有版本信息") : Backend.ok(newest);
            }
        });
        report("statistics/api/reportClientAction", "action");
        report("v3/statistics/nl/report/event", "key");
    }

    // A client action report (new, update or active), kept in reports.
    private static void report(final String path, final String field) {
        Backend.route(path, new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                if (!Arrays.asList("new", "update", "active").contains(body.optString(field)))
                    return Backend.fail(1, "未知的上报类型");
                reports.add(body.put("path", path));
                return Backend.ok(null);
            }
        });
    }
}
