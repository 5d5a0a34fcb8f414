/*
 * At application init, reads the channel from metadata. Only for channel "4399" does it open the
 * Start4399 screen one second later; every other channel gets just the log line.
 */
package lib.core.libpay4399;

import android.content.Intent;
import android.os.Handler;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.ApplicationInit;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKInit extends ApplicationInit {
    @Override
    public void onInit(CommonCallListener listener) {
        String ch = Utils.getMetaDataKey(
                "KENG_CHANNEL"
        );
        ZLog.log("4399支付application初始化，当前渠道：" + ch);
        if (ch.equals("4399")) {
            // new Handler() binds to the calling thread's looper, so onInit must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ZLog.warring("4399支付application初始化2");
                    Intent mainIntent = new Intent(Utils.getContext(), Start4399.class);
                    // The flag lets startActivity work even when the context it is called on is
                    // not an Activity.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.getContext().startActivity(mainIntent);
                }
            }, 1000);
        }
    }
}
