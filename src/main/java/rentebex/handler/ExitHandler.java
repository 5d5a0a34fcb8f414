/*
 * Walks the pay modules in list order. The first one whose onExit returns true stops the walk, and
 * later modules are not asked. Fetching the list also runs PayHandler.init.
 */
package rentebex.handler;

import rentebex.dialog.Alert;
import rentebex.factorys.PayFactory;
import rentebex.listeners.AlertCallListener;
import rentebex.modules.ExtendPay;
import rentebex.utils.Utils;

/**
 * Exit: a pay module's own exit first (true = it handles it), else a confirm dialog.
 */
public class ExitHandler {

    public void exit() {
        for (ExtendPay pay : PayFactory.getExtendPayList()) {
            Boolean handled = pay.onExit();
            // A null result counts as not handled.
            if (handled != null && handled)
                return;
        }
        Alert.show("退出游戏", "确定要退出游戏吗？", "退出", "取消", new AlertCallListener() {
            @Override
            public Boolean onOk(Alert alert) {
                Utils.close();
                return true;
            }

            @Override
            public Boolean onCannel(Alert alert) {
                return true;
            }
        });
    }
}
