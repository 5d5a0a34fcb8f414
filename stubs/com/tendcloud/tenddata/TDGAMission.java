// Stand-in for the TalkingData game analytics SDK: level events, recorded in TalkingDataGA.events.
package com.tendcloud.tenddata;

public class TDGAMission {
    public static void onBegin(String mission) {
        TalkingDataGA.events.add("mission.begin:" + mission);
    }

    public static void onCompleted(String mission) {
        TalkingDataGA.events.add("mission.completed:" + mission);
    }

    public static void onFailed(String mission, String cause) {
        TalkingDataGA.events.add("mission.failed:" + mission + ":" + cause);
    }
}
