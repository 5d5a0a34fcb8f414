package rentebex.factorys;

import java.util.ArrayList;
import java.util.List;

import rentebex.modules.ExtendPay;

public class PayFactory {

	public static ArrayList<ExtendPay> getExtendPayList() {
		return new ArrayList<ExtendPay>(ModuleFactory.getModules(ExtendPay.class));
	}

	// 默认支付：第一个支付模块
	public static ExtendPay getDefaultPay() {
		List<ExtendPay> list = ModuleFactory.getModules(ExtendPay.class);
		return list.isEmpty() ? null : list.get(0);
	}
}
