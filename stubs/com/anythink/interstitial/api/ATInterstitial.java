// Stand-in for the AnyThink ad SDK: interstitial; a show reports show and close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial {
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    /**
     * Loads with no network and fails only while ATSDK.failNextLoads is above zero.
     */
    public void load() {
        final AdError error = ATSDK.nextLoadError();
        ATSDK.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onInterstitialAdLoadFail(error);
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Show and close are reported together, with no ad on screen.
     */
    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        ATSDK.post(new Runnable() {
            public void run() {
                listener.onInterstitialAdShow(info);
                if (ATSDK.clickOnShow) {
                    listener.onInterstitialAdClicked(info);
                }
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
