/*
 * Hands out the pay modules registered with ModuleFactory. getExtendPayList runs PayHandler.init
 * before copying the list. getDefaultPay returns the first module, or null when none exist.
 */
package rentebex.factorys;

import java.util.ArrayList;
import java.util.List;

import rentebex.handler.PayHandler;
import rentebex.modules.ExtendPay;

public class PayFactory {

	// 交出的支付模块均已初始化（登录、退出、更多游戏都要用到）
	public static ArrayList<ExtendPay> getExtendPayList() {
		PayHandler.getInstance().init();
		return new ArrayList<ExtendPay>(ModuleFactory.getModules(ExtendPay.class));
	}

	// 默认支付：第一个支付模块
	public static ExtendPay getDefaultPay() {
		List<ExtendPay> list = ModuleFactory.getModules(ExtendPay.class);
		return list.isEmpty() ? null : list.get(0);
	}
}
