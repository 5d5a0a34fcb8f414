package rentebex.handler;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 * App store package names by channel, read from an asset file (e.g. "4399" -> "com.m4399.gamecenter").
 */
public class AppStoreHandler {

    public JSONObject stores = new JSONObject();

    public AppStoreHandler(String assetFile) {
        try {
            InputStream in = Utils.getContext().getAssets().open(assetFile);
            // The \\A delimiter makes next() return the whole file as one token. An empty or
            // missing file throws, and stores stays empty.
            stores = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            ZLog.error("应用商店配置读取失败：" + assetFile, e);
        }
    }
}
