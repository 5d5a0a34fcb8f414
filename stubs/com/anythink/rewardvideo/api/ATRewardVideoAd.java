// Stand-in for the AnyThink ad SDK: rewarded video; a show plays start, end, reward, then close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                    listener.onRewardedVideoAdFailed(error);
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Nothing plays in this stub: start, end and reward come at once, and the close is posted
     * after them.
     */
    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        ATSDK.post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
                if (ATSDK.clickOnShow) {
                    listener.onRewardedVideoAdPlayClicked(info);
                }
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                // The player closes the ad afterwards, once what the start queued has run.
                ATSDK.post(new Runnable() {
                    public void run() {
                        listener.onRewardedVideoAdClosed(info);
                    }
                });
            }
        });
    }
}
