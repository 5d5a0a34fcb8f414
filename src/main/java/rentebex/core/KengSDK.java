/*
 * Static facade through which a game reaches ads, login, payment, comment and notice screens, and
 * the anti-addiction session reports. initAppliction builds the shared handlers and the singleton,
 * and checks for a debug marker file. Either init overload then binds the activity and returns
 * that singleton, so initAppliction must run first or init returns null. initCore shows optional
 * debug float views and fetches the ad plan; initCore2 continues startup whether or not that fetch
 * succeeds. The lifecycle callbacks record a server-based start time on resume and report the
 * session length on pause or destroy, with sessionReported limiting that to one report per resumed
 * session.
 */
package rentebex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.activitys.CommentViewActivity;
import rentebex.activitys.DebugAlertDialog;
import rentebex.activitys.EditActivity;
import rentebex.activitys.FloatView;
import rentebex.activitys.NoticeAcyivity;
import rentebex.activitys.PayOrderIDExchangeActivity;
import rentebex.anti.AddictionUtils;
import rentebex.anti.AuthenticationApi;
import rentebex.baseframe.kengsdk.R;
import rentebex.config.AdParmasConfig;
import rentebex.config.PointConfig;
import rentebex.dialog.WebViewAlert;
import rentebex.factorys.ApplicationInitFactory;
import rentebex.factorys.PayFactory;
import rentebex.handler.ActivityLifeCycleHandler;
import rentebex.handler.AndroidNotchHandler;
import rentebex.handler.AnnouncementHandler;
import rentebex.handler.AppStoreHandler;
import rentebex.handler.ClientEvent;
import rentebex.handler.DialogHandler;
import rentebex.handler.ExchangeCodeHandler;
import rentebex.handler.ExitHandler;
import rentebex.handler.OnlineHandler;
import rentebex.handler.PayHandler;
import rentebex.handler.PayOrderIDHandler;
import rentebex.handler.PlansHandler;
import rentebex.handler.PluginHandler;
import rentebex.handler.PublicizesHandler;
import rentebex.handler.UpdateHandler;
import rentebex.interfaces.ActivityLifeCycle;
import rentebex.listeners.CommonCallListener;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.DialogListener;
import rentebex.listeners.EditTextListener;
import rentebex.listeners.ExchangeListener;
import rentebex.listeners.PostListener;
import rentebex.modules.ExtendPay;
import rentebex.nativesdk.NativeADSDK;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class KengSDK implements ActivityLifeCycle {

	/**
	 * Set once in initAppliction from whether the marker file exists; isPhoneDebug returns it and
	 * initCore uses it to decide on the float views.
	 */
	private static Boolean _isPhoneDebug = false;
	private static OnlineHandler onlineHandler;
	public static PayHandler payHandler;
	private static KengSDK mKengSDK;
	private static UpdateHandler updateHandler;
	private static PluginHandler pluginHandler;
	private static AppStoreHandler appStoreHandler;
	private static AnnouncementHandler announcementHandler;
	// 悬浮窗
	public static FloatView floatview1, floatview2;
	/**
	 * Stored by loginCall before any module is tried, and kept static so that later login steps
	 * can still reach it.
	 */
	public static CommonCallListener loginViewCallLintener = null;
	// 游戏应用在自己激励视频广告位广告的唯一标识
	public static String VideoAdPos;
	/**
	 * mCmmonCloseListener is set by showInput and cleared in initCore2; mCmmonCloseListener2 is
	 * set only by the four-argument openCommentView.
	 */
	public static CommonCloseListener mCmmonCloseListener, mCmmonCloseListener2;
	/**
	 * Like mHintText and mWordNumber, it is written by showInput just before EditActivity starts,
	 * because that intent carries no extras.
	 */
	public static EditTextListener mEditTextListener;
	public static String mHintText;
	public static int mWordNumber;

	/**
	 * Must run before init or getInstance, since mKengSDK is created only here and its private
	 * constructor already asks for the server time.
	 */
	public static void initAppliction()
	{
		// 初始化事件
		KengSDKEvents.init();
		onlineHandler = new OnlineHandler();

		payHandler = new PayHandler();
		mKengSDK = new KengSDK();

		pluginHandler = new PluginHandler();
		appStoreHandler = new AppStoreHandler("appstore_pkgname.json");
		announcementHandler = new AnnouncementHandler();
		// The root path ends with a separator, so file names can be appended to it directly, as
		// the debug marker check does next.
		SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		// SD卡根目录下存在此文件时视为测试设备
		_isPhoneDebug = new File(SDCardRoot + "android.rentebex.debug.test").exists();

	}

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException. The
	 * returned instance is the one made in initAppliction.
	 */
	public static KengSDK init(Context context, Bundle savedInstanceState) {
		Utils.init(context, savedInstanceState);
		ApplicationInitFactory.initActivity((Activity) context);
		AndroidNotchHandler.notch(context);
		return mKengSDK;
	}

	public static KengSDK init(Context context) {
		Utils.init(context);
		ApplicationInitFactory.initActivity((Activity) context);
		AndroidNotchHandler.notch(context);
		return mKengSDK;
	}

	public static String getVersion() {
		return "2.0.1";
	}

	public static KengSDK getInstance() {
		return mKengSDK;
	}

	/**
	 * The float views are cleared first, so a repeated initCore never keeps views from an earlier
	 * activity.
	 */
	public void initCore() {
		floatview1 = null;
		floatview2 = null;

		if (isPhoneDebug()) {
			ZLog.warring("当前为测试设备");
			// The no-argument Handler uses the calling thread's Looper. After 1000 ms the views
			// are built only if the activity is not finishing.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					WindowManager windowManager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
					int screenWidth = windowManager.getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
					if (!((Activity) Utils.getContext()).isFinishing()) {
						floatview1 = new FloatView((Activity) Utils.getContext(), 50, 50);
						// The second view sits 270 px from the right edge; on a 1080 px wide
						// screen its x is 1080 - 270 = 810. It starts hidden.
						floatview2 = new FloatView((Activity) Utils.getContext(), screenWidth - 270, 50);
						floatview2.setVisibility(View.GONE);
					}
				}
			}, 1000);
		}

		// Both callbacks lead to initCore2, so the rest of startup runs even when the ad plan
		// request fails.
		PlansHandler.getAdPlanData(new PostListener() {
			@Override
			public void onError(String msg) {
				initCore2();
			}

			@Override
			public void onSuccess(JSONObject object) {
				initCore2();
			}
		});
	}

	private void initCore2() {
		AddictionUtils.start();
		ClientEvent.reportClientAction();
		PublicizesHandler.getInstance().init();
		exitHandler = new ExitHandler();
		// The meta-data default is "unuse", so the login path runs only when USE_THIRD_PARTY_LOGIN
		// is "use". The needKengSdkLogin flag is reset to 0 before login is called.
		if (Utils.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")) {
			if (AddictionUtils.isNeedKengSdkLogin()) {
				SharedObject.updateKey("needKengSdkLogin", 0);
				login();
			}
		}
		if (Utils.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use")) {
			payHandler.init();
		}
		// updateHandler and exitHandler are created only here, so cheakUpdate and exit depend on
		// initCore2 having run.
		updateHandler = new UpdateHandler();
		pluginHandler.init();

		mCmmonCloseListener = null;
		mEditTextListener = null;
		mHintText = null;
		mWordNumber = 0;

		// NativeADSDK.init runs 500 ms after the rest of initCore2, on this thread's Looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NativeADSDK.init();
			}
		}, 500);
	}

	public void cheakUpdate() {
		updateHandler.cheakUpdate();
	}

	// 是否配置了V3的AppKey
	public Boolean isV3Support() {
		// A missing KENG_V3_APPKEY falls back to "close", so this returns false unless the key is
		// set to some other value.
		return !"close".equals(Utils.getMetaDataKey("KENG_V3_APPKEY", "close"));
	}

	// 是否可以登录
	public boolean login() {
		// 优先使用扩展支付模块作为登录
		ArrayList<ExtendPay> list = PayFactory.getExtendPayList();
		// Modules are tried in list order, and the first whose onLogin returns Boolean.TRUE ends
		// the search. A null result counts as false. Without a module, the plugin "login" call is
		// the fallback.
		if (list.size() != 0)
			for (ExtendPay pay : list)
				if (pay != null && Boolean.TRUE.equals(pay.onLogin())) {
					return true;
				}

		// 然后使用插件登录调用
		if (PluginHandler.getInstance().call("login"))
			return true;
		return false;
	}

	// 是否可以登录带回调
	public boolean loginCall(CommonCallListener listener) {
		// Unlike login, there is no plugin fallback here, so the method returns false when no
		// extend pay module accepts.
		KengSDK.loginViewCallLintener = listener;
		// 优先使用扩展支付模块作为登录
		ArrayList<ExtendPay> list = PayFactory.getExtendPayList();
		if (list.size() != 0)
			for (ExtendPay pay : list) {

				if (pay != null && Boolean.TRUE.equals(pay.onLogin())) {
					return true;
				}
			}
		return false;

	}

	public int getAppVersion() {
		// Stays 0 when the package lookup throws NameNotFoundException.
		int versionCode = 0;
		try {
			PackageManager manager = Utils.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(Utils.getContext().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 打开更多游戏
	public void openMoreGame() {
		ArrayList<ExtendPay> list = PayFactory.getExtendPayList();
		if (list.size() == 0 || list == null)
			return;
		// Stops at the first module whose onOpenMoreGame returns true. When none does, nothing
		// else happens.
		for (ExtendPay pay : list) {
			if (pay != null && pay.onOpenMoreGame()) {
				return;
			}
		}

	}

	// 打开评论页面
	public void openCommentView(String key, String group, String token, CommonCloseListener listener) {
		mCmmonCloseListener2 = listener;
		openCommentView(key, group, token);
	}

	public void openCommentView(String key, String group) {
		openCommentView(key, group, null);
	}

	/**
	 * token may be null, as the two-argument overload passes. Utils.getContext() must be an
	 * Activity because of the casts below.
	 */
	public void openCommentView(String key, String group, String token) {
		ZLog.log("~~~~~~~输出游戏传过来的token:" + token);
		Intent intent = new Intent(Utils.getContext(), CommentViewActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("levelKey", key);
		intent.putExtra("group", group);
		((Activity) Utils.getContext()).startActivity(intent);
		((Activity) Utils.getContext()).overridePendingTransition(R.anim.comment_enter, R.anim.comment_exit);

	}

	// 显示兑换码窗口
	public void showExchangeCode(ExchangeListener listener) {
		ExchangeCodeHandler.getInstance().showExchangeCode(listener);
	}

	// 打开系统公告页面
	public void openAnnouncement() {
		Intent intent = new Intent(Utils.getContext(), NoticeAcyivity.class);
		Utils.getContext().startActivity(intent);
	}

	public void openPayOrderIDExchange() {
		// Only opens the list when orders are waiting; otherwise it only logs.
		if (PayOrderIDHandler.hasWaiting()) {
			ZLog.log("调起订单列表");
			PayOrderIDExchangeActivity.show();
		} else {
			ZLog.log("当前没有未发放道具的订单！");
		}
	}

	// 判断当前是否可以支付
	public boolean isCanPay() {
		if (PayFactory.getDefaultPay() != null)
			return true;
		return false;
	}

	// 判断当前支付是否是测试支付
	public boolean isTestPay() {
		return DebugAlertDialog.getIsTestPay();
	}

	// 是否为刘海屏
	public Boolean isNotch() {
		return AndroidNotchHandler.isNotch();
	}

	// 发起支付
	public void pay(int productId) {
		// 检测当前是否需要补单
		if (PayOrderIDHandler.getOrderIDDataAt(productId) != null) {
			openPayOrderIDExchange();
		} else {
			PayHandler.getInstance().pay(productId);
		}
	}

	// 清除广告间隔计数
	public void clearAdIntervalCount(String key) {
		PointConfig config = PublicizesHandler.getInstance().plans.getPointConfig(key);
		if (config != null)
			config.clearCount();
	}

	// 获取plan表中某个广告点位plan的可用性
	public Boolean isOpen(String key) {
		// A configured point uses its plan's availability for the point type. A key with no point
		// config falls back to the online switch value.
		PointConfig config = PublicizesHandler.getInstance().plans.getPointConfig(key);
		if (config != null)
			return config.plan.isAvailable(config.getType());
		return onlineHandler.getSwitchOnlineValue(key);
	}

	// 获取某个广告点位的参数
	public AdParmasConfig getAdParamsConfig(String key) {
		return onlineHandler.getAdParmasConfig(key);
	}

	// 显示广告
	public void showAd(String key) {
		PublicizesHandler.getInstance().showAd(key);
	}

	// 是否在审核中
	public boolean isInReview() {
		// A missing IN_REVIEW value counts as in review. Otherwise only "1" does: null gives true,
		// "1" gives true, "0" gives false.
		String temp = onlineHandler.getSystemOnlineValue("IN_REVIEW");
		if (temp == null)
			return true;
		if ("1".equals(temp)) {
			return true;
		}
		return false;
	}

	/**
	 * Filled in initAppliction with the external storage root and a trailing separator.
	 */
	public static String SDCardRoot;

	// debug路径文件
	public Boolean isPhoneDebug() {
		return _isPhoneDebug;
	}

	// 显示视频广告
	public void showVideoAd(String key) {
		// With KENGSDK_DEBUG set to "debug", the reward callback fires at once and no ad is shown.
		if ("debug".equals(Utils.getMetaDataKey("KENGSDK_DEBUG"))) {
			KengSDKEvents._getVideoAdListener().onReward();
		} else {
			ZLog.log("输出从游戏那边传过来的广告位：" + key);
			// Cleared first, so a null key leaves VideoAdPos null and no ad is requested.
			VideoAdPos = null;
			if (key != null) {
				VideoAdPos = key;
				PublicizesHandler.getInstance().showVideoAd(key);
			}

		}
	}

	public void showVideoStart()
	{

	}

	// 显示横幅
	public void showBannerAd(String key) {
		PublicizesHandler.getInstance().showBannerAd(key);
	}

	// 关闭横幅
	public void closeBanner() {
		PublicizesHandler.getInstance().closeBannerAd();
	}

	// 获取广告是否可用
	public Boolean isAvailable(String key) {
		// Checked in order: plans disabled ("open") gives true, debug gives true, and only then
		// does PublicizesHandler decide.
		if ("open".equals(Utils.getMetaDataKey("KENGSDK_PLANS_DISABLE"))) {
			return true;
		}
		if ("debug".equals(Utils.getMetaDataKey("KENGSDK_DEBUG"))) {
			ZLog.log("输出游戏传入的广告位可用性：" + key + ":DEBUG模式");
			return true;
		}
		ZLog.log("输出游戏传入的广告位可用性：" + key + ":" + PublicizesHandler.getInstance().isAvailable(key));
		return PublicizesHandler.getInstance().isAvailable(key);
	}

	// 获取在线参数
	public String getOnlineData(String key, String defaultValue) {
		// Falls back to defaultValue only when the online value is null; an empty string is
		// returned as it is.
		String temp = onlineHandler.getOnlieValue(key);
		if (temp != null) {
			return temp;
		}
		return defaultValue;
	}

	// 获取扩展插件处理
	public PluginHandler getPlugin() {
		return pluginHandler;
	}

	// 获取应用商店处理
	public AppStoreHandler getAppStore() {
		return appStoreHandler;
	}

	// 获取系统公告
	public AnnouncementHandler getAnnouncemen() {
		return announcementHandler;
	}

	private static ExitHandler exitHandler;

	/**
	 * 显示退出
	 */
	public void exit() {
		// Does nothing until initCore2 has created exitHandler.
		if (exitHandler != null)
			exitHandler.exit();
	}

	/**
	 * Private, so initAppliction creates the only instance. The server time in milliseconds is
	 * divided by 1000 to get seconds. If parsing fails, the device clock is used; on a request
	 * error, startTime keeps its value.
	 */
	private KengSDK() {
		ZLog.log("KengSDK init start!");
		Utils.getServerTime(new PostListener() {
			public void onSuccess(JSONObject object) {
				try {
					startTime = object.getLong("data") / 1000;
				} catch (JSONException e) {
					startTime = new Date().getTime() / 1000;
					e.printStackTrace();
				}
			}

			public void onError(String msg) {
			}
		});
	}

	public static int limitTime;
	public static int timeDateInt;
	public static String timeDataStr;
	public static File dayFile;
	public static int touristModelimitTime;
	public static int touristModeTimeInt;
	public static String touristModeTimeStr;
	public static Timer timer;
	/**
	 * Session start in epoch seconds. It is set at construction and again on each onResume.
	 */
	public long startTime;
	// 本次游戏时长是否已上报，恢复时清除，避免暂停后直接销毁时重复上报
	private boolean sessionReported;

	// 上报防沉迷的登出及本次游戏时长
	public void wclLoginout() {
		// Reports only when this session is not yet reported, isCanPlay() returns 0, and
		// KENGSDK_UN_AUTHENTICATION is absent or "unuse". The flag is set before the async
		// request, so a destroy right after a pause does not send a second report.
		if (!sessionReported && AddictionUtils.isCanPlay() == 0
				&& Utils.getMetaDataKey("KENGSDK_UN_AUTHENTICATION", "unuse").equals("unuse")) {
			sessionReported = true;
			Utils.getServerTime(new PostListener() {
				public void onSuccess(JSONObject object) {
					long endtime = 0;
					try {
						endtime = object.getLong("data") / 1000;
					} catch (JSONException e) {
						endtime = new Date().getTime() / 1000;
						e.printStackTrace();
					}
					ZLog.error("Authentication time:" + (endtime - startTime));
					// The first argument is 0 when authenticated and 2 otherwise. Start and end
					// are in seconds: a start of 1000 and an end of 1600 logs a session of 600.
					AuthenticationApi.wclLoginout(
							AddictionUtils.isAuthenticate() ? 0 : 2,
							SharedObject.getString("checkPi"),
							startTime,
							endtime,
							new PostListener() {
						@Override
						public void onSuccess(JSONObject object) {
							ZLog.error("Authentication Ret:" + object.toString());
						}
						@Override
						public void onError(String msg) {
							ZLog.error("Authentication Error:" + msg);
						}
					});
				}
				public void onError(String msg) {
				}
			});
		}
	}

	// 生命周期接口
	@Override
	public void onResume() {
		ZLog.log("onResume");
		// Cleared so that the next pause or destroy can report again. startTime is then refreshed
		// by an async request.
		sessionReported = false;

		Utils.getServerTime(new PostListener() {
			public void onSuccess(JSONObject object) {
				try {
					startTime = object.getLong("data") / 1000;
				} catch (JSONException e) {
					startTime = new Date().getTime() / 1000;
					e.printStackTrace();
				}
			}

			public void onError(String msg) {
			}
		});

		ActivityLifeCycleHandler.getInstance().onResume();

	}

	@Override
	public void onPause() {
		ZLog.log("onPause");
		// The session is reported before the pause goes on to the other lifecycle listeners.
		wclLoginout();
		ActivityLifeCycleHandler.getInstance().onPause();

	}

	@Override
	public void onDestroy() {
		ZLog.log("onDestroy");
		wclLoginout();
		ActivityLifeCycleHandler.getInstance().onDestroy();

	}

	@Override
	public void onNewIntent(Intent intent) {
		ZLog.log("onNewIntent");
		ActivityLifeCycleHandler.getInstance().onNewIntent(intent);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ZLog.log("onActivityResult");
		ActivityLifeCycleHandler.getInstance().onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onStart() {
		ZLog.log("onStart");
		ActivityLifeCycleHandler.getInstance().onStart();

	}

	@Override
	public void onStop() {
		ZLog.log("onStop");
		ActivityLifeCycleHandler.getInstance().onStop();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ZLog.log("onRequestPermissionsResult");
		ActivityLifeCycleHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	// restart resume
	@Override
	public void onRestart() {
		ZLog.log("ononRestartResume");
		ActivityLifeCycleHandler.getInstance().onRestart();

	}

	/**
	 * The buttons are always labeled "确定" and "取消". wordNumber is passed through unchanged as the
	 * input limit.
	 */
	public void showModelInputView(String title, String hint, int wordNumber, DialogListener listener) {
		DialogHandler.getInstance().showEditDialog(title, hint, "确定", "取消", wordNumber, listener);

	}

	// 显示输入框
	public void showInput(String hintText, int wordNumber, CommonCloseListener cmmonCloseListener, EditTextListener listener) {

		// These statics are the only hand-off to EditActivity, so they must be set before
		// startActivity.
		KengSDK.mHintText = hintText;
		KengSDK.mWordNumber = wordNumber;
		KengSDK.mCmmonCloseListener = cmmonCloseListener;
		KengSDK.mEditTextListener = listener;

		Intent intent = new Intent(Utils.getContext(), EditActivity.class);

		Utils.getContext().startActivity(intent);
		((Activity) Utils.getContext()).overridePendingTransition(R.anim.activityopen_anim, 0);
	}

	// 显示小卡片隐私协议
	public static void showSxkPrivate() {
		((Activity) Utils.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebViewAlert.show("file:///android_asset/sxk_private.html", "游戏隐私协议");
			}
		});
	}

	// 显示小卡片用户协议
	public static void showSxkPublic() {
		((Activity) Utils.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebViewAlert.show("file:///android_asset/sxk_public.html", "游戏用户协议");
			}
		});
	}
}
