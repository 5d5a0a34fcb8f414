/*
 * Checks the reports the SDK sends to its backend: the once-a-day client report, the legacy report
 * used when the v3 key is switched off, and the play-session report sent on pause. Client reports
 * collect in ScreenRoutes.reports and session reports in AuthRoutes.reports. Because sending is
 * asynchronous, the tests poll SharedObject keys or KengSDK.startTime. Backend.serverTime fixes
 * the time the backend answers with, in milliseconds, and is reset to null after each test. The
 * SDK keeps its start times in seconds.
 */
package rentebex.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.game.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kengsdk.backend.AuthRoutes;
import kengsdk.backend.Backend;
import kengsdk.backend.ScreenRoutes;
import rentebex.Loop;
import rentebex.core.KengSDK;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;

/** Job 16: the daily client report and the session report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @After
    public void tearDown() {
        // Reset so later tests see the backend's own clock again.
        Backend.serverTime = null;
    }

    @Test
    public void dailyReportSentOncePerDay() {
        ScreenRoutes.reports.clear();
        Robolectric.buildActivity(GameActivity.class).setup();
        // The day key includes the version code, so each version keeps its own record of the last
        // report day.
        final String dayKey = "old_day_" + Utils.getVersionCode();
        // the day is marked once the server has taken the report
        assertTrue(Loop.until(() -> SharedObject.getString(dayKey) != null, 5000));
        // The first report of a fresh install goes to the v3 path with key new.
        assertEquals(1, ScreenRoutes.reports.size());
        JSONObject first = ScreenRoutes.reports.get(0);
        assertEquals("v3/statistics/nl/report/event", first.optString("path"));
        assertEquals("new", first.optString("key"));

        // A second call on the same day sends nothing, so the list still holds one report.
        ClientEvent.reportClientAction();
        Loop.idle(300);
        assertEquals(1, ScreenRoutes.reports.size());

        // the last report was on an earlier day
        SharedObject.updateKey(dayKey, "2000-01-01");
        // With an earlier day stored, the next call reports again, now with key active. The wait
        // ends when the stored day is replaced.
        ClientEvent.reportClientAction();
        assertTrue(Loop.until(() -> !"2000-01-01".equals(SharedObject.getString(dayKey)), 5000));
        assertEquals(2, ScreenRoutes.reports.size());
        assertEquals("active", ScreenRoutes.reports.get(1).optString("key"));
    }

    @Test
    public void newVersionReportedAsUpdateOnLegacyEndpointWithoutV3Key() {
        ScreenRoutes.reports.clear();
        // With KENG_V3_APPKEY set to close, the report goes to the legacy statistics path.
        Loop.meta("KENG_V3_APPKEY", "close");
        // A stored sdk_new with no key for this version code makes the first report of this
        // version an update with count 1.
        SharedObject.updateKey("sdk_new", "active");
        ClientEvent.reportClientAction();
        assertTrue(Loop.until(() -> SharedObject.getString("sdk_new_" + Utils.getVersionCode()) != null, 5000));
        assertEquals(1, ScreenRoutes.reports.size());
        JSONObject report = ScreenRoutes.reports.get(0);
        assertEquals("statistics/api/reportClientAction", report.optString("path"));
        assertEquals("update", report.optString("action"));
        assertEquals("1", report.optString("count"));
    }

    @Test
    public void sessionReportedOnPauseWithServerTimes() {
        // An authenticated adult, so a session report is expected. The checkPi value is echoed
        // back in that report.
        SharedObject.updateKey("authentication", 1);
        SharedObject.updateKey("authentication_age", 20);
        SharedObject.updateKey("checkPi", "pi-h5");
        startTimeFromApplication();
        Backend.serverTime = 1700000000000L;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The backend time 1700000000000 ms becomes a startTime of 1700000000 s.
        assertTrue(Loop.until(() -> KengSDK.getInstance().startTime == 1700000000L, 5000));
        Backend.serverTime = 1700000600000L;
        // Pausing at server time 1700000600000 ms reports a session from 1700000000 to 1700000600,
        // 600 s long.
        game.pause();
        assertTrue(Loop.until(() -> session(1700000000L, 1700000600L) != null, 5000));
        JSONObject report = session(1700000000L, 1700000600L);
        // For this authenticated player the report carries checkType 0 and apiVersion 1003.
        assertEquals(0, report.optInt("checkType"));
        assertEquals("pi-h5", report.optString("checkPi"));
        assertEquals("1003", report.optString("apiVersion"));

        // resumed, the next pause reports the new session; destroyed without resuming, none more
        Backend.serverTime = 1700000700000L;
        // Resuming at server time 1700000700000 ms starts a new session at 1700000700 s.
        game.resume();
        assertTrue(Loop.until(() -> KengSDK.getInstance().startTime == 1700000700L, 5000));
        Backend.serverTime = 1700000800000L;
        game.pause();
        assertTrue(Loop.until(() -> session(1700000700L, 1700000800L) != null, 5000));
        Backend.serverTime = 1700000900000L;
        game.stop().destroy();
        // Gives any report 800 ms to arrive before asserting that none did.
        Loop.idle(800);
        assertEquals(null, session(1700000700L, 1700000900L));
    }

    @Test
    public void noSessionReportWhenUnauthenticationSwitchIsOn() {
        // With KENGSDK_UN_AUTHENTICATION set to use, no session report is sent.
        Loop.meta("KENGSDK_UN_AUTHENTICATION", "use");
        SharedObject.updateKey("authentication_age", 20);
        startTimeFromApplication();
        Backend.serverTime = 1700001000000L;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(Loop.until(() -> KengSDK.getInstance().startTime == 1700001000L, 5000));
        game.pause();
        Loop.idle(800);
        // The server time was not moved before pausing, so a report, had one been sent, would have
        // login and logout both at 1700001000.
        assertEquals(null, session(1700001000L, 1700001000L));
    }

    // lets the session start asked for by the application's set-up land before the test's server time
    private static void startTimeFromApplication() {
        // startTime stays 0 until some session start has landed.
        assertTrue(Loop.until(() -> KengSDK.getInstance().startTime != 0, 5000));
    }

    /**
     * Returns the first session report with both times, or null if there is none. It reads under
     * the list's lock because reports are added to the list asynchronously.
     */
    private static JSONObject session(long login, long logout) {
        synchronized (AuthRoutes.reports) {
            for (JSONObject r : AuthRoutes.reports)
                if (r.optLong("loginTime") == login && r.optLong("logoutTime") == logout)
                    return r;
        }
        return null;
    }
}
