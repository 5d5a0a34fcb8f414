package rentebex.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad point of the server's ad plan: its ad type ("inter", "video", "banner", "native"), its
 * plan (open flag and interval) and how many times the game has asked for it since the last show.
 */
public class PointConfig {

    private String type;
    public AdPlan plan;
    private int count;

    /**
     * type, open and interval are required; a missing one throws JSONException.
     */
    public PointConfig(JSONObject point) throws JSONException {
        type = point.getString("type");
        plan = new AdPlan(point.getBoolean("open"), point.getInt("interval"));
    }

    public String getType() {
        return type;
    }

    public void clearCount() {
        count = 0;
    }

    // 计数一次，达到间隔时返回true并重新计数
    public boolean addCount() {
        // E.g. interval 3 returns false, false, true, then starts over.
        count++;
        if (count < plan.interval)
            return false;
        count = 0;
        return true;
    }
}
