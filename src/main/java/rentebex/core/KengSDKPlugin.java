/*
 * Plugin that answers device queries as the strings "true" and "false" or as readable text, and
 * runs account and alert actions by constructing dialogs.
 */
package rentebex.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import rentebex.dialog.Alert;
import rentebex.dialog.Exit;
import rentebex.dialog.Login;
import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class KengSDKPlugin extends Plugin{

	@Override
	public void onInit(CommonCallListener listener) {
		ZLog.log("KengSDKPlugin.init()");
	}

	/**
	 * 获取当前是否为WiFi网络
	 * @return
	 */

	public String getIsWifi(){
		// The boolean is turned into the text "true" or "false", like the next three methods.
		return Utils.isWifi()?"true":"false";
	}
	/**
	 * 获取是否已root
	 * @return
	 */

	public String getIsRoot(){
		return Utils.isRoot()?"true":"false";
	}
	/**
	 * 获取是否存在xposed
	 * @return
	 */

	public String getIsXposed(){
		return Utils.isXposed()?"true":"false";
	}
	/**
	 * 是否开启USB调试
	 * @return
	 */

	public String getIsUsbAdb(){
		return Utils.isUSBAdb()?"true":"false";
	}
	/**
	 * 获取手机型号
	 */

	public String getPhoneModel(){
		// Brand and model are joined with one space.
		String phoneBrand = Build.BRAND;		//手机品牌
		String phoneModel = Build.MODEL;     //手机型号
		return phoneBrand+" "+phoneModel;
	}

	/**
	 * 获取网络运营商(CMCC（中国移动）、CUCC（中国联通）。)
	 * @return String
	 */

	@SuppressLint("MissingPermission")
	public String getNetOperator(){
		TelephonyManager tm=(TelephonyManager)Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String mobileType="";
		String operator = tm.getSimOperator();
		// An empty operator string gives an empty result. Any code not listed below gives "未知".
		if (operator.length() > 0) {
			if (operator.equals("46000") || operator.equals("46002")) {
				// 中国移动
				mobileType = "中国移动";
			} else if (operator.equals("46003")) {
				// 中国电信
				mobileType = "中国电信";
			} else if (operator.equals("46001")) {
				// 中国联通
				mobileType = "中国联通";
			}
			else
				mobileType = "未知";
		} else {
			mobileType = "";
		}
		return mobileType;
	}

	/**
	 * 获取系统版本(Android4.4.2 ...)
	 * @return String
	 */

	public String getAndroidVersion(){
		// No space is added, so a release of "9" gives "Android9".
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * 完全退出游戏账号
	 */

	public void exitAccount() {
		// Constructing the Exit dialog is the whole action.
		new Exit();
	}

	/**
	 * 重新登陆游戏账号
	 */

	public void loginAccount() {
		ZLog.log("KengSDKPlugin.login()");
		new Login();
	}

	/**
	 * 显示提示框
	 */

	public void showAlert(String title,String msg) {
		Alert.show(title, msg);
	}
}
