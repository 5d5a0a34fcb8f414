/*
 * Builds and fills the view for a native ad from the ad SDK. The SDK calls createView to get a
 * root layout, then renderAdView to fill it. One inflated layout is kept and reused, so each
 * render first clears the text, child views and logo image left by the previous ad. renderAdView
 * handles two kinds of ad: template ads, where the SDK supplies a finished media view, and
 * self-rendered ads, where title, description, button, icon, ad-choice logo and main image are
 * filled from the ad's fields. Views that should respond to clicks are collected into a list that
 * getClickView exposes after each render.
 */
package lib.core.libadtopon;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.core.libadtopon.R;

import java.util.ArrayList;
import java.util.List;

import rentebex.utils.ZLog;

public class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Context used to build the icon and main-image views during rendering; it is the
     * constructor's context, not the one passed to createView.
     */
    Context mContext;
    /**
     * Clickable views of the most recently rendered ad; it stays empty after a template ad.
     */
    List<View> mClickView = new ArrayList<>();
    /**
     * Root layout, inflated on the first createView call and returned again on every later call.
     */
    View mDevelopView;
    int mNetworkType;

    public NativeAdRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        //返回根布局
        if (mDevelopView == null) {
            // Inflating with a null parent gives a detached view that takes no layout params from
            // a container.
            mDevelopView = LayoutInflater.from(context).inflate(R.layout
                            .native_ad_item,
                    null);
        }

        mNetworkType = networkType;
        // Because the same view is returned each time, it may still sit in an earlier ad's
        // container; detaching it lets the caller add it again without Android rejecting a child
        // that already has a parent.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    // 渲染广告视图，区分模板广告与自渲染广告
    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Cleared before anything else so that views from the previous ad are never reported as
        // clickable for this one.
        mClickView.clear();

        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView textView = view.findViewById(R.id.native_ad_desc);
        TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
        TextView adfrom = view.findViewById(R.id.native_ad_from);

        FrameLayout mediaViewLayout = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout mainImageView = view.findViewById(R.id.native_ad_image);
        ATNativeImageView logoView = view.findViewById(R.id.native_ad_logo);

        // Every text, old child and logo image is blanked first, because the layout is shared
        // across ads and each branch below only fills what it uses.
        titleView.setText("");
        textView.setText("");
        ctaView.setText("");
        adfrom.setText("");
        titleView.setText("");

        mediaViewLayout.removeAllViews();
        mainImageView.removeAllViews();
        logoView.setImageDrawable(null);

        // Fetched before the branch because both paths use it; the width passed is 0 if the
        // container has not been laid out yet.
        View adMediaView = customNativeAd.getAdMediaView(mediaViewLayout, mediaViewLayout.getWidth());

        // 模版广告
        if (customNativeAd.isNativeExpress()) {
            ZLog.log("Topon原生广告->展示模板广告");
            titleView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            ctaView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.GONE);
            // The SDK's media view may still be attached elsewhere from an earlier render, and it
            // must be detached before it can be added here.
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The template view fills the width, keeps its own height and is pinned to the bottom
            // centre of the media area.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mediaViewLayout.addView(adMediaView, layoutParams);
        } else {
            ZLog.log("Topon原生广告->展示自渲染广告");
            // 自渲染广告
            titleView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            ctaView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            mainImageView.setVisibility(View.VISIBLE);

            // If the SDK gives no icon view, a new image view loads the icon URL and is registered
            // as clickable; an icon view supplied by the SDK is added as it is and is not put in
            // the click list.
            View adIconView = customNativeAd.getAdIconView();
            ATNativeImageView adIconImageView = new ATNativeImageView(mContext);
            if (adIconView == null) {
                mainImageView.addView(adIconImageView);
                adIconImageView.setImage(customNativeAd.getIconImageUrl());
                mClickView.add(adIconImageView);
            } else {
                mainImageView.addView(adIconView);
            }

            // The ad-choice logo is loaded only when the ad has a non-empty URL for it; otherwise
            // the logo keeps the null drawable set above.
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logoView.setImage(customNativeAd.getAdChoiceIconUrl());
            }

            if (adMediaView != null) {
                if (adMediaView.getParent() != null) {
                    ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                }
                mediaViewLayout.addView(adMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                // With no media view, the main image URL is shown in an image view that fills the
                // media area and counts as clickable.
                ATNativeImageView imageView = new ATNativeImageView(mContext);

                imageView.setImage(customNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);

                mediaViewLayout.addView(imageView, layoutParams);
                mClickView.add(imageView);
            }

            titleView.setText(customNativeAd.getTitle());
            textView.setText(customNativeAd.getDescriptionText());
            ctaView.setText(customNativeAd.getCallToActionText());

            // The source label is shown only when the ad provides non-empty text, and hidden
            // otherwise.
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                adfrom.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                adfrom.setVisibility(View.VISIBLE);
            }else {
                adfrom.setVisibility(View.GONE);
            }

            // In self-rendered ads the title, description and call-to-action views are always
            // clickable; they are added after any icon or image views.
            mClickView.add(titleView);
            mClickView.add(textView);
            mClickView.add(ctaView);
        }
    }

    // 获取广告视图内的点击区域集合
    public List<View> getClickView() {
        // Returns the live list rather than a copy, so the next renderAdView call changes what an
        // earlier caller holds.
        return mClickView;
    }
}
