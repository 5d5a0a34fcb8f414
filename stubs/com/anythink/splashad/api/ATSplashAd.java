// Stand-in for the AnyThink ad SDK: splash ad; loads locally, a show reports show and dismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        final AdError error = ATSDK.nextLoadError();
        ATSDK.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onNoAdError(error);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo info = new ATAdInfo();
        ATSDK.post(new Runnable() {
            public void run() {
                listener.onAdShow(info);
                if (ATSDK.clickOnShow) {
                    listener.onAdClick(info);
                }
                listener.onAdDismiss(info);
            }
        });
    }
}
