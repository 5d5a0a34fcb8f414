/*
 * Enforces play-time and spending limits for minors using values kept in SharedObject: real-name
 * status, age, minutes played, monthly spend and last reset date. authenticate stores the identity
 * and age. start schedules a one-minute Handler tick that adds a minute to authentication_time and
 * calls cheakCanPlay, which uses isCanPlay to pick a curfew, daily-limit or guest alert and stops
 * the ticking once play is refused. cheakCanBuy checks a purchase against age-based single and
 * monthly caps, and buyPropById adds the price afterwards. resetGameTime uses the server date to
 * decide when the counters are cleared.
 */
package rentebex.anti;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.KengSDK;
import rentebex.data.ProductData;
import rentebex.dialog.Alert;
import rentebex.dialog.Authentication;
import rentebex.dialog.WebViewAlert;
import rentebex.handler.PayHandler;
import rentebex.listeners.AlertCallListener;
import rentebex.listeners.AuthenticationListener;
import rentebex.listeners.CommonCallListener;
import rentebex.listeners.PostListener;
import rentebex.utils.ChineseCalendarUtils;
import rentebex.utils.DateUtils;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class AddictionUtils {
	/**
	 * Shared callback notified by the four-argument authenticate and by authenticateGuest, and
	 * handed to the authentication dialog from the guest alert in cheakCanPlay.
	 */
	public static AuthenticationListener listener;
	/**
	 * 是否使用本地防沉迷（未实名认证且未使用三方防沉迷）
	 * @return
	 */
	public static Boolean isUseNativeAddication(){
		// Local rules apply only while the user is not authenticated and the
		// USE_THIRD_PARTY_ADDICTION meta-data key is absent or "unuse".
		return !isAuthenticate() && Utils.getMetaDataKey("USE_THIRD_PARTY_ADDICTION", "unuse").equals("unuse");
	}
	/**
	 * 是否需要调用KengSDK登陆接口
	 * @return
	 */
	public static Boolean isNeedKengSdkLogin(){
		if(SharedObject.getInt("needKengSdkLogin")==1)return true;
		return false;
	}
	/**
	 * 是否已经实名认证过
	 * @return
	 */
	public static Boolean isAuthenticate() {
		if(SharedObject.getInt("authentication")==1)return true;
		return false;
	}
	/**
	 * 获取实名认证程序重置时间
	 * @return
	 */
	public static String getAuthenticationResetTime(){
		return SharedObject.getString("authentication_reset");
	}
	/**
	 * 获取用户实名认证年龄
	 * @return
	 */
	public static int getAuthenticationAge(){
		return SharedObject.getInt("authentication_age");
	}
	/**
	 * 获得实名认证身份证号
	 * @return
	 */
	public static String getAuthenticationId() {
		return SharedObject.getString("authentication_id");	
	}
	
	/**
	 * 获得实名认证姓名
	 * @return
	 */
	public static String getAuthenticationName() {
		return SharedObject.getString("authentication_name");	
	}
	
	/**
	 * Stores the identity and derives authentication_age from the ID's birth date against a server
	 * time in milliseconds. Unlike the four-argument overload, it notifies no listener and no
	 * login callback. The ID must be long enough and numeric at the date positions, or substring
	 * or parseInt throws.
	 */
	public static void authenticate(String identity_code, String name, Long currentServerTime) {
		SharedObject.updateKey("authentication", 1);
		SharedObject.updateKey("authentication_id", identity_code);
		SharedObject.updateKey("authentication_name", name);
		// Age is the whole years between the birth date in the ID and the server date: one less
		// when the birthday has not yet come that year.
		String today = (new SimpleDateFormat("yyyyMMdd")).format(new Date(currentServerTime));
		int startYear = Integer.parseInt(today.substring(0, 4));
		// An 18-digit ID holds the birth date yyyyMMdd at index 6..13. Any other length is read as
		// the 15-digit form, with yyMMdd at 6..11 and the year taken to be 19yy.
		if (identity_code.length() == 18) {
			String date = identity_code.substring(6, 10);
			int endYear = Integer.parseInt(date);
			// Compares MMdd strings lexically: a current "0301" against a birthday "0615" is
			// smaller, so before is 1 and one year is taken off.
			int before = today.substring(4).compareTo(identity_code.substring(10, 14)) < 0 ? 1 : 0;
			SharedObject.updateKey("authentication_age", startYear - endYear - before);
		} else {
			// 15位身份证号只有两位出生年份
			String date = identity_code.substring(6, 8);
			int endYear = Integer.parseInt(date);
			// 15-digit form: for example, year digits "90" with a start year of 2025 give
			// 2025-90-1900 = 35, or 34 before the birthday.
			int before = today.substring(4).compareTo(identity_code.substring(8, 12)) < 0 ? 1 : 0;
			SharedObject.updateKey("authentication_age", startYear - endYear - 1900 - before);
		}
	}
	/**
	 * 同意隐私协议
	 */
	public static void agreeToPrivacyAgreement() {
		SharedObject.updateKey("agreeToPrivacyAgreement", 1);
	}
	/**
	 * 是否同意隐私协议
	 * @return
	 */
	public static Boolean isAgreeToPrivacyAgreement(){
		if(SharedObject.getInt("agreeToPrivacyAgreement")==1)return true;
		return false;
	}
	
	/**
	 * Used when the age is already known. It stores the values, then notifies the listener. It
	 * clears KengSDK.loginViewCallLintener before calling it, so a pending login callback runs
	 * once even if this method is called again.
	 */
	public static void authenticate(int age,String identity_code, String name) {
		SharedObject.updateKey("authentication", 1);
		SharedObject.updateKey("authentication_id", identity_code);
		SharedObject.updateKey("authentication_name", name);
		SharedObject.updateKey("authentication_age", age);
		if(listener != null){
			listener.onAuthentication();
		}
		CommonCallListener loginCall = KengSDK.loginViewCallLintener;
		KengSDK.loginViewCallLintener = null;
		if(loginCall != null) loginCall.onSuccess();
		ZLog.log("listener="+listener);
		// Users under 18 are also shown the bundled notice page in a web view.
		if(age < 18){
			WebViewAlert.show("file:///android_asset/sxk_wxts.html", "温馨提示");
		}
	}
	
	public static void authenticateGuest() {
		if(listener != null){
			listener.onGuest();
		}
	}
	
	/**
	 * 根据物品ID添加购买充值金额
	 */
	public static void buyPropById(int goodId) {
		// Adds the product price, truncated to int, to the running monthly total. An unknown
		// goodId leaves the total unchanged, but the key is still rewritten.
		int buyMoney = SharedObject.getInt("keng_authentication_buymoney");
		ProductData productData = PayHandler.getInstance().payCodes.getProductData(goodId);
		if (productData != null) {
			buyMoney += (int) productData.getPrice();
		}
		SharedObject.updateKey("keng_authentication_buymoney", buyMoney);
	}
	/**
	 * 获取本月用户充值总金额
	 * @return
	 */
	public static int getBuyMoney() {
		return SharedObject.getInt("keng_authentication_buymoney");
	}
	/**
	 * 获取用户游戏累计时间
	 * @return
	 */
	public static int getAuthenticationTime() {
		return SharedObject.getInt("authentication_time");
	}	
	/**
	 * 当前是否可以游戏
	 * @return 0.可以游戏 1.当前是宵禁时间 2.非节假日游戏时间已满 3.节假日游戏时间已满 4.游客游戏时间已满
	 */
	public static int isCanPlay() {
		// 获取游戏角色未成年的年龄 
		int age = AddictionUtils.getAuthenticationAge();
		// Adults pass at once. For minors, the curfew windows before 08:00 and from 22:00 return 1
		// before any time check.
		if(age >= 18){
			return 0;
		}else if(DateUtils.isCurrentInTimeScope(0, 0, 8, 0) || DateUtils.isCurrentInTimeScope(22, 0, 24, 0)){
			return 1;
		}else{
			// The limit is in minutes and is compared with authentication_time, which the start
			// ticker raises once a minute. It is 180 on holidays and 90 otherwise, and 60 for
			// anyone not authenticated. For example, an unauthenticated user at 60 minutes gets 4,
			// and an authenticated 15-year-old at 90 minutes on a non-holiday gets 2.
			int canPlayTime;
			Boolean isHolidays = ChineseCalendarUtils.getInstance().isHoliday(DateUtils.getDate());
			if(isHolidays){
				canPlayTime = 180;
			}else{
				canPlayTime = 90;
			}
			
			if(!AddictionUtils.isAuthenticate()) canPlayTime = 60;
			if(AddictionUtils.getAuthenticationTime() >= canPlayTime){
				return canPlayTime == 60 ? 4 : (isHolidays ? 3 : 2);
			}else{
				return 0;
			}
		}
		
	}
	/**
	 * A non-null _handler marks the ticker as running, and start will not create a second one
	 * while it is set.
	 */
	private static Handler _handler;
	private static Runnable _run;
	
	/**
	 * Cancels the pending tick. _run is left in place, and start replaces it.
	 */
	public static void stop(){
		if(_handler!=null) _handler.removeCallbacks(_run);
		_handler = null;
	}
	
	public static void start(){
		// Setting either meta-data switch to "use" keeps the ticker from starting.
		if("use".equals(Utils.getMetaDataKey("KENGSDK_UN_AUTHENTICATION", "unuse"))) return;
		if ("use".equals(Utils.getMetaDataKey("ADDICTION_NOT_USE", "unuse")) || _handler != null){
			ZLog.error("已实名认证：" + Utils.getMetaDataKey("ADDICTION_NOT_USE", "unuse"));
			return;
		}
		ZLog.error("未实名认证，启动防沉迷");
		// A no-argument Handler binds to the calling thread's Looper, so start must run on a
		// thread that has one, such as the main thread.
		_handler = new Handler();
		_run = new Runnable(){
			public void run() {
				// The minute is counted before the check, so play is refused on the tick that
				// reaches the limit.
				int authentication_time = SharedObject.getInt("authentication_time") + 1;
				SharedObject.updateKey("authentication_time", authentication_time);
				// When play is refused, the ticker tears itself down, and counting resumes only
				// after another start call.
				if(!cheakCanPlay()){
					_handler.removeCallbacks(_run);
					_run = null;
					_handler = null;
					return;
				}
				_handler.postDelayed(_run, 60000);
			}
		};
		_handler.postDelayed(_run, 60000);
	}
	/**
	 * 判断当前用户是否可以游戏，不可以游戏会根据不同情况弹出提示框
	 */
	public static Boolean cheakCanPlay(){
		// Adults return true without calling isCanPlay. Codes 1 to 3 go through stopPlay, whose OK
		// button closes the app. Code 4 offers the authentication dialog instead.
		int age = getAuthenticationAge();
		if (age >= 18){
			return true;
		}
		int canPlay = isCanPlay();
		switch (canPlay){
		case 0:
			return true;
		case 1:
			stopPlay("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满18周岁，在00:00~08:00—22:00~24:00期间无法登陆游戏，请您合理安排时间。");
			return false;
		case 2:
			stopPlay("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未满18周岁，非节假日游戏时间不得超过1.5小时。您今日的游戏时间已累计达到1.5小时，请您合理安排时间。");
			return false;
		case 3:
			stopPlay("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未满18周岁，节假日游戏时间不得超过3小时。您今日的游戏时间已累计达到3小时，请您合理安排时间。");
			return false;
		case 4:
			Alert.show("温馨提示", "游客账号已累计游玩1小时，请完成实名认证后畅玩游戏。", "去实名认证", null,new AlertCallListener() {
				@Override
				public Boolean onOk(Alert alert) {
					ZLog.log("用户点击完成实名认证++++++++++++");
					Authentication.show(listener);
					return true;
				}
				@Override
				public Boolean onCannel(Alert alert) {
					return true;
				}
			});
			return false;
		}
		// Reached only for a code outside 0 to 4.
		return false;
	}
	/**
	 * 根据物品ID判断是否可以购买
	 * @param goodId 物品Id
	 * @return
	 */
	public static Boolean cheakCanBuy(int goodId){
		// Unauthenticated buyers are sent to third-party login or the authentication dialog, and
		// the purchase is refused.
		if(!AddictionUtils.isAuthenticate()){
			if(Utils.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")){
				KengSDK.getInstance().login();
			}else{
				new Authentication(null);
			}
			return false;
		}
		int age = getAuthenticationAge();
		int buyMoney = getBuyMoney();
		ZLog.log("输出当前未成年人年龄：" + age);
		ZLog.log("输出当前支付总金额：" + buyMoney);
		if(age >= 18){
			return true;
		}else{
			// Monthly caps are 200 for ages 8 to 15 and 400 for 16 and 17. Under 8, the cap stays
			// 0.
			int maxMoney = 0;
			if(age>=8){
				if(age >= 8 && age < 16){
					maxMoney = 200;
				}else if(age >= 16 && age < 18){
					maxMoney = 400;
				}
			}
			// A purchase is refused when the amount already spent plus this item would pass the cap.
			ProductData productData = PayHandler.getInstance().payCodes.getProductData(goodId);
			// For example, a 16-year-old with 350 spent who buys an item priced 60 gets 350 + 60 >
			// 400 and is refused. Under 8, a stored total of 0 already meets the cap of 0, so the
			// under-8 message is shown.
			if(buyMoney >= maxMoney || (productData != null && buyMoney + productData.getPrice() > maxMoney)){
				if(maxMoney == 400){
					Alert.show("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满18周岁，本月充值已累计400元，暂无法提供充值服务。");
				}else if(maxMoney == 200){
					Alert.show("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满16周岁，本月充值已累计200元，暂无法提供充值服务。");
				}else{
					Alert.show("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满8周岁，暂无法提供充值服务。");
				}
				return false;
			}else{
				// Within the monthly cap, single purchases are capped at 50 for ages 8 to 15 and
				// at 100 for 16 and 17. An unknown product ends with the maintenance message.
				if(productData != null){
					if(age < 8){
						return false;
					}else if(age >= 8 && age < 16){
						// Prices over 50 are refused; an item of exactly 50 is allowed.
						if(productData.getPrice() > 50){
							Alert.show("温馨提示", "8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。");
							return false;
						}
						return true;
					}else if(age >= 16 && age < 18){
						if(productData.getPrice() > 100){
							Alert.show("温馨提示", "16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。");
							return false;
						}
						return true;
					}else{
						return true;
					}
				}else{
					Alert.show("温馨提示", "因服务器维护原因，充值入口暂时关闭，请稍后再试。");
					return false;
				}
			}
		}
	}
	/**
	 * 停止游戏
	 * @param msg
	 */
	public static void stopPlay(String title,String msg){
		// OK closes the app through Utils.close, and cancel only dismisses the alert.
		Alert.show(title, msg, "确认并退出游戏",null, new AlertCallListener() {
			@Override
			public Boolean onOk(Alert alert) {
				Utils.close();
				return true;
			}
			
			@Override
			public Boolean onCannel(Alert alert) {
				return true;
			}
		});
	}
	/**
	 * 从服务器获取服务器时间并判断如果日期变更则重置游戏时间（游戏时间重置为0）
	 * @param showDialog
	 */
	public static void resetGameTime(Boolean showDialog,final CommonCallListener listener){
		// Fetches the server time, reads it from the "data" key of the response and turns it into
		// a date with DateUtils.getDate before deciding on a reset. A missing key or a network
		// failure reports 400 to the listener. Otherwise listener.onSuccess runs whether or not a
		// reset happened.
		Utils.getServerTime(new PostListener(){
			@Override
			public void onSuccess(JSONObject data) {
				String authenticationResetTime = AddictionUtils.getAuthenticationResetTime();
				try {
					String currentTime = DateUtils.getDate(data.getLong("data"));
					Boolean flag = false;
					// Unauthenticated users with a stored date are reset only after more than 15
					// days. Everyone else is reset when the stored date differs from today or none
					// exists.
					if(!AddictionUtils.isAuthenticate() && authenticationResetTime != null){
						long dateDiff = DateUtils.dateDiff(authenticationResetTime, currentTime);
						if(dateDiff > 15){//距上次重置超过15天，清空当前记录的游戏时间。
							flag = true;
						}else{
							flag = false;
						}
					}else{
						if(authenticationResetTime != null && authenticationResetTime.equals(currentTime)){
							flag = false;
						}else{
							flag = true;
						}
					}
					if(flag){
						// A reset zeroes the minutes and stores today as the reset date. It also
						// zeroes the monthly spend unless cheakMonthSame reports the same month.
						if(authenticationResetTime != null && DateUtils.cheakMonthSame(authenticationResetTime, currentTime)){
							//月份未更新
						}else{
							SharedObject.updateKey("keng_authentication_buymoney", 0);
						}
						SharedObject.updateKey("authentication_time", 0);
						SharedObject.updateKey("authentication_reset", currentTime);
					}
					listener.onSuccess();
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onError(400, "网络异常");
				}
			}
			
			@Override
			public void onError(String data) {
				listener.onError(400, "网络异常");
			}
		});
	}

}
