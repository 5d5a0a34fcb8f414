/*
 * Initialises the ad SDK at application start with an app id and key read from metadata, and
 * supplies the channel prefix that the ad classes use to build their metadata keys.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.anythink.network.toutiao.TTATInitManager;

import rentebex.modules.AntiApplictionInit;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKInit extends AntiApplictionInit {

    @Override
    public void onAddictionApplictionInit(Activity activity) {

        String channelKey = getChannelKey();
        ZLog.log("Topon Application初始化", Utils.getMetaDataKey(channelKey + "APPID"));
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        // From Android P, each process that uses WebView needs its own data directory. Processes
        // other than the main package process get their process name as a suffix, and this must be
        // set before any WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Utils.getProcessName(Utils.getContext().getApplicationContext(), Process.myPid());
            if (!Utils.getContext().getApplicationContext().getPackageName().equals(processName)) {
                //设置WebView数据目录
                WebView.setDataDirectorySuffix(processName);
            }
        }
        ATSDK.setNetworkLogDebug(true);
        ATSDK.init(Utils.getContext().getApplicationContext(), Utils.getMetaDataKey(channelKey + "APPID"),
                Utils.getMetaDataKey(channelKey + "APPKEY"), new ATSDKInitListener() {
                    @Override
                    public void onSuccess() {
                        ZLog.log("Topon Application--初始化成功");
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ZLog.log("Topon Application--初始化失败，失败原因：" + errorMsg);
                    }
                });
    }


    public static String getChannelKey() {
        // Channels 4g, txqq and qqguanjia map to the TX_TOPON_ prefix and every other channel maps
        // to TOPON_, so the app id key becomes TX_TOPON_APPID or TOPON_APPID.
        switch (Utils.getChannel()) {
            case "4g":
            case "txqq":
            case "qqguanjia":
                return "TX_TOPON_";
            default:
                return "TOPON_";
        }
    }

}
