/*
 * Uses only the first StartAd module from ModuleFactory. Starting it is the onInit call itself,
 * whose listener turns the close into success and errors into the caller's errors.
 */
package rentebex.handler;

import java.util.List;

import rentebex.factorys.ModuleFactory;
import rentebex.listeners.AdListener;
import rentebex.listeners.CommonCallListener;
import rentebex.modules.StartAd;
import rentebex.utils.ZLog;

/**
 * Runs the splash ad module: the listener succeeds when the ad closes, and errs on a load failure
 * or when there is no splash module.
 */
public class StartAdHandler {

    private static StartAdHandler instance;

    public static StartAdHandler getInstance() {
        if (instance == null)
            instance = new StartAdHandler();
        return instance;
    }

    public void requestOtherStartAd(final CommonCallListener listener) {
        List<StartAd> list = ModuleFactory.getModules(StartAd.class);
        // Without a module the caller still gets a callback, error -1.
        if (list.isEmpty()) {
            listener.onError(-1, "没有开屏广告模块");
            return;
        }
        list.get(0).onInit(new AdListener() {
            public void onDataResuest() {
                ZLog.log("开屏广告请求数据");
            }

            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }

            public void onShow() {
                ZLog.log("开屏广告展示");
            }

            public void onClose() {
                // The caller hears success only here, so it waits until the splash closes.
                listener.onSuccess();
            }

            public void onClick() {
                ZLog.log("开屏广告点击");
            }
        });
    }
}
