// Part of the backend stand-in (see Backend): the pay endpoints, products and order states.
package kengsdk.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders the billing reported paid are kept in `orders` (tests add them as the billing's notice
 * would); a paid order is delivered once, after which it answers "delivered".
 */
public final class PayRoutes {
    public static final int UNPAID = 0, PAID = 1, DELIVERED = 2;
    public static final Map<String, Integer> orders = new ConcurrentHashMap<>();

    static void register() {
        Backend.route("pay/api/getPayCodes", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                if (!body.has("appId"))
                    return Backend.fail(1, "缺少appId");
                return Backend.ok(new JSONArray(Backend.data("paycodes.json")));
            }
        });
        Backend.route("pay/api/getOrderState", new Backend.Route() {
            public JSONObject handle(JSONObject body) throws Exception {
                String orderId = body.optString("orderId");
                if (orderId.isEmpty())
                    return Backend.fail(1, "缺少订单号");
                Integer state = orders.get(orderId);
                if (state == null)
                    state = UNPAID;
                if (state == PAID)
                    orders.put(orderId, DELIVERED);
                return Backend.ok(new JSONObject().put("orderId", orderId).put("state", state));
            }
        });
    }
}
