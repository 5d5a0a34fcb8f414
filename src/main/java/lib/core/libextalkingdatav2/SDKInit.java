/*
 * Sets up TalkingData game analytics when the anti-addiction init hook fires. It reads the app ID
 * and channel from manifest metadata, logs them, and passes them to init. It then registers an
 * anonymous profile keyed by the device ID. onInit only defers to the parent class.
 */
package lib.core.libextalkingdatav2;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.AntiApplictionInit;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKInit extends AntiApplictionInit {
    @Override
    public void onInit(CommonCallListener listener) {
        super.onInit(listener);
    }

    @Override
	public void onAddictionApplictionInit(Activity context) {
        ZLog.warring("Talkingdata（数据统计）开始初始化");
		ZLog.warring("Talkingdata",
                Utils.getMetaDataKey("TALKINGDATA_APPID"),
                Utils.getMetaDataKey("KENG_CHANNEL")
        );
    	TalkingDataGA.init(Utils.getContext(),Utils.getMetaDataKey("TALKINGDATA_APPID"),Utils.getMetaDataKey("KENG_CHANNEL"));
        // The profile is anonymous and keyed by the device ID, so no game account is attached to
        // the statistics.
        TDGAProfile.setProfile(TalkingDataGA.getDeviceId(Utils.getContext())).setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
	}

}
