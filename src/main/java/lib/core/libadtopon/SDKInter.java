/*
 * Wraps an interstitial ad from the ad SDK and relays its events to the AdListener given to
 * onInit. onInit must run before onLoad, onShow or isLoaded, because it creates the ad object,
 * sets its local extra and listener, and starts the first load. The isLoading flag stops loads
 * from overlapping and is cleared by the loaded and failed callbacks. Closing an ad immediately
 * loads the next one, and onShow falls back to loading when no ad is ready.
 */
package lib.core.libadtopon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.AdListener;
import rentebex.modules.InterstitialAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKInter extends InterstitialAd {

    private AdListener mAdListener;
    private ATInterstitial mInterstitialAd;
    private Boolean isLoading = false;

    @Override
    public void onInit(AdListener adListener) {
        ZLog.log("Topon插屏广告开始初始化");
        this.mAdListener = adListener;
        mInterstitialAd = null;
        // The placement id comes from the channel-prefixed "INTERID" metadata key.
        mInterstitialAd = new ATInterstitial(Utils.getContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() + "INTERID"));

        Map<String, Object> localParams = new HashMap<>();
        localParams.put("ad_click_confirm_status", true); //点击确认
        mInterstitialAd.setLocalExtra(localParams);

        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--开始播放回调，输出参数：" + entity);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                ZLog.log("Topon插屏广告--播放失败回调，错误信息：" + adError.printStackTrace());
                mAdListener.onError(404, adError.printStackTrace());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--播放结束回调，输出参数：" + entity);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--展示回调，输出参数：" + entity);
                mAdListener.onShow();
            }

            @Override
            public void onInterstitialAdLoaded() {
                ZLog.log("Topon插屏广告--加载成功回调");
                isLoading = false;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                ZLog.log("Topon插屏广告--加载失败回调，错误信息：" + adError.printStackTrace());
                // A failed load clears isLoading so that a later onLoad can try again.
                mAdListener.onError(404, adError.printStackTrace());
                isLoading = false;
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--关闭回调，输出参数：" + entity);
                mAdListener.onClose();
                // Reloading right after a close prepares an ad for the next onShow.
                onLoad();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--广告点击，输出参数：" + entity);
                mAdListener.onClick();
            }
        });

        onLoad();
    }

    @Override
    public Boolean isLoaded() {
        // Readiness comes from the SDK's own state, not from isLoading.
        return mInterstitialAd.isAdReady();
    }

    @Override
    public void onLoad() {
        // Blocks a second load while one is pending; isLoading is set only after load() and
        // onDataResuest have been called.
        if (isLoading) {
            ZLog.log("Topon插屏广告正在加载");
            return;
        }
        ZLog.log("Topon插屏广告开始加载");
        mInterstitialAd.load();
        mAdListener.onDataResuest();
        isLoading = true;
    }

    @Override
    public void onShow() {
        ZLog.log("Topon插屏广告主动展示");
        if (isLoaded()) {
            // Utils.getContext() must be an Activity for this cast to succeed.
            mInterstitialAd.show((Activity) Utils.getContext());
        } else {
            onLoad();
        }
    }


}
