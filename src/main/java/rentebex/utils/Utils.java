/*
 * Static helpers around one shared Context cover manifest meta-data, package and display info,
 * device checks, toasts, activity launches and the server-time request. Most of them read mContext
 * directly, so they throw NullPointerException until init has run; getProcessName uses the context
 * it is passed, and isRoot and isXposed need none.
 */
package rentebex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import rentebex.handler.ApiHandler;
import rentebex.listeners.PostListener;

/**
 * Shared context and device helpers. init keeps the context last handed in: the application first,
 * then each activity, which getContext returns.
 */
public class Utils {
	/**
	 * Static, so one value serves the whole process; an activity stored here stays referenced
	 * until the next init replaces it.
	 */
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static void init(Context context, Bundle savedInstanceState) {
		init(context);
	}

	public static Context getContext() {
		return mContext;
	}

	// 读取Application的meta-data，不存在时返回默认值
	public static String getMetaDataKey(String key, String defaultValue) {
		try {
			// metaData is null when the manifest declares none; values may be numbers or booleans,
			// which String.valueOf turns into text, so an integer 123 comes back as "123".
			Bundle data = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (data != null && data.get(key) != null)
				return String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			ZLog.error("meta-data读取失败", e);
		}
		// Reached when the key is absent, its value is null, or the package lookup failed.
		return defaultValue;
	}

	public static String getMetaDataKey(String key) {
		return getMetaDataKey(key, null);
	}

	public static String getAppID() {
		return mContext.getPackageName();
	}

	public static String getChannel() {
		// Null when the KENG_CHANNEL entry is absent, since no default is passed.
		return getMetaDataKey("KENG_CHANNEL");
	}

	public static String getDeviceId() {
		String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null, a random UUID is made once and stored under keng_device_id, so
		// later calls return that same value.
		if (id == null) {
			id = SharedObject.getString("keng_device_id");
			if (id == null) {
				id = java.util.UUID.randomUUID().toString();
				SharedObject.updateKey("keng_device_id", id);
			}
		}
		return id;
	}

	public static int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 is returned when the package lookup fails.
			return 0;
		}
	}

	public static String getAppName() {
		// loadLabel gives a CharSequence that may be styled; String.valueOf flattens it to plain
		// text.
		return String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
	}

	public static Boolean getIsLandScape() {
		return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// 服务器时间（毫秒）在返回的data字段中
	public static void getServerTime(PostListener listener) {
		// An empty parameter map is posted; the listener gets the reply or the error message.
		ApiHandler.post("system/api/getServerTime", new HashMap<String, Object>(), listener);
	}

	public static int getWindowWidth() {
		// Read from the current display metrics, so width and height swap when the orientation
		// changes.
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null; that case and a pid not in the list both end in
		// null.
		if (am.getRunningAppProcesses() != null)
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
				if (info.pid == pid)
					return info.processName;
		return null;
	}

	public static boolean isRoot() {
		// Looks for an su binary in four fixed directories; any one present counts.
		for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"})
			if (new File(dir + "su").exists())
				return true;
		return false;
	}

	public static boolean isUSBAdb() {
		// ADB_ENABLED defaults to 0 when unset, so a missing setting reads as off.
		return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
	}

	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false, as does any non-Wi-Fi connection such as mobile data.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isXposed() {
		try {
			// Only tests whether this class can be loaded through the calling class's loader.
			Class.forName("de.robv.android.xposed.XposedBridge");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	// 按类名打开Activity
	public static void runActivity(String className) {
		try {
			// A missing class is only logged, so the caller gets no sign of failure.
			mContext.startActivity(new Intent(mContext, Class.forName(className)));
		} catch (ClassNotFoundException e) {
			ZLog.error("找不到Activity：" + className);
		}
	}

	public static void showLongToast(String msg) {
		// Toast needs to be created on a thread with a Looper, normally the main thread.
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	// 关闭应用
	public static void close() {
		// finishAffinity applies only when the stored context is an activity; the process is
		// killed either way, so nothing after close runs.
		if (mContext instanceof Activity)
			((Activity) mContext).finishAffinity();
		Process.killProcess(Process.myPid());
	}
}
