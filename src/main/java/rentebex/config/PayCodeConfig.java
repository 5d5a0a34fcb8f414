/*
 * Holds the game's products, keyed by id. getPayCodeData posts to pay/api/getPayCodes and builds a
 * new config from the "data" array. The new config becomes PayHandler's payCodes only if every
 * entry parses. A malformed entry or a request error is logged, and the previous payCodes stay in
 * place.
 */
package rentebex.config;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.data.ProductData;
import rentebex.handler.ApiHandler;
import rentebex.handler.PayHandler;
import rentebex.listeners.PostListener;
import rentebex.utils.ZLog;

/**
 * The game's products by id, fetched from the server into PayHandler's payCodes.
 */
public class PayCodeConfig {
    private final HashMap<Integer, ProductData> products = new HashMap<Integer, ProductData>();

    public static void getPayCodeData() {
        ApiHandler.post("pay/api/getPayCodes", new HashMap<String, Object>(), new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    JSONArray list = object.getJSONArray("data");
                    PayCodeConfig codes = new PayCodeConfig();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject p = list.getJSONObject(i);
                        // Each entry needs an id, a name and a price; if two entries share an id,
                        // the later one wins. The price is narrowed from double to float.
                        codes.products.put(p.getInt("id"), new ProductData(p.getString("name"), (float) p.getDouble("price")));
                    }
                    // The new config replaces the old one only after the loop ends, so readers
                    // never see a half-filled map.
                    PayHandler.getInstance().payCodes = codes;
                    ZLog.log("计费点获取成功：" + list.length());
                } catch (JSONException e) {
                    ZLog.error("计费点数据错误：" + object);
                }
            }

            @Override
            public void onError(String msg) {
                ZLog.error("计费点获取失败：" + msg);
            }
        });
    }

    public ProductData getProductData(int id) {
        // Returns null for an unknown id; the order screen then shows the raw id instead.
        return products.get(id);
    }
}
