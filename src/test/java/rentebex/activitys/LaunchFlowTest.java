/*
 * Drives the launch activities under Robolectric, clicking dialog views by id, reading their
 * titles and first messages, and following each started activity by its Intent. setUp pins the
 * backend's server time and the test clock to the same weekday morning so age and play-time checks
 * are reproducible, and tearDown clears the server time for later tests. The first test walks a
 * guest from the launcher to the game; the second feeds the authentication dialog a missing
 * agreement, a local refusal and a server refusal before it succeeds.
 */
package rentebex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.game.GameActivity;

import java.util.GregorianCalendar;

import kengsdk.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rentebex.Loop;
import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

/** Launch → privacy → permissions → splash → authentication → game start screen → the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void setUp() {
        // GregorianCalendar months are zero-based, so 2 here is March; the clock gets the same
        // instant so that device and server agree on the date.
        Backend.serverTime = new GregorianCalendar(2025, 2, 12, 10, 0).getTimeInMillis(); // a Wednesday
        SystemClock.setCurrentTimeMillis(Backend.serverTime);
    }

    @After
    public void tearDown() {
        // Null hands later tests back whatever default the backend uses when no time is pinned.
        Backend.serverTime = null;
    }

    @Test
    public void launcherLeadsAGuestThroughToTheGame() {
        assertNotNull(KengSDK.getInstance()); // set up by the Application before any activity
        StartupPageActivity launcher = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        // The privacy agreement is the first dialog shown; closing it by the close view counts as
        // agreeing.
        assertEquals("游戏用户隐私协议", title(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick(); // 同意
        assertTrue(AddictionUtils.isAgreeToPrivacyAgreement());

        // each permission: its explanation, then the system request, answered
        ShadowActivity shadow = shadowOf(launcher);
        // Three rounds: closing each explanation makes the activity request one permission, which
        // the test grants and then answers by calling onRequestPermissionsResult itself, since
        // Robolectric sends no system reply.
        for (int i = 0; i < 3; i++) {
            assertTrue(title(ShadowDialog.getLatestDialog()).endsWith("权限申请"));
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            ReflectionHelpers.setField(launcher, "mHasCurrentPermissionsRequest", false); // as the system's answer does
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Loop.advance(2900);
        // Not finishing after 2.9 s and finished by 3.1 s brackets the move to authentication
        // between those two times.
        assertFalse(launcher.isFinishing());
        Loop.advance(200); // the 3 s start page, then the splash ad, which closes at once here
        // started waits up to 5 s of real time and returns null if no matching Intent appears, so
        // the next assertion fails rather than hanging.
        Intent toAuth = started(AuthenticationActivity.class);
        assertTrue(launcher.isFinishing());

        // The activity is built from the captured Intent so any extras the launcher put on it
        // carry over.
        Robolectric.buildActivity(AuthenticationActivity.class, toAuth).setup();
        Dialog auth = ShadowDialog.getLatestDialog();
        assertEquals("实名认证", title(auth));
        ((CheckBox) auth.findViewById(R.id.cheakbox)).setChecked(true);
        // With the agreement box ticked, the guest button leaves authentication unset and moves on
        // to the start screen.
        auth.findViewById(R.id.cannel).performClick(); // 游客体验
        Intent toStart = started(GameStartActivity.class);
        assertFalse(AddictionUtils.isAuthenticate());

        GameStartActivity start = Robolectric.buildActivity(GameStartActivity.class, toStart).setup().get();
        // The first tap, with the box still unticked, only shows the 温馨提示 dialog and keeps the
        // activity open.
        start.findViewById(R.id.startgame).performClick();
        assertEquals("温馨提示", title(ShadowDialog.getLatestDialog()));
        assertFalse(start.isFinishing());
        ((CheckBox) start.findViewById(R.id.cheakbox)).setChecked(true);
        // After ticking the box the second button starts GameActivity and finishes the start
        // screen.
        start.findViewById(R.id.startgame2).performClick();
        assertNotNull(started(GameActivity.class));
        assertTrue(start.isFinishing());
    }

    @Test
    public void dialogRefusesBadIdAndServerRefusalThenAuthenticates() {
        // Built without an Intent, so the dialog opens without the launcher having run.
        Robolectric.buildActivity(AuthenticationActivity.class).setup();
        Dialog auth = ShadowDialog.getLatestDialog();
        EditText id = auth.findViewById(R.id.authid_edit);
        EditText name = auth.findViewById(R.id.authname_edit);
        // The number has a valid check digit, but the agreement box is still unticked, so the
        // reminder is expected before any ID check.
        id.setText("110105201305120016");
        name.setText("张三");
        auth.findViewById(R.id.close).performClick();
        assertEquals("请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。", message(ShadowDialog.getLatestDialog()));

        ((CheckBox) auth.findViewById(R.id.cheakbox)).setChecked(true);
        id.setText("110105201305120017"); // wrong check digit: refused locally
        auth.findViewById(R.id.close).performClick();
        assertEquals("身份证号码或者姓名信息有误，请重新输入", message(ShadowDialog.getLatestDialog()));

        id.setText("110105201305120016");
        name.setText("Tom"); // passes the local check, refused by the server
        auth.findViewById(R.id.close).performClick();
        // The waiting message shows as soon as the local check passes and the request goes out.
        assertEquals("身份信息认证中，请稍等...", message(ShadowDialog.getLatestDialog()));
        Loop.advance(2500);
        // advance runs delayed main-looper tasks, while until polls in real time for the server
        // reply posted back to the main looper from another thread.
        assertTrue(Loop.until(() -> "姓名不合法".equals(message(ShadowDialog.getLatestDialog())), 5000));
        // A server refusal leaves the dialog open for another try and leaves the user
        // unauthenticated.
        assertTrue(auth.isShowing());
        assertFalse(AddictionUtils.isAuthenticate());

        name.setText("张三");
        auth.findViewById(R.id.close).performClick();
        Loop.advance(2500);
        assertNotNull(started(GameStartActivity.class));
        assertFalse(auth.isShowing());
        // Birthday in May is not reached by March, so the age is 2025 − 2013 − 1.
        assertEquals(11, AddictionUtils.getAuthenticationAge()); // born 2013-05-12, server date 2025-03-12
    }

    private static String title(Dialog dialog) {
        // The title view shares one id across all of the SDK's dialogs, so this works for any of
        // them.
        return ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // Returns "" when the first child is not a TextView, so a mismatch fails assertEquals
        // instead of throwing ClassCastException.
        View first = ((ViewGroup) dialog.findViewById(R.id.box)).getChildAt(0);
        return first instanceof TextView ? ((TextView) first).getText().toString() : "";
    }

    private static Intent started(Class<?> type) {
        final Intent[] found = new Intent[1];
        Loop.until(() -> {
            Intent next;
            // Drains every started Intent, discarding non-matching ones and keeping the last
            // match.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                    found[0] = next;
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
