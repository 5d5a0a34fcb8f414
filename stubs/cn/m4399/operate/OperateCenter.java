// Stand-in for the 4399 operate SDK: sign-in answers with a local user; recharge answers unpaid
// unless a test has set the next one to pay. Answers come on the main looper.
package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();
    private static boolean nextRechargePaid;

    private OperateCenterConfig config;
    private User user;

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User user);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User user);

        void onUserAccountLogout(boolean fromUserCenter);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean result, int code, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean result, int code, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean result);
    }

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    /** Tests only: the next recharge answers paid (true) or unpaid (false). */
    public static void setRechargeResultForTest(boolean paid) {
        nextRechargePaid = paid;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    /** A new session starts signed out. */
    public void init(Activity activity, final OnInitGloabListener listener) {
        user = null;
        post(new Runnable() {
            public void run() {
                listener.onInitFinished(false, null);
            }
        });
    }

    public boolean isLogin() {
        return user != null;
    }

    /**
     * Signs in at once, with no sign-in screen, as a user built from the config's game key;
     * setConfig has to be called first.
     */
    public void login(Activity activity, final OnLoginFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                user = new User("local-" + config.gameKey, "本地玩家");
                listener.onLoginFinished(true, 0, user);
            }
        });
    }

    /**
     * No payment screen opens in this stub; price, order and name are ignored, and the answer only
     * follows setRechargeResultForTest, reset on each call.
     */
    public void recharge(Activity activity, int price, String orderId, String name,
                         final OnRechargeFinishedListener listener) {
        final boolean paid = nextRechargePaid;
        nextRechargePaid = false;
        post(new Runnable() {
            public void run() {
                if (paid) {
                    listener.onRechargeFinished(true, 9000, "支付成功");
                } else {
                    listener.onRechargeFinished(false, 6001, "用户未完成支付");
                }
            }
        });
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onQuitGame(true);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
