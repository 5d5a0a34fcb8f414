package rentebex.dialog;

import rentebex.listeners.AlertCallListener;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;

/**
 * Exits the game account: once confirmed, the next start asks for the KengSDK login again and the
 * game closes.
 */
public class Exit {

    public Exit() {
        Alert.show("退出账号", "退出当前账号后游戏将关闭，下次进入游戏需要重新登录，确定退出吗？", "确定", "取消", new AlertCallListener() {
            @Override
            public Boolean onOk(Alert alert) {
                // Written before closing, so the flag is stored first.
                SharedObject.updateKey("needKengSdkLogin", 1);
                Utils.close();
                // true lets the dialog close. Cancel only closes it.
                return true;
            }

            @Override
            public Boolean onCannel(Alert alert) {
                return true;
            }
        });
    }
}
