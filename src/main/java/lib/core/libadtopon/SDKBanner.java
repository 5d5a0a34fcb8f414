/*
 * Loads and shows a bottom banner ad through the ad SDK and reports events to the AdListener given
 * to onInit. onInit must run first, because it sets the state flags, inflates the container layout
 * and starts the first load. The flags isLoading, isLoaded and isShowed are shared by onLoad,
 * onShow, onClose and the SDK callbacks; the callbacks set isLoaded and clear isLoading. Each load
 * builds a new banner view and adds the layout to the activity content, hidden. onShow makes it
 * visible only once the banner has loaded, and closing a shown banner starts the next load.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.core.libadtopon.R;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.AdListener;
import rentebex.modules.BannerAd;
import rentebex.modules.BannerRefresh;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKBanner extends BannerAd {

    private Activity mActivity;
    private ATBannerView mBannerView;
    private View view;
    private AdListener mAdListener;
    /**
     * These boxed flags are null until onInit sets them, so calling onLoad, onShow or isLoaded
     * before onInit fails when they are unboxed.
     */
    private Boolean isLoading;
    private Boolean isLoaded;
    private Boolean isShowed;
    private FrameLayout frameLayout;
    private BannerRefresh bannerRefresh;

    @Override
    public void onInit(AdListener adListener) {
        ZLog.log("Topon横幅广告开始初始化");
        this.mAdListener = adListener;
        this.isLoaded = false;
        this.isShowed = false;
        this.isLoading = false;
        // Utils.getContext() must return an Activity here or the cast throws; the banner layout is
        // attached to that activity's content.
        this.mActivity = (Activity) Utils.getContext();

        bannerRefresh = new BannerRefresh();
        view = LayoutInflater.from(mActivity).inflate(R.layout.banner_ad_view, null);
        frameLayout = view.findViewById(R.id.adview_container);
        onLoad();
    }

    @Override
    public void onLoad() {
        // isLoading is set after loadAd and cleared only by the loaded or failed callback, so
        // repeated calls during a load do nothing.
        if (isLoading) {
            ZLog.log("Topon横幅广告正在加载中");
            return;
        }
        // A banner that is already loaded is reloaded only when BannerRefresh reports that a
        // refresh is allowed.
        if (isLoaded && !bannerRefresh.isRefresh()) {
            ZLog.log("横幅广告默认120秒内不可重复加载");
            return;
        }

        ZLog.log("Topon横幅广告开始加载");

        // The previous banner view is detached and destroyed before a new one replaces it.
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            mBannerView.destroy();
        }

        if (frameLayout != null && frameLayout.getParent() != null) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }

        mBannerView = new ATBannerView(mActivity);
        // The banner spans the full width and takes 13% of the window height; for a 2000-pixel
        // window that is (int)(2000 × 0.13) = 260 pixels.
        frameLayout.addView(mBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (Utils.getWindowHeight() * 0.13)));

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                ZLog.log("Topon横幅广告--加载成功回调");
                isLoaded = true;
                isLoading = false;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                ZLog.log("Topon横幅广告--加载失败回调，错误参数" + adError.printStackTrace());
                // A failed load is reported to the listener with code 404 and the SDK's error
                // text, and the banner is left unloaded so a later onLoad can retry.
                mAdListener.onError(404, adError.printStackTrace());
                isLoaded = false;
                isLoading = false;
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--广告点击，输出参数" + entity);
                mAdListener.onClick();
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--展示回调，输出参数" + entity);
                mAdListener.onShow();
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--广告关闭回调，输出参数" + entity);
                mAdListener.onClose();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--广告自动刷新回调，输出参数" + entity);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                ZLog.log("Topon横幅广告--广告自动刷新失败回调，输出参数" + adError.printStackTrace());
            }
        });

        // The placement id is read from a metadata key made of the channel prefix plus BANNERID,
        // for example TOPON_BANNERID on the default channel.
        mBannerView.setPlacementId(Utils.getMetaDataKey(SDKInit.getChannelKey() + "BANNERID"));
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("ad_click_confirm_status", true); //点击确认
        mBannerView.setLocalExtra(localParams);


        mBannerView.loadAd();
        mAdListener.onDataResuest();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // The layout is added to the activity's content at the bottom centre, but it stays hidden
        // until onShow.
        mActivity.addContentView(view, layoutParams);
        view.setVisibility(View.GONE);
        isLoading = true;
    }

    @Override
    public Boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void onClose() {
        ZLog.log("Topon横幅广告主动关闭");
        view.setVisibility(View.GONE);
        // Only a banner that was being shown triggers a reload; closing one that was never shown
        // just hides it.
        if (isShowed) {
            isShowed = false;
            onLoad();
        }
    }

    @Override
    public void onShow() {
        ZLog.log("Topon横幅广告主动展示");
        // If the banner is already shown or not yet loaded, the else path clears isShowed and asks
        // for a load, and the guards in onLoad may turn that load into a no-op.
        if (isLoaded() && !isShowed) {
            isShowed = true;
            ZLog.log("Topon横幅广告--展示中");
            view.setVisibility(View.VISIBLE);
        } else {
            isShowed = false;
            onLoad();
        }
    }

}
