// Stand-in for the AnyThink ad SDK: native ad loader; a request gives one self-rendered local ad.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd ad;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        final AdError error = ATSDK.nextLoadError();
        ATSDK.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onNativeAdLoadFail(error);
                } else {
                    ad = new NativeAd(context);
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd a = ad;
        ad = null;
        return a;
    }
}
