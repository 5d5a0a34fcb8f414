/*
 * Drives the SDK core through a GameActivity built by Robolectric, covering module start-up, calls
 * routed through the plugin, lifecycle forwarding to modules, the debug float view's test-pay
 * switch, and an Alert that closes only when its listener agrees. Each test builds a fresh
 * activity with setup(), which runs create, start and resume. It then moves the clock or the main
 * looper through Loop before checking started intents, shown dialogs or recorded events.
 * LifeCycleRecorder.calls and TalkingDataGA.events are static lists shared across tests, so the
 * tests that read them clear them first.
 */
package rentebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.core.libpay4399.SDKPay;
import lib.core.libpay4399.Start4399;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rentebex.Loop;
import rentebex.baseframe.kengsdk.R;
import rentebex.dialog.Alert;
import rentebex.dialog.WebViewAlert;
import rentebex.factorys.ModuleFactory;
import rentebex.interfaces.ActivityLifeCycle;
import rentebex.listeners.AlertCallListener;
import rentebex.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    /** A module registered like SDKPay, recording the lifecycle calls it gets. */
    public static class LifeCycleRecorder implements ActivityLifeCycle {
        /**
         * Static, so the instance the module factory creates from the class name and the test read
         * the same list. Entries keep callback order and repeats are kept, so a restart appears as
         * restart, start, resume.
         */
        static final List<String> calls = new ArrayList<>();
        public void onStart() { calls.add("start"); }
        public void onRestart() { calls.add("restart"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onNewIntent(Intent intent) { calls.add("newIntent"); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("activityResult"); }
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permissions"); }
    }

    // job 4: KengSDK.init runs the modules' onInit; on channel 4399 its SDKInit opens Start4399 after 1 s
    @Test
    public void initRunsTheModules() {
        // Right after setup() nothing has been started, because the pending start fires only once
        // the clock has moved on by 1000 ms.
        Robolectric.buildActivity(GameActivity.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Loop.advance(1000);
        // getNextStartedActivity hands back and consumes the recorded intent, so this reads the
        // one queued by the delayed start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Start4399.class.getName(), next.getComponent().getClassName());
    }

    // job 15: a plugin call reaches the analytics; the SDK's own plugin is always there; a call no plugin has is false
    @Test
    public void pluginCallReachesAnalytics() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Clears events gathered during set-up or by earlier tests, so the list holds only what
        // the next call adds.
        TalkingDataGA.events.clear();
        // call returns true when a plugin handles the name with the arguments given. Here
        // levelstart with one argument is recorded as a single mission.begin event carrying that
        // argument.
        assertTrue(KengSDK.getInstance().getPlugin().call("levelstart", "1-1"));
        assertEquals(Arrays.asList("mission.begin:1-1"), TalkingDataGA.events);

        // showAlert opens a dialog whose R.id.alert_title view shows the first argument.
        assertTrue(KengSDK.getInstance().getPlugin().call("showAlert", "标题", "内容"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("标题", ((TextView) alert.findViewById(R.id.alert_title)).getText().toString());

        // An unknown name returns false. So does a known name with too few arguments, as the next
        // line shows for levelstart without its level.
        assertFalse(KengSDK.getInstance().getPlugin().call("nosuchcall", "1-1"));
        assertFalse(KengSDK.getInstance().getPlugin().call("levelstart"));
    }

    // job 18: the game's lifecycle reaches every module implementing ActivityLifeCycle (SDKPay among them)
    @Test
    public void lifecycleReachesTheModules() {
        // Appends the recorder's class name to the comma-separated module list in meta-data before
        // the activity is built, so the factory creates it along with the configured modules.
        Loop.meta("KENG_MODULES", Utils.getMetaDataKey("KENG_MODULES") + "," + LifeCycleRecorder.class.getName());
        LifeCycleRecorder.calls.clear();
        // There is no onCreate in ActivityLifeCycle, so setup() contributes only start and resume
        // to the list.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The controller's restart runs onRestart and then onStart, which is why the expected list
        // has restart, start, resume after pause and stop.
        game.pause().stop().restart().resume();
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "restart", "start", "resume",
                "pause", "stop", "destroy"), LifeCycleRecorder.calls);
        // The configured modules come first and the recorder is appended, so index 0 holds a
        // configured module, here SDKPay.
        List<ActivityLifeCycle> modules = ModuleFactory.getModules(ActivityLifeCycle.class);
        assertTrue(modules.get(0) instanceof SDKPay);
    }

    // job 18: on a test device the float view opens the debug dialog, whose switch sets test pay
    @Test
    public void floatViewSwitchesTestPay() throws Exception {
        // createNewFile returns false if the file already exists, so a marker left behind by an
        // earlier run fails the assertion below.
        File marker = new File(Environment.getExternalStorageDirectory(), "android.rentebex.debug.test");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        try {
            // The application-level set-up is run again now that the marker exists.
            KengSDK.initAppliction();
            Robolectric.buildActivity(GameActivity.class).setup();
            // The float view is only created after a 1000 ms delay, so it is still null straight
            // after setup().
            assertNull(KengSDK.floatview1);
            Loop.advance(1000);
            KengSDK.floatview1.performClick();
            // In the debug dialog, the R.id.box container holds the test-pay checkbox as its first
            // child.
            CheckBox testPay = (CheckBox) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.box)).getChildAt(0);
            assertFalse(KengSDK.getInstance().isTestPay());
            // Each click flips the flag, so two clicks bring it back to false.
            testPay.performClick();
            assertTrue(KengSDK.getInstance().isTestPay());
            testPay.performClick();
            assertFalse(KengSDK.getInstance().isTestPay());
        } finally {
            // Runs in finally, so the marker is removed even when an assertion fails and cannot
            // reach other tests.
            marker.delete();
        }
    }

    // an Alert closes only when its listener answers true (here the web page alert of the agreements)
    @Test
    public void alertStaysOpenWhenTheListenerSaysNo() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // A one-element array lets the anonymous listener read a value the test changes later,
        // since captured locals must be effectively final.
        final Boolean[] answer = {false};
        WebViewAlert.show("file:///android_asset/sxk_private.html", "游戏隐私协议", "同意", "不同意", new AlertCallListener() {
            @Override
            public Boolean onOk(Alert thisalert) {
                return answer[0];
            }

            @Override
            public Boolean onCannel(Alert thisalert) {
                // Cancel always allows closing, and this test never presses it.
                return true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The page is shown in a WebView that is the first child of the dialog's box container.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.box)).getChildAt(0);
        assertEquals("file:///android_asset/sxk_private.html", shadowOf(page).getLastLoadedUrl());
        // While onOk answers false, the click leaves the dialog showing. After answer[0] becomes
        // true, the same click closes it.
        dialog.findViewById(R.id.close).performClick();
        assertTrue(dialog.isShowing());
        answer[0] = true;
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
