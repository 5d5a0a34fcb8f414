// Stand-in for the TalkingData game analytics SDK: the player profile, recorded in TalkingDataGA.events.
package com.tendcloud.tenddata;

public class TDGAProfile {
    public enum ProfileType { ANONYMOUS }

    private final String id;

    private TDGAProfile(String id) {
        this.id = id;
    }

    public static TDGAProfile setProfile(String id) {
        return new TDGAProfile(id);
    }

    public void setProfileType(ProfileType type) {
        TalkingDataGA.events.add("profile:" + id + ":" + type);
    }
}
