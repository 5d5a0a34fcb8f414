// Stand-in for the AnyThink ad SDK: a loaded native ad; rendering reports the impression, prepared views report clicks.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final CustomNativeAd ad = new CustomNativeAd();
    private ATNativeEventListener listener;

    NativeAd(Context context) {
        this.context = context;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * The impression is posted once rendering is done, whether or not the view is ever shown.
     */
    public void renderAdView(final ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View v = renderer.createView(context, new ATAdInfo().getNetworkFirmId());
        renderer.renderAdView(v, ad);
        adView.removeAllViews();
        adView.addView(v);
        ATSDK.post(new Runnable() {
            public void run() {
                listener.onAdImpressed(adView, new ATAdInfo());
            }
        });
    }

    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams choiceParams) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listener.onAdClicked(adView, new ATAdInfo());
                }
            });
        }
    }
}
