// Stand-in for the TalkingData game analytics SDK: charges and rewards, recorded in TalkingDataGA.events.
package com.tendcloud.tenddata;

/**
 * Each call only appends a line of text to TalkingDataGA.events; nothing is sent.
 */
public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String item, double amount, String currency,
                                       double virtualAmount, String payType) {
        TalkingDataGA.events.add("charge.request:" + orderId + ":" + item + ":" + amount + ":" + currency
                + ":" + virtualAmount + ":" + payType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.events.add("charge.success:" + orderId);
    }

    public static void onReward(double amount, String reason) {
        TalkingDataGA.events.add("reward:" + amount + ":" + reason);
    }
}
