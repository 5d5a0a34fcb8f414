package rentebex.factorys;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 * Creates the modules named (comma-separated class names) in the KENG_MODULES meta-data once per
 * application, by reflection; each factory and handler takes those of its type.
 */
public class ModuleFactory {
	private static Context owner;
	private static List<Object> modules = new ArrayList<Object>();

	public static <T> List<T> getModules(Class<T> type) {
		Context app = Utils.getContext().getApplicationContext();
		// Compared by identity. A class that fails to load is logged, skipped and not retried for
		// this application.
		if (owner != app) {
			owner = app;
			modules = new ArrayList<Object>();
			for (String name : Utils.getMetaDataKey("KENG_MODULES", "").split(",")) {
				if (name.trim().length() == 0)
					continue;
				try {
					// Each module needs a public no-argument constructor.
					modules.add(Class.forName(name.trim()).newInstance());
				} catch (Exception e) {
					ZLog.error("模块创建失败：" + name, e);
				}
			}
		}
		// A module implementing several types is the same object in each list.
		List<T> list = new ArrayList<T>();
		for (Object module : modules)
			if (type.isInstance(module))
				list.add(type.cast(module));
		return list;
	}
}
