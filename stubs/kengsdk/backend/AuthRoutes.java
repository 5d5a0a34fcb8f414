// Part of the backend stand-in (see Backend.java): the real-name (ID card) endpoints.
package kengsdk.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * "check" validates the ID number (format, birth date, check digit) and the name (2-20 Chinese
 * characters, "·" allowed) and keeps the check under a new checkId; "query" answers a kept check;
 * "wclLoginout" records the session reports in {@link #reports}.
 */
public final class AuthRoutes {
    public static final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final Map<String, JSONObject> checks = new ConcurrentHashMap<>();

    static void register() {
        Backend.route("v3/third/nl/idCard/check", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                String message = idError(body.optString("idNum"));
                if (message == null && !body.optString("name").matches("[\\u4e00-\\u9fa5·]{2,20}"))
                    message = "姓名不合法";
                if (message != null)
                    return Backend.ok(new JSONObject().put("status", 1).put("message", message));
                String checkId = UUID.randomUUID().toString();
                JSONObject result = new JSONObject().put("status", 0).put("checkId", checkId)
                        .put("checkPi", "pi-" + Integer.toHexString(body.getString("idNum").hashCode()));
                checks.put(checkId, result);
                return Backend.ok(result);
            }
        });
        Backend.route("v3/third/nl/idCard/query", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                JSONObject result = checks.get(body.optString("checkId"));
                return result == null ? Backend.fail(404, "认证记录不存在") : Backend.ok(result);
            }
        });
        Backend.route("v3/third/nl/idCard/wclLoginout", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                if (!body.has("checkType") || !body.has("loginTime") || !body.has("logoutTime"))
                    return Backend.fail(400, "参数缺失");
                reports.add(body);
                return Backend.ok(null);
            }
        });
    }

    // null when the 18-digit ID is well formed, with a real birth date and a right check digit
    private static String idError(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) return "身份证号码格式错误";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (Exception e) {
            return "身份证出生日期错误";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17)) ? null : "身份证校验位错误";
    }
}
