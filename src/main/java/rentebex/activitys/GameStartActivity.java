/*
 * A start screen that lets the player into the game only after they tick the agreement checkbox.
 * The login button calls the KengSDK login and closes this screen when login succeeds. The exit
 * button closes the app. Two links open the bundled user-agreement and privacy pages in a web-view
 * alert. The two start views both go through startGame. The checkbox state is saved under the
 * SharedObject key "GameStartActivty" and restored the next time the screen opens.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.dialog.Alert;
import rentebex.dialog.WebViewAlert;
import rentebex.listeners.CommonCallListener;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;

public class GameStartActivity extends KengBaseActivity {
    private TextView startText;
    private LinearLayout loginLayout;
    private Button loginBtu;
    private Button exitBtu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Utils is initialised with this activity before any other Utils call here, including the
        // orientation check that picks the horizontal or vertical layout.
        Utils.init(this);
        setContentView(Utils.getIsLandScape() ? R.layout.v2_gamestart_hor : R.layout.v2_gamestart);
        startText = findViewById(R.id.startgame2);
        loginLayout = findViewById(R.id.loginview_layout);
        loginBtu = findViewById(R.id.loginview_login);
        exitBtu = findViewById(R.id.loginview_exit);

        loginBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KengSDK.getInstance().loginCall(new CommonCallListener() {
                    @Override
                    public void onSuccess() {
                        // Only a successful login closes the screen. onError is empty, so a failed
                        // login leaves the screen open with no message.
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        });
        exitBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.close();
            }
        });

        findViewById(R.id.sxk_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewAlert.show("file:///android_asset/sxk_public.html", "游戏用户协议");
            }
        });

        findViewById(R.id.sxk_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewAlert.show("file:///android_asset/sxk_private.html", "游戏隐私协议");
            }
        });

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });

        findViewById(R.id.startgame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
        CheckBox cb = findViewById(R.id.cheakbox);
        // The box starts checked only when a previous start stored exactly 1 under this key. A
        // missing key or any other value leaves it unchecked.
        cb.setChecked(SharedObject.getInt("GameStartActivty")==1);
    }

    /**
     * Looks the checkbox up on each call instead of caching it, and reports its live state.
     */
    public Boolean isCheck() {
        CheckBox cb = findViewById(R.id.cheakbox);
        return cb.isChecked();
    }


    private void startGame() {
        if (isCheck()) {
            // Storing 1 lets the next launch restore the checked box. The activity named by the
            // KENG_ACTIVITY metadata is then started, and this screen finishes so Back does not
            // return to it.
            SharedObject.updateKey("GameStartActivty", 1);
            Utils.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
            finish();
        } else {
            // Without the tick the game does not start; an alert asks the player to read and agree
            // to both agreements.
            Alert.show("温馨提示", "请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。");
        }
    }
}
