package rentebex.config;

import rentebex.handler.PublicizesHandler;

/**
 * The plan of an ad point: whether the server opened it, and every how many calls the ad shows.
 */
public class AdPlan {

    public boolean open;
    /**
     * With interval n the ad shows on every nth call; 1 or less shows every time.
     */
    public int interval;

    public AdPlan(boolean open, int interval) {
        this.open = open;
        this.interval = interval;
    }

    // 点位开启且有该类型的广告模块时可用
    public Boolean isAvailable(String type) {
        return open && PublicizesHandler.getInstance().getModule(type) != null;
    }
}
