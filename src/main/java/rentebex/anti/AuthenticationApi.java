/*
 * Wraps three POST calls under the third/nl/idCard/ path of the v3 API root. Each call sends
 * apiVersion 1003 and hands the caller's PostListener straight to ApiHandler.postv3. check submits
 * the ID number and name, query asks for a result by checkId, and wclLoginout reports a login
 * session. No state is kept between calls.
 */
package rentebex.anti;

import java.util.HashMap;
import java.util.Map;

import rentebex.handler.ApiHandler;
import rentebex.listeners.PostListener;

public class AuthenticationApi {
	
	/**
	 * 实名认证
	 * @param identity_code
	 * @param name
	 * @param listener
	 */
	public static void check(String identity_code,String name,PostListener listener){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("idNum", identity_code);
		params.put("name", name);
		params.put("apiVersion", 1003);
		ApiHandler.postv3(ApiHandler.rootv3 + "third/nl/idCard/" + "check", params, listener);
		
	}
	
	/**
	 * 实名认证结果查询接口
	 * @param checkId
	 * @param listener
	 */
	public static void query(String checkId,PostListener listener){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("checkId", checkId);
		params.put("apiVersion", 1003);
		ApiHandler.postv3(ApiHandler.rootv3 + "third/nl/idCard/" + "query", params, listener);
	}
	
	/**
	 * 网络游戏用户登录信息同步接口
	 * @param loginTime 登录时间 
	 * @param logoutTime 登出时间 
	 * @param listener
	 */
	public static void wclLoginout(int checkType,String checkPi,long loginTime,long logoutTime,PostListener listener){
		// checkPi is left out of the body when null, and the login and logout times are sent as
		// given.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("checkType", checkType);
		if(checkPi != null){
			params.put("checkPi", checkPi);
		}
		params.put("loginTime", loginTime);
		params.put("logoutTime", logoutTime);
		params.put("apiVersion", 1003);
		ApiHandler.postv3(ApiHandler.rootv3 + "third/nl/idCard/" + "wclLoginout", params, listener);
	}

	
}
