package rentebex.activitys;

import android.content.Intent;
import android.os.Bundle;

import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.dialog.Alert;
import rentebex.dialog.Authentication;
import rentebex.listeners.AuthenticationListener;
import rentebex.listeners.CommonCallListener;
import rentebex.utils.Utils;

/**
 * Real-name step after the launch screen: the authentication dialog when the native
 * anti-addiction applies, then the day's play time is reset from server time, play is checked and
 * the game start screen opens.
 */
public class AuthenticationActivity extends KengBaseActivity {

    /**
     * Both dialog answers, guest or verified, continue the same way.
     */
    private AuthenticationListener goOn = new AuthenticationListener() {
        @Override
        public void onGuest() {
            startGameStart();
        }

        @Override
        public void onAuthentication() {
            startGameStart();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_start_vertical);
        Utils.init(this);
        hideBottomUIMenu();
        // Without the native anti-addiction, no dialog is shown at all.
        if (AddictionUtils.isUseNativeAddication()) {
            new Authentication(goOn);
        } else {
            startGameStart();
        }
    }

    private void startGameStart() {
        // On error only the alert shows, and the activity stays open.
        AddictionUtils.resetGameTime(true, new CommonCallListener() {
            @Override
            public void onSuccess() {
                // A guest stopped at the time limit is offered the authentication (through
                // AddictionUtils.listener), after which the flow goes on from here.
                AddictionUtils.listener = goOn;
                // When play is refused, the activity stays and the listener stays set.
                if (AddictionUtils.cheakCanPlay()) {
                    // Cleared before leaving, so the listener no longer points at this finishing
                    // activity.
                    AddictionUtils.listener = null;
                    startActivity(new Intent(AuthenticationActivity.this, GameStartActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Alert.show("温馨提示", msg);
            }
        });
    }
}
