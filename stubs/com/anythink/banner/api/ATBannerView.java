// Stand-in for the AnyThink ad SDK: banner view; a plain coloured strip with the word 广告, the width
// offered to it, shown once visible, clickable.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private boolean loaded;
    private boolean showReported;

    public ATBannerView(Context context) {
        super(context);
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.BLACK);
        word.setGravity(Gravity.CENTER);
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (loaded) {
                    listener.onBannerClicked(new ATAdInfo());
                }
            }
        });
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the placement id, while the real SDK loads the ad set up for that
     * placement.
     */
    public void setPlacementId(String placementId) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        final AdError error = ATSDK.nextLoadError();
        ATSDK.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                loaded = true;
                setBackgroundColor(Color.rgb(255, 160, 0));
                listener.onBannerLoaded();
                if (isShown()) {
                    reportShow();
                }
            }
        });
    }

    // A destroyed banner answers nothing more.
    public void destroy() {
        listener = null;
        loaded = false;
    }

    // A real banner takes the whole width offered, even inside a wrap-size container.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    // The impression is reported the first time the loaded banner is visible on screen.
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (loaded && isShown()) {
            reportShow();
        }
    }

    private void reportShow() {
        if (!showReported) {
            showReported = true;
            listener.onBannerShow(new ATAdInfo());
        }
    }
}
