/*
 * Keeps a reward video ready by rotating two loader slots: mRewardVideoAd is the one shown, and
 * mRewardVideoAd2 holds a preloaded spare. onLoad creates a loader in the main slot, and
 * onVideoLoad attaches the callbacks and starts it. When playback starts, the next loader begins
 * preloading, and the close callback promotes the spare. isLoading keeps onLoad from starting
 * overlapping loads, and load failures retry onLoad after 2 seconds. Show and click events also go
 * to the host plugin with a network name.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

import rentebex.core.KengSDK;
import rentebex.listeners.AdStatisticsListener;
import rentebex.listeners.VideoAdListener;
import rentebex.modules.VideoAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 *  TODO(激励视频广告)
 *  加载失败时，2 秒后重新调用加载方法
 *
 */

public class SDKVideo extends VideoAd {

    private AdStatisticsListener mVideoAdListener;
   private ATRewardVideoAd mRewardVideoAd; // 广告视频控制器 1
   private ATRewardVideoAd mRewardVideoAd2;// 广告视频控制器 2
   private int tryTimes; // 尝试加载广告次数
    private Boolean isLoading;

    @Override
    public void onInit(VideoAdListener listener) {
        /*
         * TODO(视频广告初始化)
         */
        ZLog.log("Topon视频广告开始初始化");
        // The listener must also be an AdStatisticsListener; any other VideoAdListener fails this
        // cast.
        mVideoAdListener = (AdStatisticsListener) listener;
        mRewardVideoAd=null;
        mRewardVideoAd2=null;
        isLoading = false;
        onLoad();
    }


    /*
     * TODO(加载广告)
     */
    public void onVideoLoad(ATRewardVideoAd ad) {
        // Set for every loader, including the preload begun at playback start, so onLoad and
        // isLoaded start no other load until a loaded, load-failed or play-failed callback clears
        // it.
        isLoading = true;
        ad.setAdListener(new ATRewardVideoListener() {  //激励广告主监听器
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                ZLog.log("Topon视频广告--广告开始播放回调，输出参数：" + entity);
                mVideoAdListener.onShow();
                KengSDK.getInstance().getPlugin().call("videoShowEvent", getPlatformName(entity), entity.getAdsourceId(), "1");
                // Each new loader gets its own listener through this recursive call, with ad bound
                // to that loader.
                onVideoLoad(new ATRewardVideoAd(Utils.getContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() + "VIDEOID")));
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                ZLog.log("Topon视频广告--广告播放结束回调，输出参数：" + entity);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                ZLog.log("Topon视频广告--广告播放失败回调，错误信息：" + adError.printStackTrace() + "，输出参数：" + entity);
                mVideoAdListener.onError(404, adError.printStackTrace());
                isLoading = false;
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                ZLog.log("Topon视频广告--广告关闭回调，输出参数：" + entity);

                //播放后，同步加载另一个广告，同步的条件 非播放广告 且 为加载好。
                if(mRewardVideoAd2!=null){
                    if (mRewardVideoAd !=mRewardVideoAd2) {
                        mRewardVideoAd = mRewardVideoAd2;
                        mRewardVideoAd2= null;
                        ZLog.log("Topon视频广告--秒同步新视频");
                    }
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                ZLog.log("Topon视频广告--下发激励，输出参数：" + entity);
                mVideoAdListener.onReward();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                ZLog.log("Topon视频广告--广告点击，输出参数：" + entity);
                KengSDK.getInstance().getPlugin().call("videoClickEvent", getPlatformName(entity), entity.getAdsourceId());
                mVideoAdListener.onClick();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                ZLog.log("Topon视频广告--广告加载成功回调");
                // The first load (from onLoad) already is mRewardVideoAd, so only preloads go to
                // the spare slot; a preload that lands after the played ad is spent replaces it.
                if(mRewardVideoAd !=ad) {
                    if (mRewardVideoAd.isAdReady()) mRewardVideoAd2 = ad;
                    else mRewardVideoAd = ad;
                }
                isLoading = false;
            }

            @Override
            public void onRewardedVideoAdFailed(final AdError adError) {
                ZLog.log("Topon视频广告--广告加载失败回调，错误信息：" + adError.printStackTrace());
                mVideoAdListener.onError(404, adError.printStackTrace());
                ZLog.log("Topon视频广告重载中" );
                // The Handler is bound to the calling thread's Looper. isLoading is cleared right
                // after scheduling, so the delayed onLoad is not skipped by its own guard.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onLoad();
                    }
                }, 2000);

                isLoading = false;
            }
        });
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("ad_click_confirm_status", true);
        ad.setLocalExtra(localExtra);
        ad.load();
        mVideoAdListener.onDataResuest();
    }

    @Override
    public Boolean isLoaded() {
        /*
         * TODO(视频广告是否加载好了)
         */
        if (mRewardVideoAd.isAdReady()) {
            return true;
        }else{
            if(!isLoading){
                ZLog.log("视频广告检测无广告，并未加载，请求重载。" );
                onLoad();
            }
        }
        return false;
    }

    @Override
    public void onLoad() {
        /*
         * TODO(加载视频广告)
         */
        ZLog.log("Topon视频广告开始加载");
        // Returns without doing anything while any load, including a preload, is in flight.
        if (isLoading) return;

        if(mRewardVideoAd!=null){
            mRewardVideoAd=null;
        }
        // Replacing the main slot drops whatever loader was there; the spare slot is left as it
        // is.
        mRewardVideoAd = new ATRewardVideoAd(Utils.getContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() + "VIDEOID"));

        onVideoLoad(mRewardVideoAd);
    }

    /**
     * Maps the network firm id to a short label sent with plugin events; ids not listed return the
     * text "null", not a null reference.
     */
    public String getPlatformName(ATAdInfo entity) {
        switch (entity.getNetworkFirmId()) {
            case 8:
                return "gdt";
            case 15:
                return "csj";
            case 6:
                return "mintegral";
            case 17:
                return "oneway";
            case 29:
                return "sigmob";
            case 13:
                return "vungle";
            case 22:
                return "bqt";
            case 28:
                return "ks";
            default:
                return "null";
        }
    }


    @Override
    public void onShow() {
        /*
         * TODO(展示视频广告)
         */
        ZLog.log("Topon视频广告主动展示");
        // If isLoaded finds nothing and starts a load, the onLoad below then returns early because
        // isLoading is already true.
        if (isLoaded()) {
            mRewardVideoAd.show((Activity) Utils.getContext());
        } else {
            onLoad();
        }
    }


}
