/*
 * The constructor starts the announcements request, and the callback later replaces notices. Until
 * then, and on any failure, notices stays an empty array.
 */
package rentebex.handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rentebex.listeners.PostListener;
import rentebex.utils.ZLog;

/**
 * System announcements: fetched from the server once when created, shown by NoticeAcyivity.
 */
public class AnnouncementHandler {

    public JSONArray notices = new JSONArray();

    public AnnouncementHandler() {
        ApiHandler.post("system/api/getAnnouncements", new HashMap<String, Object>(), new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // Only code 0 replaces the list; optJSONArray gives null when data is missing or
                // is not an array.
                if (object.optInt("code", -1) == 0)
                    notices = object.optJSONArray("data");
            }

            @Override
            public void onError(String msg) {
                ZLog.log("[公告获取失败]" + msg);
            }
        });
    }
}
