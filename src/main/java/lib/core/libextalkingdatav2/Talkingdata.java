/*
 * Forwards game events to TalkingData from string parameters: charge requests and successes,
 * rewards, item purchases, level begin, complete and fail, and custom events. Numeric values
 * arrive as strings and are parsed just before each SDK call. onInit does nothing here.
 */
package lib.core.libextalkingdatav2;

import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.utils.Utils;

/**
 * Talkingdata的统计模块
 */
public class Talkingdata extends Plugin {
    @Override
    public void onInit(CommonCallListener listener) {

    }

    /**
     * Ignores all of its arguments and only sets the anonymous device-ID profile again.
     */
    public void user(String ID, String Name, String SN, String Data, String Call) {
        TDGAProfile.setProfile(TalkingDataGA.getDeviceId(Utils.getContext())).setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
    }

    public void pay(String SN, String Commodity, String ItemPrice, String PayValue) {
        // Currency and payment-type label are fixed. A non-numeric ItemPrice or PayValue throws
        // NumberFormatException before anything is reported.
        TDGAVirtualCurrency.onChargeRequest(SN, Commodity, Double.parseDouble(ItemPrice), "CNY", Double.parseDouble(PayValue), "第三方支付");
    }

    public void paysuccess(String SN) {
        TDGAVirtualCurrency.onChargeSuccess(SN);
    }

    public void rewarditems(String Data, String Call) {
        // Data is parsed as the reward amount, and Call is passed through as the reason.
        TDGAVirtualCurrency.onReward(Double.parseDouble(Data), Call);
    }

    public void useitems(String Commodity, String Num, String Spend) {
        // A non-numeric Num or Spend throws NumberFormatException, so no purchase is recorded.
        TDGAItem.onPurchase(Commodity, Integer.valueOf(Num), Double.parseDouble(Spend));
    }

    public void levelstart(String Level) {
        TDGAMission.onBegin(Level);

    }

    public void levelwin(String Level) {
        TDGAMission.onCompleted(Level);
    }

    public void levelfailed(String Level, String Call) {
        TDGAMission.onFailed(Level, Call);
    }

    public void customevent(String ID, String Data) {
        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("msg", Data);
        // The Data string is sent under the key "msg". With channel "abc" and ID "login" the event
        // is named "abc_login"; with no channel it is just "login".
        String channel = Utils.getChannel();
        if (channel != null)
            TalkingDataGA.onEvent(channel + "_" + ID, eventData);
        else
            TalkingDataGA.onEvent(ID, eventData);
    }
}
