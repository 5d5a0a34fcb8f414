package rentebex.config;

import org.json.JSONObject;

/**
 * The parameters of one ad point, as the online parameters give them.
 */
public class AdParmasConfig {

    private JSONObject params;

    /**
     * Keeps the given object itself, not a copy.
     */
    public AdParmasConfig(JSONObject params) {
        this.params = params;
    }

    // 参数值，不存在时返回null
    public String getValue(String name) {
        return params.optString(name, null);
    }
}
