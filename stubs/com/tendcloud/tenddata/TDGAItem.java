// Stand-in for the TalkingData game analytics SDK: item purchases, recorded in TalkingDataGA.events.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int number, double price) {
        TalkingDataGA.events.add("item.purchase:" + item + ":" + number + ":" + price);
    }
}
