/*
 * Startup sequence run at app launch. On first launch it shows the privacy agreement, then checks
 * and requests runtime permissions. Next comes a splash stage, then a start ad, and finally a
 * hand-off to the game or to authentication. Control passes onCreate → privacy dialog or
 * permission check → initApp → splash plugin or a 3-second delay → showStartAd →
 * startIntroductoryPages. The PermissionHelper is shared state: both result callbacks forward to
 * it, so its listener can call initApp once every requested permission has been handled.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.config.PayCodeConfig;
import rentebex.core.KengSDK;
import rentebex.dialog.Alert;
import rentebex.dialog.WebViewAlert;
import rentebex.factorys.ApplicationInitFactory;
import rentebex.handler.PermissionHelper;
import rentebex.handler.PermissionModel;
import rentebex.handler.PlansHandler;
import rentebex.handler.StartAdHandler;
import rentebex.listeners.AlertCallListener;
import rentebex.listeners.CommonCallListener;
import rentebex.listeners.CommonCloseListener;
import rentebex.modules.StartInit;
import rentebex.utils.KSDK;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class StartupPageActivity extends KengBaseActivity {

    /**
     * Created only on API 23 and above, so it stays null on older devices.
     */
    PermissionHelper myPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_start_vertical);
        Utils.init(this);
        hideBottomUIMenu();
        // Below Android M, permissions are granted at install time, so initApp runs immediately
        // with no prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initApp();
        } else {
            ZLog.log("请求获取基础权限！");
            // Each model pairs a display name with the Android permission string, an explanation
            // shown to the user and a distinct integer.
            ArrayList<PermissionModel> permissionModels = new ArrayList<PermissionModel>();
            permissionModels.add(new PermissionModel("电话", "android.permission.READ_PHONE_STATE", "为保障您正常使用游戏的服务，确保游戏服务功能的正常运行，优化游戏产品体验，保障您的账号安全，我们会收集您的设备信息、网络身份识别信息和网络环境信息，包括设备ID、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型等信息。", 101));
            permissionModels.add(new PermissionModel("存储空间", "android.permission.WRITE_EXTERNAL_STORAGE", "为保障您正常使用游戏的服务，确保游戏服务功能的正常运行，我们需要您允许我们读写你的存储卡，以方便我们临时保存一些用户临时存档数据、以及游戏的扩展内容。", 100));
            permissionModels.add(new PermissionModel("网络请求", "android.permission.INTERNET", "为保障您正常使用游戏的服务，确保游戏服务功能的正常运行，我们需要您允许我们访问网络，使应用得到完整的游戏网络服务（不限于网络存档、网络下载）。", 102));

            myPermission = new PermissionHelper(this, permissionModels);
            // The listener is set before applyPermissions can run, so finishing the request flow
            // always leads to initApp.
            myPermission.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    ZLog.log("权限已应用！");
                    initApp();
                }
            });

            // Once agreement has been recorded, later launches skip the dialog and go straight to
            // the permission check.
            if (AddictionUtils.isAgreeToPrivacyAgreement()) {

                if (myPermission.isAllRequestedPermissionGranted()) {
                    ZLog.log("已获得基本权限！");
                    initApp();
                } else {
                    ZLog.log("正在申请基本权限！");
                    myPermission.applyPermissions();
                }
            } else {
                WebViewAlert.show("file:///android_asset/sxk_private.html", "游戏用户隐私协议", "同意", "不同意", new AlertCallListener() {
                    @Override
                    public Boolean onOk(Alert alert) {
                        if (myPermission.isAllRequestedPermissionGranted()) {
                            ZLog.log("已获得基本权限！");
                            initApp();
                        } else {
                            ZLog.log("正在申请基本权限！");
                            myPermission.applyPermissions();
                        }

                        // Recording agreement here makes future launches take the first branch. It
                        // also lets showStartAd run its ad path.
                        AddictionUtils.agreeToPrivacyAgreement();
                        return true;
                    }

                    @Override
                    public Boolean onCannel(Alert alert) {
                        // Refusing the agreement closes the app. Returning false is the value the
                        // alert listener gets for this choice.
                        Utils.close();
                        return false;
                    }
                });
            }
        }

        // Runs on every launch, whichever branch was taken, and resets the notice-click flag to
        // "unclick".
        SharedObject.updateKey("k_click_Notice","unclick");
    }

    /**
     * Starts loading the pay-code configuration and the ad-plan data. initApp calls this before
     * the splash stage.
     */
    public void getData() {
        PayCodeConfig.getPayCodeData();
        PlansHandler.getAdPlanData();
    }

    public void initApp() {
        ZLog.log("initApp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkPermiss does work only in debug builds.
            checkPermiss();
        }

        getData();

        // If the plugin provides a start stage, its close callback decides when the splash ends.
        // Otherwise a Handler on the calling thread's looper waits a fixed 3000 ms.
        StartInit startinit = KengSDK.getInstance().getPlugin().getStartPlugin();
        if (startinit != null) {
            startinit.onStartShow(new CommonCloseListener() {
                @Override
                public void onClose() {
                    ZLog.log("启动页关闭");
                    showStartAd();
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZLog.log("启动页关闭");
                    showStartAd();
                }
            }, 3000);
        }
    }

    private void checkPermiss() {
        // Debug-only diagnostic: reads the permissions declared in the manifest and logs the
        // package name, or logs a message when the list cannot be read.
        if (KSDK.isDebug) {
            PackageManager pm = getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                String[] permissions = packageInfo.requestedPermissions;
                Log.i("name", packageInfo.packageName);
                if (permissions != null) {
                    for (String permission : permissions) {
                    }
                } else {
                    ZLog.log("权限配置[无法读取]");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 开屏广告展示
     */
    public void showStartAd() {
        // The ad path runs only after agreement, and first initialises the addiction-control
        // application setup. Success and error both lead to startIntroductoryPages, so a failed ad
        // never blocks startup.
        if (AddictionUtils.isAgreeToPrivacyAgreement()) {
            // 隐私协议已经有同意过一次，那么api需要初始化
            ApplicationInitFactory.initAddictionApplictionInit(this);
            // 执行正常流程
            ZLog.log("开屏广告调起展示");
            StartAdHandler.getInstance().requestOtherStartAd(new CommonCallListener() {
                @Override
                public void onSuccess() {
                    ZLog.log("广告调起展示成功");
                    startIntroductoryPages();
                }

                @Override
                public void onError(int i, String s) {
                    ZLog.log("广告调起展示失败，错误代码：" + i + "，错误信息：" + s);
                    startIntroductoryPages();
                }
            });
        } else {
            ZLog.log("开屏广告：未同意隐私协议，忽略展示");
            startIntroductoryPages();
        }
    }

    /**
     * 开始流程
     */
    public void startIntroductoryPages() {
        // This activity finishes first so it does not remain on the back stack. The
        // KENGSDK_UN_AUTHENTICATION metadata defaults to "unuse", so the authentication screen is
        // shown unless the value is exactly "use".
        finish();
        if (Utils.getMetaDataKey("KENGSDK_UN_AUTHENTICATION", "unuse").equals("use"))
            Utils.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
        else
            startActivity(new Intent(this, AuthenticationActivity.class));
        ((Activity) Utils.getContext()).overridePendingTransition(R.anim.alpha_anim_in, R.anim.alpha_anim);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the helper can continue its flow after another screen returns.
        myPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes grant results to the helper, which calls onAfterApplyAllPermission when its flow
        // is done.
        myPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
