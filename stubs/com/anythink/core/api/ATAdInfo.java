// Stand-in for the AnyThink ad SDK: facts about a shown ad (always the local network's).
package com.anythink.core.api;

public class ATAdInfo {
    /**
     * Always 15 in this stub; the real SDK gives the id of the network that served the ad.
     */
    public int getNetworkFirmId() {
        return 15;
    }

    public String getAdsourceId() {
        return "local-1";
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + getNetworkFirmId() + ", adsourceId=" + getAdsourceId() + "}";
    }
}
