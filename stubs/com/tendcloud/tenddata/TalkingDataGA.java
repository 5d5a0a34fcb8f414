// Stand-in for the TalkingData game analytics SDK: records what it is told in `events` for tests to read.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
    /** Everything reported, in order, e.g. "init:APPID:4399", "mission.begin:1-1". */
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String appId, String channel) {
        events.add("init:" + appId + ":" + channel);
    }

    /**
     * This stub gives the same id on every device that has this package, unlike the real
     * per-device id.
     */
    public static String getDeviceId(Context context) {
        return "td-" + context.getPackageName();
    }

    public static void onEvent(String id, Map<String, Object> data) {
        events.add("event:" + id + ":" + data);
    }
}
