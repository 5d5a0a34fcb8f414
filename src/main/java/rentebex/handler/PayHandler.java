/*
 * The constructor registers the new object as the shared instance. getInstance returns null until
 * one is built, and the latest one afterwards. pay reports failures to the game's pay listener as
 * -1 for an unknown product and -2 when the purchase rules refuse.
 */
package rentebex.handler;

import rentebex.anti.AddictionUtils;
import rentebex.config.PayCodeConfig;
import rentebex.core.KengSDKEvents;
import rentebex.factorys.PayFactory;
import rentebex.modules.ExtendPay;
import rentebex.utils.ZLog;

/**
 * Starts a purchase: the purchase rules, an order, then the default pay module. Every result
 * passes through onPayResult before it reaches the game.
 */
public class PayHandler {
    private static PayHandler instance;
    public PayCodeConfig payCodes = new PayCodeConfig();
    private boolean inited = false;

    public PayHandler() {
        instance = this;
    }

    public static PayHandler getInstance() {
        return instance;
    }

    public void init() {
        if (inited)
            return;
        // The flag is set before the loop because getExtendPayList calls init again; that nested
        // call returns here at once.
        inited = true;
        ZLog.log("支付模块初始化");
        for (ExtendPay pay : PayFactory.getExtendPayList())
            pay.onInit(KengSDKEvents._getPayListener());
    }

    public void pay(int productId) {
        init();
        if (payCodes.getProductData(productId) == null) {
            KengSDKEvents._getPayListener().onPostError(-1, "计费点不存在：" + productId);
            return;
        }
        if (!AddictionUtils.cheakCanBuy(productId)) {
            KengSDKEvents._getPayListener().onPostError(-2, "当前无法购买，计费点：" + productId);
            return;
        }
        // getOrderID stores this product against the next order id, so it must be set before the
        // module starts paying.
        PayOrderIDHandler.payingId = productId;
        PayFactory.getDefaultPay().pay(productId);
    }

    // 支付结果（先于游戏的监听）：成功计入本月充值，订单已答复
    public void onPayResult(boolean isSuccess, int productId) {
        if (isSuccess)
            AddictionUtils.buyPropById(productId);
        PayOrderIDHandler.remove(productId);
    }
}
