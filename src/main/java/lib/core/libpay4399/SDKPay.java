/*
 * Connects the game's pay flow to the 4399 operate center. onInit configures and initializes the
 * center, and every init, account-switch or logout callback triggers a login check. pay looks up
 * the product for a pay code, requires a logged-in user, and reports the recharge result to the
 * shared pay listener using the code saved in _payCode. onLogin shows the 4399 login and keeps
 * prompting through an alert until login succeeds. onExit leaves quitting to the center's
 * confirmation, and the lifecycle callbacks are empty.
 */
package lib.core.libpay4399;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import rentebex.anti.AddictionUtils;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import rentebex.data.ProductData;
import rentebex.dialog.Alert;
import rentebex.handler.PayHandler;
import rentebex.handler.PayOrderIDHandler;
import rentebex.interfaces.ActivityLifeCycle;
import rentebex.listeners.AlertCallListener;
import rentebex.listeners.PayListener;
import rentebex.modules.ExtendPay;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKPay extends ExtendPay implements ActivityLifeCycle {
    /**
     * Assigned only in onInit, while pay, onExit and onLogin all dereference it, so onInit must
     * run first.
     */
    private OperateCenter mOpeCenter;
    /**
     * Keeps the last requested pay code so the asynchronous recharge callback can report it. A
     * second pay before the first finishes overwrites it.
     */
    private int _payCode;

    @Override
    public void onInit(final PayListener payListener) {
        ZLog.warring("4399支付开始初始化，当前Game_Key:" + Utils.getMetaDataKey(
                "Game_Key"
        ));
        mOpeCenter = OperateCenter.getInstance();
        // Orientation follows the game's landscape flag, and the game key comes from the Game_Key
        // metadata.
        OperateCenterConfig centerConfig = new OperateCenterConfig.Builder(Utils.getContext())
                .setDebugEnabled(false)
                .setOrientation(Utils.getIsLandScape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                .setSupportExcess(false)
                .setGameKey(
                        Utils.getMetaDataKey(
                                "Game_Key"
                        )
                )
                .build();
        mOpeCenter.setConfig(centerConfig);

        // The cast requires Utils.getContext() to be an Activity at this point.
        mOpeCenter.init((Activity) Utils.getContext(), new OperateCenter.OnInitGloabListener() {

            @Override
            public void onInitFinished(boolean isLogin, User user) {
                ZLog.log("4399初始化完成");
                // All three callbacks call onLogin, which does nothing when the user is already
                // logged in, so only a logged-out user is prompted.
                onLogin();
            }

            @Override
            public void onSwitchUserAccountFinished(boolean fromUserCenter, User user) {
                onLogin();
            }

            @Override
            public void onUserAccountLogout(boolean fromUserCenter) {
                onLogin();
            }
        });
    }

    @Override
    public void pay(int payCode) {
        _payCode = payCode;
        ZLog.log("4399发起支付");
        // A payment made while logged out is dropped, not queued: the user is sent to login and
        // pay must be called again.
        if (!mOpeCenter.isLogin()) {
            onLogin();
            return;
        }

        ProductData pd = PayHandler.getInstance().payCodes.getProductData(payCode);
        if (pd == null) {
            ZLog.error("计费点信息获取失败，暂无法支付！");
            return;
        }
        float price = pd.getPrice();
        String name = pd.getName();
        // The float price is truncated to whole units, for example 6.9 becomes 6 and 0.5 becomes
        // 0.
        int payPrice = (int) price;
        // In test-pay mode the real price is replaced by 1, and a toast tells the tester.
        if (KengSDK.getInstance().isTestPay()) {
            payPrice = 1;
            Utils.showLongToast("4399支付金额不允许修改为0.01，金额最小修改为1");
        }
        ZLog.log("输出支付金额：" + payPrice);
        mOpeCenter.recharge((Activity) Utils.getContext(),
                payPrice, PayOrderIDHandler.getOrderID(), name, new OperateCenter.OnRechargeFinishedListener() {

                    @Override
                    public void onRechargeFinished(boolean result, int code, String msg) {
                        // 处理订单信息
                        ZLog.log("4399支付--结果：" + result + "，返回码：" + code + "，返回信息：" + msg);
                        // Success needs both result true and code 9000. Anything else reports
                        // onPostPay(false) and then onPostError with the center's code and
                        // message.
                        if (result && code == 9000) {
                            ZLog.log("4399支付--支付成功");
                            KengSDKEvents._getPayListener().onPostPay(true, _payCode);
                        } else {
                            ZLog.log("4399支付--支付失败");
                            KengSDKEvents._getPayListener().onPostPay(false, _payCode);
                            KengSDKEvents._getPayListener().onPostError(code, "4399支付失败，失败原因：" + msg + "，当前计费点：" + _payCode);
                        }
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public Boolean onExit() {
        // The method returns true at once; the game closes later, and only if the quit callback
        // reports true.
        mOpeCenter.shouldQuitGame((Activity) Utils.getContext(), new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean result) {
                if (result)
                    Utils.close();
            }
        });
        return true;
    }

    @Override
    public Boolean onLogin() {
        ZLog.log("4399网游支付开始登陆");
        ((Activity) Utils.getContext()).runOnUiThread(new Runnable() {
            public void run() {
                if (!mOpeCenter.isLogin()) {
                    mOpeCenter.login((Activity) Utils.getContext(), new OperateCenter.OnLoginFinishedListener() {

                        @Override
                        public void onLoginFinished(boolean result, int code, User userInfo) {
                            if (!result) {
                                // OK re-enters onLogin, so the prompt repeats until login
                                // succeeds. Cancel just closes the alert and leaves the user
                                // logged out until the next onLogin.
                                Alert.show("温馨提示", "需要授权并登录'4399游戏盒子'后才能继续游玩", "确定", null,
                                        new AlertCallListener() {
                                            @Override
                                            public Boolean onOk(Alert thisalert) {
                                                onLogin();
                                                return true;
                                            }

                                            @Override
                                            public Boolean onCannel(Alert thisalert) {
                                                return true;
                                            }
                                        });
                            } else {
                                // 登录成功
                                AddictionUtils.authenticate(18, null, null);
                            }
                        }
                    });
                }
            }
        });
        return true;
    }

    @Override
    public Boolean onOpenMoreGame() {
        return false;
    }
}
