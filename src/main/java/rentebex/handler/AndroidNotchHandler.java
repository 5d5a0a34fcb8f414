/*
 * notch resets the flag, then from Android Q sets it when the default display reports a cutout;
 * below Q it stays false. isNotch returns the last result, which is false before any call.
 */
package rentebex.handler;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏检测：读取屏幕的DisplayCutout并记住结果
 */
public class AndroidNotchHandler {
    private static boolean isNotch = false;

    public static void notch(Context context) {
        isNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            isNotch = wm.getDefaultDisplay().getCutout() != null;
        }
    }

    public static Boolean isNotch() {
        return isNotch;
    }
}
