/*
 * Holds the current ad plan, the modules started by init and the native module set from outside.
 * Every show or availability check is routed by a type string: native, inter, banner, or anything
 * else for video. getModule maps the type to a started module, and isLoaded and show dispatch on
 * its interface. showAd goes through the plan's point for a key, while showVideoAd and
 * showBannerAd bypass it.
 */
package rentebex.handler;

import java.util.ArrayList;
import java.util.List;

import rentebex.config.PointConfig;
import rentebex.core.KengSDKEvents;
import rentebex.factorys.ModuleFactory;
import rentebex.listeners.AdListener;
import rentebex.listeners.AdStatisticsListener;
import rentebex.modules.BannerAd;
import rentebex.modules.InterstitialAd;
import rentebex.modules.NativeGameAd;
import rentebex.modules.VideoAd;
import rentebex.utils.ZLog;

/**
 * Runs the ad modules: their init, and the ads asked for by the game or by an ad point of the plan.
 */
public class PublicizesHandler {

    private static PublicizesHandler instance;
    /**
     * Starts empty, so every point lookup is null until PlansHandler.getAdPlanData replaces it.
     */
    public PlansHandler plans = new PlansHandler();
    // NativeADSDK启动的原生广告模块，启动前为null
    public NativeGameAd nativeAd;
    // init()启动的视频、横幅、插屏广告模块，启动前为空
    private List<Object> started = new ArrayList<Object>();

    public static PublicizesHandler getInstance() {
        if (instance == null)
            instance = new PublicizesHandler();
        return instance;
    }

    // 初始化视频、横幅、插屏广告模块（原生广告由NativeADSDK初始化）
    public void init() {
        // Reset here, so the native module has to be set again after each init.
        nativeAd = null;
        // A module must be in this list for getModule to return it; a module registered after init
        // stays hidden.
        started = new ArrayList<Object>(ModuleFactory.getModules(VideoAd.class));
        started.addAll(ModuleFactory.getModules(BannerAd.class));
        started.addAll(ModuleFactory.getModules(InterstitialAd.class));
        for (VideoAd ad : ModuleFactory.getModules(VideoAd.class))
            ad.onInit(new AdStatisticsListener() {
                public void onReward() {
                    ZLog.log("视频广告下发奖励");
                    // Only the reward reaches the game's video listener; the other events are just
                    // logged.
                    KengSDKEvents._getVideoAdListener().onReward();
                }

                public void onDataResuest() {
                    ZLog.log("视频广告请求数据");
                }

                public void onError(int code, String msg) {
                    ZLog.log("视频广告错误：" + code + "，" + msg);
                }

                public void onShow() {
                    ZLog.log("视频广告展示");
                }

                public void onClick() {
                    ZLog.log("视频广告点击");
                }
            });
        for (BannerAd ad : ModuleFactory.getModules(BannerAd.class))
            ad.onInit(getAdListener("banner"));
        for (InterstitialAd ad : ModuleFactory.getModules(InterstitialAd.class))
            ad.onInit(getAdListener("inter"));
    }

    // 广告模块的监听，横幅与原生广告关闭时隐藏并重新加载
    public AdListener getAdListener(final String type) {
        return new AdListener() {
            public void onDataResuest() {
                ZLog.log(type + "广告请求数据");
            }

            public void onError(int code, String msg) {
                ZLog.log(type + "广告错误：" + code + "，" + msg);
            }

            public void onShow() {
                ZLog.log(type + "广告展示");
            }

            public void onClose() {
                ZLog.log(type + "广告关闭");
                // Only banner and native modules get onClose; for inter or video the module
                // matches neither check.
                Object ad = getModule(type);
                if (ad instanceof BannerAd)
                    ((BannerAd) ad).onClose();
                if (ad instanceof NativeGameAd)
                    ((NativeGameAd) ad).onClose();
            }

            public void onClick() {
                ZLog.log(type + "广告点击");
            }
        };
    }

    // 该类型已由init()启动的广告模块，没有时为null；原生广告为NativeADSDK已启动的模块
    public Object getModule(String type) {
        if ("native".equals(type))
            return nativeAd;
        // Any type other than native, inter or banner falls through to video.
        Class<?> c = "inter".equals(type) ? InterstitialAd.class : "banner".equals(type) ? BannerAd.class : VideoAd.class;
        // The first ModuleFactory module of that type that init started wins.
        for (Object ad : ModuleFactory.getModules(c))
            if (started.contains(ad))
                return ad;
        return null;
    }

    private boolean isLoaded(String type) {
        Object ad = getModule(type);
        if (ad instanceof InterstitialAd)
            return ((InterstitialAd) ad).isLoaded();
        if (ad instanceof BannerAd)
            return ((BannerAd) ad).isLoaded();
        if (ad instanceof NativeGameAd)
            return ((NativeGameAd) ad).isLoaded();
        if (ad instanceof VideoAd)
            return ((VideoAd) ad).isLoaded();
        return false;
    }

    private void show(String type) {
        Object ad = getModule(type);
        if (ad instanceof InterstitialAd)
            ((InterstitialAd) ad).onShow();
        if (ad instanceof BannerAd)
            ((BannerAd) ad).onShow();
        if (ad instanceof NativeGameAd)
            ((NativeGameAd) ad).onShow();
        // The checks are not exclusive, so a module implementing two ad interfaces is shown
        // through each of them.
        if (ad instanceof VideoAd)
            ((VideoAd) ad).onShow();
    }

    // 按点位计数，达到间隔时展示点位类型的广告
    public void showAd(String key) {
        PointConfig config = plans.getPointConfig(key);
        // Nothing is counted when the point is absent from the plan or its plan says the type is
        // off.
        if (config == null || !config.plan.isAvailable(config.getType())) {
            ZLog.log("广告点位未开启：" + key);
            return;
        }
        // The count lives in the PointConfig, so it carries across calls until a new plan replaces
        // the configs.
        if (config.addCount())
            show(config.getType());
    }

    public void showVideoAd(String key) {
        // The key is ignored; the started video module is shown with no plan check and no count.
        show("video");
    }

    public void showBannerAd(String key) {
        show("banner");
    }

    // 关闭底部的横幅与原生广告
    public void closeBannerAd() {
        Object banner = getModule("banner");
        // getModule("banner") only returns a started BannerAd, so the cast holds.
        if (banner != null)
            ((BannerAd) banner).onClose();
        if (nativeAd != null)
            nativeAd.onClose();
    }

    // 点位的广告是否可用：点位开启且广告已加载；不在plan中的点位看视频广告
    public Boolean isAvailable(String key) {
        PointConfig config = plans.getPointConfig(key);
        // A key absent from the plan, including every key before the plan arrives, falls back to
        // whether video is loaded.
        if (config == null)
            return isLoaded("video");
        return config.plan.isAvailable(config.getType()) && isLoaded(config.getType());
    }
}
