/*
 * Shows a dialog that gates entry to the game behind agreement to the user and privacy protocols,
 * followed by real-name identity verification, a third-party login or a plain confirmation. The
 * manifest meta-data flags KENGSDK_INIT_PAY_CORE, USE_THIRD_PARTY_LOGIN and NOT_ALLOWED_GUEST
 * decide which of these applies. The constructor picks the title, message and button labels from
 * those flags, and onBuilderDisplay inflates the layouts and wires the buttons. In verification
 * mode the primary button validates the ID number and name locally, waits, fetches server time and
 * asks AuthenticationApi to check them. It then stores the returned identifiers, records the
 * result in AddictionUtils and notifies the AuthenticationListener.
 */
package rentebex.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.anti.AddictionUtils;
import rentebex.anti.AuthenticationApi;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.listeners.AuthenticationListener;
import rentebex.listeners.PostListener;
import rentebex.utils.IDCardUtils;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class Authentication extends Alert {
    /**
     * Listener supplied by the caller; every use is null-checked, so passing null only suppresses
     * the notifications.
     */
    private AuthenticationListener _listener;

    public Authentication(AuthenticationListener listener) {
        // A flag counts as set only when its meta-data value equals "use", and a missing key
        // defaults to "unuse". With pay-core set, the title and message become a protocol
        // confirmation. Without third-party login, the primary label asks to submit verification.
        // The fourth argument is null when guests are not allowed.
        super(

                Utils.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use") ? "协议确认" : "实名认证"
                ,
                Utils.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use") ? "尊贵的用户，为了保障您在使用游戏服务的权益，请确认用户隐私以及用户服务协议。" : "为了加强未成年保护，落实国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，请完成实名认证。",
                !Utils.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use") ? "提交认证" :  (Utils.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use") ? "进入游戏":"账号登录")  ,
                !Utils.getMetaDataKey("NOT_ALLOWED_GUEST", "unuse").equals("use")?"游客体验":null,
                null);
        _listener = listener;
    }

    public static void show(AuthenticationListener listener) {
        // The new instance is neither kept nor returned, so a caller using this method cannot
        // later call setSelectUserProtocol on it.
        new Authentication(listener);
    }

    @Override
    protected void onBuilderDisplay() {
        // Without third-party login, the ID-number and name input list is inflated into the body
        // instead of calling the superclass display. The verify branch later reads authid_edit and
        // authname_edit from that list.
        if (!Utils.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")) {
            LayoutInflater.from(Utils.getContext()).inflate(R.layout.v2_inputlist, findViewGroupById(R.id.box));
            findTextViewById(R.id.fcmtz1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewAlert.show("file:///android_asset/sxk_fcmtz.html", "防沉迷通知");
                }
            });
            findTextViewById(R.id.fcmtz2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewAlert.show("file:///android_asset/sxk_fcmtz.html", "防沉迷通知");
                }
            });
        }else {
            super.onBuilderDisplay();
        }
        // The bottom section holds the agreement links and is forced visible. In pay-core mode its
        // label is hidden.
        View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.v2_authentication_bottom, findViewGroupById(R.id.bottombox));
        findViewGroupById(R.id.bottombox).setVisibility(View.VISIBLE);
        if (Utils.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use")) {
            findViewGroupById(R.id.bottomlabel).setVisibility(View.GONE);
        }
        v.findViewById(R.id.userauthen1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewAlert.show("file:///android_asset/sxk_public.html", "游戏用户协议");
            }
        });
        v.findViewById(R.id.userauthen2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewAlert.show("file:///android_asset/sxk_private.html", "游戏隐私协议");
            }
        });


        // The secondary button reports onGuest, but only once the protocol checkbox is ticked;
        // otherwise it only shows a reminder.
        findButtonById(R.id.cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSelectUserProtocol()) {
                    Alert.show("温馨提示", "请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。");
                    return;
                }
                dismiss();
                if (null != _listener) {
                    _listener.onGuest();
                }
            }
        });

        // The primary button checks the flags in a fixed order: pay-core first, then third-party
        // login, then ID verification. With both flags set, pay-core wins and the listener gets
        // onGuest.
        findButtonById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (!isSelectUserProtocol()) {
                        Alert.show("温馨提示", "请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。");
                        return;
                    }
                    if (Utils.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use")) {
                        dismiss();

                        if (null != _listener) {
                            _listener.onGuest();
                        }

                    } else if (Utils.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")) {

                        // AddictionUtils.listener is a static hook for the login flow to report
                        // back. Each callback dismisses this dialog, forwards the result and then
                        // clears the hook, so a later login does not reach a dismissed dialog.
                        AddictionUtils.listener = new AuthenticationListener() {
                            @Override
                            public void onGuest() {
                                dismiss();
                                if (null != _listener) {
                                    _listener.onGuest();
                                }
                                AddictionUtils.listener = null;
                            }

                            @Override
                            public void onAuthentication() {
                                dismiss();
                                if (null != _listener) {
                                    _listener.onAuthentication();
                                }
                                AddictionUtils.listener = null;
                            }
                        };

                        ZLog.error("开始第三方账号登录");
                        KengSDK.getInstance().login();

                    } else {
                        // IDCardValidate may throw ParseException, which the outer catch turns
                        // into a "程序异常" alert. A false result shows an input error without any
                        // network call.
                        if (IDCardUtils.IDCardValidate(findEditTextById(R.id.authid_edit).getText().toString(), findEditTextById(R.id.authname_edit).getText().toString())) {
                            final Alert loadingAlert = Alert.show("身份认证", "身份信息认证中，请稍等...", null);
                            // The Handler is created on the thread that handled the click. The
                            // network checks start 2500 ms later while the loading alert stays up.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Server time is fetched before the identity check so that
                                    // AddictionUtils.authenticate receives the server's timestamp
                                    // ("data" as a long) rather than the device clock.
                                    Utils.getServerTime(new PostListener() {
                                        @Override
                                        public void onSuccess(final JSONObject timedata) {


                                            // The edit fields are read again when this callback
                                            // runs, so any edits made during the delay change what
                                            // is sent.
                                            AuthenticationApi.check(findEditTextById(R.id.authid_edit).getText().toString(), findEditTextById(R.id.authname_edit).getText().toString(), new PostListener() {
                                                @Override
                                                public void onSuccess(JSONObject object) {
                                                    try {
                                                        ZLog.warring(object.toString());
                                                        // Success needs both the top-level "code" and
                                                        // data.status to be 0. checkId and checkPi are
                                                        // stored only when the response contains them.
                                                        if (object.getInt("code") == 0) {
                                                            JSONObject data = object.getJSONObject("data");
                                                            if (data.getInt("status") == 0) {
                                                                if (data.has("checkId"))
                                                                    SharedObject.updateKey("checkId", data.getString("checkId"));
                                                                if (data.has("checkPi"))
                                                                    SharedObject.updateKey("checkPi", data.getString("checkPi"));
                                                                Utils.showLongToast("实名信息认证成功");
                                                                loadingAlert.dismiss();
                                                                dismiss();


                                                                // Once verification succeeds, the dialog is
                                                                // dismissed before AddictionUtils.authenticate and
                                                                // the listener run. The anti-addiction notice is
                                                                // then posted to the UI thread.
                                                                AddictionUtils.authenticate(findEditTextById(R.id.authid_edit).getText().toString(), findEditTextById(R.id.authname_edit).getText().toString(), Long.valueOf(timedata.getLong("data")));

                                                                if (null != _listener) {
                                                                    _listener.onAuthentication();
                                                                }

                                                                ((Activity) Utils.getContext()).runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        WebViewAlert.show("file:///android_asset/sxk_fcmtz.html", "防沉迷通知");
                                                                    }
                                                                });


                                                            } else {
                                                                Alert.show("身份验证失败", data.getString("message"));
                                                                loadingAlert.dismiss();
                                                            }

                                                        } else {
                                                            // The failure text prefers "msg" and falls back to
                                                            // "message". If neither key exists, getString throws
                                                            // and the catch below reports a network error.
                                                            Alert.show("身份验证失败", object.has("msg") ? object.getString("msg") : object.getString("message"));
                                                            loadingAlert.dismiss();
                                                        }
                                                    } catch (JSONException e) {
                                                        // Any JSON parsing failure is shown to the user as a
                                                        // network problem, and the loading alert is closed.
                                                        e.printStackTrace();
                                                        Alert.show("身份验证失败", "网络异常，请检查您的网络是否正常");
                                                        loadingAlert.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onError(String err) {
                                                    Alert.show("身份验证失败", err);
                                                    loadingAlert.dismiss();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String err) {
                                            Alert.show("身份验证失败", err);
                                            loadingAlert.dismiss();
                                        }
                                    });
                                }
                            }, 2500);

                        } else {
                            Alert.show("身份验证失败", "身份证号码或者姓名信息有误，请重新输入");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Alert.show("身份验证失败", "程序异常");
                }

            }
        });
    }

    /**
     * Reports whether the agreement checkbox is ticked; every button path checks this before
     * acting.
     */
    private Boolean isSelectUserProtocol() {
        return findCheckBoxById(R.id.cheakbox).isChecked();
    }

    /**
     * Lets code outside the dialog tick or clear the agreement checkbox.
     */
    public void setSelectUserProtocol(Boolean flag) {
        findCheckBoxById(R.id.cheakbox).setChecked(flag);
    }
}
