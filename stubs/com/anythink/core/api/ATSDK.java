// Stand-in for the AnyThink ad SDK: entry point; runs every ad's answers on the main looper, no network.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    /** Tests: this many next ad loads answer with a failure. */
    public static int failNextLoads;
    /** Tests: while true, every show also reports a click. */
    public static boolean clickOnShow;

    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * This stub always answers success, while the real SDK can report onFail.
     */
    public static void init(Context context, String appId, String appKey, final ATSDKInitListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /** The error of a load that is to fail, else null (counts the failure down). */
    public static AdError nextLoadError() {
        if (failNextLoads <= 0) {
            return null;
        }
        failNextLoads--;
        return new AdError("code:[4001] desc:[没有广告填充（模拟加载失败）]");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
