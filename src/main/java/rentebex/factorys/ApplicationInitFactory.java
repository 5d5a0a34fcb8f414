/*
 * Runs the modules' init hooks. initActivity calls onInit on each ApplicationInit module, and
 * initAddictionApplictionInit passes the activity to each AntiApplictionInit module. Both use the
 * module list that ModuleFactory builds once per application.
 */
package rentebex.factorys;

import android.app.Activity;

import rentebex.modules.AntiApplictionInit;
import rentebex.modules.ApplicationInit;

public class ApplicationInitFactory {

	// 游戏Activity创建时初始化各模块
	public static void initActivity(Activity activity) {
		// Modules are called in the order KENG_MODULES lists them.
		for (ApplicationInit init : ModuleFactory.getModules(ApplicationInit.class))
			init.onInit(null);
	}

	// 同意隐私协议后初始化各模块
	public static void initAddictionApplictionInit(Activity activity) {
		// A module that implements both interfaces receives both hooks, one from each method.
		for (AntiApplictionInit init : ModuleFactory.getModules(AntiApplictionInit.class))
			init.onAddictionApplictionInit(activity);
	}
}
