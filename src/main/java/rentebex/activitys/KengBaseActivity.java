/*
 * Base class for the SDK's own screens; it offers a call that hides the navigation and status
 * bars.
 */
package rentebex.activitys;

import android.app.Activity;
import android.view.View;

/**
 * Base of the SDK's own screens.
 */
public class KengBaseActivity extends Activity {

    // 隐藏虚拟按键并全屏
    protected void hideBottomUIMenu() {
        // With IMMERSIVE_STICKY, a swipe shows the bars only for a moment, and they hide again
        // without being set again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
