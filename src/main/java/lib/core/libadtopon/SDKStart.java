/*
 * Shows a splash ad over the current activity: onInit adds a full-screen container, builds the
 * splash loader for the channel's STAETID placement and starts loading. The ad is shown into that
 * container as soon as the load callback fires, and every other callback is forwarded to the given
 * listener.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.AdListener;
import rentebex.modules.StartAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 *  TODO(开屏广告)
 */

public class SDKStart extends StartAd {

    private FrameLayout mSplashContainer;//TODO指定放置开屏广告的FrameLayout容器。
    private Activity mActivity; //对应Activity；

    private ATSplashAd splashAd;

    @Override
    public void onInit(final AdListener mAdListener) {
        /*
         * TODO(开屏广告初始化)
         */
        ZLog.log("Topon开屏广告开始初始化", Utils.getMetaDataKey(SDKInit.getChannelKey() + "STAETID"));
        mActivity = (Activity) Utils.getContext();
        mSplashContainer = new FrameLayout(Utils.getContext());
        mActivity.addContentView (mSplashContainer, new FrameLayout.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels,
                mActivity.getResources().getDisplayMetrics().heightPixels));
        // The data-request notice is sent before the loader exists, so it fires even if the load
        // later fails.
        mAdListener.onDataResuest();
        splashAd = new ATSplashAd(mActivity, Utils.getMetaDataKey(SDKInit.getChannelKey() + "STAETID"), new ATSplashAdListener() {
            @Override
            public void onNoAdError(AdError adError) {
                ZLog.log("Topon开屏广告--加载失败回调，错误信息：" + adError.printStackTrace());
                // A load failure is reported with code 404 and the error's stack-trace text; no
                // retry is made.
                mAdListener.onError(404, adError.printStackTrace());
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                ZLog.log("Topon开屏广告--展示回调，输出信息：" + entity);
                mAdListener.onShow();
            }

            @Override
            public void onAdLoaded() {
                ZLog.log("Topon开屏广告--加载成功回调");
                // Loading and showing are chained: nothing else in this class calls show, so a
                // successful load displays at once.
                splashAd.show(mActivity, mSplashContainer);
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                ZLog.log("Topon开屏广告--关闭回调，输出信息：" + entity);
                mAdListener.onClose();
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                ZLog.log("Topon开屏广告--点击回调，输出信息：" + entity);
                mAdListener.onClick();
            }
        });
        Map<String, Object> localExtra = new HashMap<>();
        // The same click-confirm local extra as the reward video loader is set before loadAd.
        localExtra.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
    }

}
