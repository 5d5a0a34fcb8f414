// Stand-in for the AnyThink ad SDK: splash ad; loads locally, a show fills the container with a plain
// placeholder (one colour, the word 广告) and reports show and dismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * Loads with no network and fails only while ATSDK.failNextLoads is above zero.
     */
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

    /**
     * Fills the container with a placeholder and reports show, then dismiss, at once, with no wait
     * or user action.
     */
    public void show(Activity activity, ViewGroup container) {
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0, 120, 200));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
