/*
 * A sample game screen showing how a host activity plugs into the SDK. onCreate first calls
 * KengSDK.init with the activity and its saved state. It then registers the video-reward and pay
 * listeners with KengSDKEvents, and only after that calls initCore. Each lifecycle, new-intent,
 * activity-result and permission callback runs the framework's own handler first and then passes
 * the same arguments to the SDK instance. Rewards and pay outcomes go into static fields, so other
 * code, such as a test, can read them after the fact.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import rentebex.listeners.PayListener;
import rentebex.listeners.VideoAdListener;

/** Example game activity (KENG_ACTIVITY): what a game does with the SDK. */
public class GameActivity extends Activity {
    /**
     * Counts rewards delivered through the video listener; nothing in this class resets it.
     */
    public static int rewards;
    /**
     * One entry per pay callback, in the form "pay:<success>:<productId>" or "error:<code>:<msg>";
     * for example, a successful purchase of product 3 adds "pay:true:3".
     */
    public static List<String> payResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("示例游戏");
        setContentView(text);
        // init runs before the listeners are set and before initCore, so both listeners are
        // already registered when initCore is called.
        KengSDK.init(this, savedInstanceState);
        KengSDKEvents.setVideoAdListener(new VideoAdListener() {
            @Override
            public void onReward() {
                rewards++;
            }
        });
        KengSDKEvents.setPayListener(new PayListener() {
            @Override
            public void onPostPay(boolean isSuccess, int productId) {
                payResults.add("pay:" + isSuccess + ":" + productId);
            }

            @Override
            public void onPostError(int code, String msg) {
                payResults.add("error:" + code + ":" + msg);
            }
        });
        // Runs last in onCreate, after init and both listener registrations.
        KengSDK.getInstance().initCore();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarding override calls super first, so the SDK sees the activity after the
        // framework has handled the event.
        KengSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KengSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KengSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KengSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KengSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KengSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KengSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KengSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KengSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
