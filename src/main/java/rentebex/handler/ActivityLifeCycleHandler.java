/*
 * Passes each Activity lifecycle callback on to every module that ModuleFactory returns for
 * ActivityLifeCycle, in that list's order. The handler keeps no state of its own. Each method
 * fetches the module list again, so a module registered later is reached by later calls. Arguments
 * are passed on unchanged. An exception thrown by one module ends the loop, and the modules after
 * it are not called.
 */
package rentebex.handler;

import android.content.Intent;

import rentebex.factorys.ModuleFactory;
import rentebex.interfaces.ActivityLifeCycle;

/**
 * 把游戏Activity的生命周期转发给实现了ActivityLifeCycle的模块
 */
public class ActivityLifeCycleHandler implements ActivityLifeCycle {
    /**
     * Created once when the class loads; getInstance always returns this same object.
     */
    private static final ActivityLifeCycleHandler instance = new ActivityLifeCycleHandler();

    public static ActivityLifeCycleHandler getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onStart();
    }

    @Override
    public void onRestart() {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onRestart();
    }

    @Override
    public void onResume() {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onResume();
    }

    @Override
    public void onPause() {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onPause();
    }

    @Override
    public void onStop() {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onStop();
    }

    @Override
    public void onDestroy() {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not filtered, so every module sees each result and must
        // check requestCode itself.
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifeCycle m : ModuleFactory.getModules(ActivityLifeCycle.class))
            m.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
