/*
 * Adds to the inherited onInit a second hook that takes the Activity.
 */
package rentebex.modules;

import android.app.Activity;

// 同意隐私协议后才初始化的模块
public abstract class AntiApplictionInit extends ApplicationInit {
	public abstract void onAddictionApplictionInit(Activity activity);
}
