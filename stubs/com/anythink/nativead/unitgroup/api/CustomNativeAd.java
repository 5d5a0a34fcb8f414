// Stand-in for the AnyThink ad SDK: a self-rendered native ad's content (local texts, no media view).
package com.anythink.nativead.unitgroup.api;

import android.view.View;

/**
 * Every value is fixed in this stub; the media and icon views are always null.
 */
public class CustomNativeAd {
    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... args) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return "示例游戏";
    }

    public String getDescriptionText() {
        return "本地示例原生广告";
    }

    public String getCallToActionText() {
        return "立即下载";
    }

    public String getAdFrom() {
        return "示例广告";
    }

    public String getIconImageUrl() {
        return "local://icon";
    }

    public String getMainImageUrl() {
        return "local://main";
    }

    public String getAdChoiceIconUrl() {
        return "local://adchoice";
    }
}
