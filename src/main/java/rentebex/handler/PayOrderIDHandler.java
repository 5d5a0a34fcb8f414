/*
 * Keeps the pending orders as one JSON object string under the pay_orders key, and each method
 * reads and rewrites the whole object. getOrderID adds an entry for payingId. remove drops one
 * entry for a product once its result comes back. hasWaiting is true while any entry remains.
 */
package rentebex.handler;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.utils.SharedObject;

/**
 * Orders sent to the billing and not answered yet, kept as {orderId: productId} in SharedObject.
 */
public class PayOrderIDHandler {
    // 当前支付中的计费点
    static int payingId;

    // 为当前支付生成新订单号，记为未答复
    public static String getOrderID() {
        // A random UUID with its dashes removed gives a 32-character hex id.
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JSONObject orders = getOrders();
        try {
            orders.put(orderId, payingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedObject.updateKey("pay_orders", orders.toString());
        return orderId;
    }

    public static String getOrderIDDataAt(int productId) {
        JSONObject orders = getOrders();
        Iterator<String> keys = orders.keys();
        while (keys.hasNext()) {
            String orderId = keys.next();
            // The first match found wins. With two orders for one product, each call returns and
            // removes only one of them.
            if (orders.optInt(orderId) == productId)
                return orderId;
        }
        return null;
    }

    public static boolean hasWaiting() {
        return getOrders().length() > 0;
    }

    public static JSONObject getOrders() {
        try {
            String text = SharedObject.getString("pay_orders");
            // A missing or unparsable value reads as no orders.
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static void remove(int productId) {
        String orderId = getOrderIDDataAt(productId);
        if (orderId == null)
            return;
        JSONObject orders = getOrders();
        orders.remove(orderId);
        SharedObject.updateKey("pay_orders", orders.toString());
    }
}
