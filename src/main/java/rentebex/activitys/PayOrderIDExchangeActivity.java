/*
 * Lets the player recover purchases whose pay result never reached the game. PayOrderIDHandler
 * supplies the pending orders as a JSON object that maps order id to product id, and each order
 * becomes a button. Tapping a button queries pay/api/getOrderState. State 1 sends a successful pay
 * event through KengSDKEvents, which also tells PayHandler; any other state reports a failure to
 * PayHandler alone. The list is then rebuilt, and the screen closes itself when no orders remain.
 */
package rentebex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDKEvents;
import rentebex.data.ProductData;
import rentebex.handler.ApiHandler;
import rentebex.handler.PayHandler;
import rentebex.handler.PayOrderIDHandler;
import rentebex.listeners.PostListener;
import rentebex.utils.Utils;

/**
 * Lists the orders whose pay result never arrived. Claiming one asks the server for its state:
 * a paid order is delivered to the game, an unpaid one is dropped.
 */
public class PayOrderIDExchangeActivity extends KengBaseActivity {
    private LinearLayout list;

    /**
     * Starts the screen from Utils.getContext(), so callers need no activity reference.
     */
    public static void show() {
        Utils.getContext().startActivity(new Intent(Utils.getContext(), PayOrderIDExchangeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_payorder);
        list = findViewById(R.id.orderlist);
        findViewById(R.id.order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showOrders();
    }

    private void showOrders() {
        // The list is cleared first, so rebuilding it after a claim does not duplicate buttons.
        list.removeAllViews();
        JSONObject orders = PayOrderIDHandler.getOrders();
        // With no pending orders the screen closes at once, both when it first opens and after the
        // last claim.
        if (orders.length() == 0) {
            finish();
            return;
        }
        Iterator<String> keys = orders.keys();
        while (keys.hasNext()) {
            final String orderId = keys.next();
            final int productId = orders.optInt(orderId);
            ProductData pd = PayHandler.getInstance().payCodes.getProductData(productId);
            Button button = new Button(this);
            // A product id with no pay-code entry falls back to its raw id; for example, product 5
            // shows as "计费点5".
            button.setText((pd == null ? "计费点" + productId : pd.getName()) + "  点击领取\n订单号：" + orderId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    claim(orderId, productId);
                }
            });
            list.addView(button);
        }
    }

    /**
     * Only the order id is sent; productId comes from the tapped button and is used in the
     * callback.
     */
    private void claim(String orderId, final int productId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiHandler.post("pay/api/getOrderState", params, new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // A missing or non-zero code leaves the order in the list, so it can be claimed
                // again later.
                if (object.optInt("code", -1) != 0) {
                    Utils.showLongToast("订单查询失败：" + object.optString("msg"));
                    return;
                }
                if (object.optJSONObject("data").optInt("state") == 1) {
                    Utils.showLongToast("订单已支付，道具已发放");
                    // Goes through the wrapping listener, so PayHandler.onPayResult(true, ...)
                    // runs before the game's own listener is told.
                    KengSDKEvents._getPayListener().onPostPay(true, productId);
                } else {
                    Utils.showLongToast("订单未支付或已发放，已移除");
                    // A failure goes only to PayHandler; the game's pay listener is not called.
                    PayHandler.getInstance().onPayResult(false, productId);
                }
                // The orders are read again from PayOrderIDHandler after the result has been
                // handled, so the buttons match whatever orders are still stored there.
                showOrders();
            }

            @Override
            public void onError(String msg) {
                // After a network failure the order stays listed so the player can try again.
                Utils.showLongToast("网络异常，请稍后再试");
            }
        });
    }
}
