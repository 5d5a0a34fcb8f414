/*
 * Keeps the plugin list as the ModuleFactory plugins followed by the built-in KengSDKPlugin,
 * rebuilt on each use. init starts every plugin with a listener that only logs. call uses
 * reflection to run a method by name on each plugin that has it.
 */
package rentebex.handler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rentebex.core.KengSDKPlugin;
import rentebex.factorys.ModuleFactory;
import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.modules.StartInit;
import rentebex.utils.ZLog;

/**
 * 扩展插件处理：按方法名调用各插件
 */
public class PluginHandler {
    private static PluginHandler instance;
    // SDK自带插件，始终存在
    private final KengSDKPlugin kengSDKPlugin = new KengSDKPlugin();

    public PluginHandler() {
        instance = this;
    }

    public static PluginHandler getInstance() {
        return instance;
    }

    private List<Plugin> getPlugins() {
        List<Plugin> list = new ArrayList<Plugin>(ModuleFactory.getModules(Plugin.class));
        // The built-in plugin is added last, so call runs it after the registered ones.
        list.add(kengSDKPlugin);
        return list;
    }

    public void init() {
        for (final Plugin plugin : getPlugins()) {
            plugin.onInit(new CommonCallListener() {
                @Override
                public void onSuccess() {
                    ZLog.log("插件初始化成功：" + plugin.getClass().getName());
                }

                @Override
                public void onError(int code, String msg) {
                    ZLog.error("插件初始化失败：" + plugin.getClass().getName(), code, msg);
                }
            });
        }
    }

    /**
     * 在每个拥有该方法（参数为相同数量的String）的插件上调用，有插件执行时返回true
     */
    public boolean call(String name, String... args) {
        // The parameter list must be exactly args.length Strings; e.g. call("login", "a", "b")
        // only finds a public login(String, String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        boolean ran = false;
        for (Plugin plugin : getPlugins()) {
            Method method;
            try {
                method = plugin.getClass().getMethod(name, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                // The cast passes the Strings as separate arguments rather than as one array
                // argument.
                method.invoke(plugin, (Object[]) args);
                ran = true;
            } catch (Exception e) {
                // A plugin that throws is logged and does not count as having run; the loop goes
                // on to the next plugin.
                ZLog.error("插件调用失败：" + plugin.getClass().getName() + "." + name, e);
            }
        }
        return ran;
    }

    // 启动页插件，没有时返回null
    public StartInit getStartPlugin() {
        List<StartInit> list = ModuleFactory.getModules(StartInit.class);
        return list.isEmpty() ? null : list.get(0);
    }
}
