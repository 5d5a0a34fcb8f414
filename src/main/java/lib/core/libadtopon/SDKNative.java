/*
 * Wraps the ad SDK's native ad as a NativeGameAd that sits at the bottom centre of the current
 * activity and stays hidden until shown. onInit captures the listener, screen size and layout
 * once, then calls onLoad. onLoad is gated by isRefresh's time window; it builds a fresh ATNative
 * through initNativeAd and sends the request. The load callback renders the ad, adds the layout to
 * the activity as GONE and sets isLoaded, which onShow requires. isLoaded and isShowed are shared
 * by the callbacks, onShow and onClose.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.core.libadtopon.R;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.AdListener;
import rentebex.modules.NativeGameAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 *  TODO(原生广告)
 */

public class SDKNative extends NativeGameAd {
    private Activity mActivity;
    private AdListener mAdListener;
    private ATNative atNatives;
    private Boolean isLoaded;  //--是否加载
    // 初始化次数
    private int initCount = 0;
    ////添加广告至顶层UI
    private FrameLayout frameLayout;
    private ATNativeAdView anyThinkNativeAdView;
    private NativeAd nativeAd;
    private View view;
    private Boolean isShowed;  //--是否已经展示
    private int width;
    private int height;
    /**
     * Height of the ad inside the container, set in onInit to the window height divided by 2.6 and
     * truncated, so a 1920-pixel window gives 738. It is also sent to the SDK as key_height.
     */
    private int containerHeight;
    //广告间隔刷新（s），0 为不间隔刷新；
    public  int intervalRefresh=60;
    //上次广告请求时间（s）
    public  long closeTime=0;

    @Override
    public void onInit(AdListener listener) {
        // Only the first call takes effect; initCount is never reset, so later onInit calls are
        // ignored and keep the first listener.
        if (initCount == 0) {
            initCount++;
            ZLog.log("Topon原生广告开始初始化");
            mAdListener = listener;
            isLoaded = false;
            isShowed = false;
            width = Utils.getWindowWidth();
            height = Utils.getWindowHeight();
            mActivity = (Activity) Utils.getContext();
            containerHeight = (int) (Utils.getWindowHeight() / 2.6);
            atNatives = null;
            nativeAd = null;
            view = LayoutInflater.from(mActivity).inflate(R.layout.banner_ad_view, null);
            frameLayout = view.findViewById(R.id.adview_container);
            onLoad();
        }
    }

    public void initNativeAd() {
        String placementId = Utils.getMetaDataKey(SDKInit.getChannelKey() + "NATIVEID");
        // Only builds the loader and its callbacks; onLoad sends the request right after this
        // returns, and the callbacks arrive later.
        atNatives = new ATNative(mActivity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                ZLog.log("Topon原生广告初始化--加载成功");
                // A load callback can still hand back no ad; in that case isLoaded is false and
                // nothing is attached.
                nativeAd = atNatives.getNativeAd();
                if (nativeAd != null) {
                    ZLog.log("Topon原生广告--加载2");
                    isLoaded = true;
                    //吧原生广告直接放在自己的App的吧父类里面
                    anyThinkNativeAdView = new ATNativeAdView(mActivity);
                    nativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                            ZLog.log("Topon原生广告--播放开始，输出参数：" + view);
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                            ZLog.log("Topon原生广告--播放进度");
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                            ZLog.log("Topon原生广告--播放结束，输出参数：" + view);
                            // Video end goes to the outer listener only; the view stays visible
                            // and isShowed keeps its value.
                            mAdListener.onClose();
                        }

                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                            ZLog.log("Topon原生广告--展示回调，输出参数：" +view+"--"+entity);
                            mAdListener.onShow();
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                            ZLog.log("Topon原生广告--广告点击，输出参数：" +view+"--"+entity);
                            mAdListener.onClick();
                        }
                    });
                    NativeAdRender render = new NativeAdRender(mActivity);
                    nativeAd.renderAdView(anyThinkNativeAdView, render);
                    nativeAd.prepare(anyThinkNativeAdView, render.getClickView(), null);
                    // A previous load may have left the container attached, so it is detached and
                    // emptied; each load then leaves only the newest ad view in it.
                    if (frameLayout != null && frameLayout.getParent() != null) {
                        ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                    }
                    frameLayout.removeAllViews();
                    frameLayout.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(width, containerHeight));
                    //加载原生广告控件
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    mActivity.addContentView(view, params);
                    // Added hidden, so loading never shows the ad by itself; onShow makes it
                    // visible.
                    view.setVisibility(View.GONE);
                } else {
                    isLoaded = false;
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                ZLog.log("Topon原生广告初始化--加载失败，错误原因：" + adError.printStackTrace());
                // Every load failure is reported with code 404 and the error's stack-trace text,
                // whatever the SDK's own error code.
                mAdListener.onError(404, adError.printStackTrace());
                isLoaded = false;
            }
        });
    }

    @Override
    public void onLoad() {
        /*
         * TODO(加载原生广告)
         */

        if (!isRefresh()) {
            // A request inside the window is dropped here, not queued, so nothing reloads until a
            // later onLoad call after the interval.
            ZLog.log("信息流广告现在设定"+intervalRefresh + "s后再重新请求广告");
            return;
        }


        ZLog.log("Topon原生广告开始加载");
        atNatives = null;
        nativeAd = null;
        initNativeAd();
        //激活广告请求
        if (atNatives != null) {
            ZLog.log("Topon原生广告--加载1");
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", width);
            localMap.put("key_height", containerHeight);
            atNatives.setLocalExtra(localMap);
            //发出网络请求
            atNatives.makeAdRequest();
            //通知已发起数据请求
            mAdListener.onDataResuest();
        }
    }

    //判断距上次请求是否已过刷新间隔
    public  Boolean isRefresh(){
        // Example with intervalRefresh 60: closeTime 1000 and now 1030 gives 30, so false; now
        // 1060 gives 60, so true and closeTime becomes 1060. A passing check restarts the window,
        // and an interval of 0 always passes unless the clock moves back.
        long nowClockTime=System.currentTimeMillis()/1000;
        if(nowClockTime-closeTime>=intervalRefresh){
            closeTime=nowClockTime;
            return  true;
        }
        return  false;
    }



    @Override
    public Boolean isLoaded() {
        /*
         * TODO(原生广告是否加载好了)
         */
        return isLoaded;
    }

    @Override
    public void onClose() {
        /*
         * TODO(原生广告关闭)
         */
        ZLog.log("Topon原生广告主动关闭");
        // Hiding always happens; reloading only follows when onShow had set isShowed, and that
        // reload still obeys isRefresh.
        view.setVisibility(View.GONE);
        if (isShowed) {
            isShowed = false;
            onLoad();
        }
    }

    @Override
    public void onShow() {
        /*
         * TODO(原生广告展示)
         */
        ZLog.log("Topon原生广告主动展示:" + isLoaded());
        // Needs a finished load and no current display. Otherwise isShowed is cleared and a load
        // is requested, which isRefresh may drop, so a second call while visible leaves the view
        // visible but clears isShowed.
        if (isLoaded() && !isShowed) {
            isShowed = true;
            ZLog.log("Topon生广告--展示中");
            view.setVisibility(View.VISIBLE);
        } else {
            isShowed = false;
            onLoad();
        }
    }
}
