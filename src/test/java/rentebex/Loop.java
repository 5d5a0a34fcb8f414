package rentebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test helper: runs the main looper while backend replies (Volley) arrive on it. */
public final class Loop {
    /**
     * Polls in steps of roughly 20 ms of real time and returns the last check, so false means it
     * timed out.
     */
    public static boolean until(BooleanSupplier cond, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        return cond.getAsBoolean();
    }

    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Always runs at least one pass; the 10 ms sleeps let Volley's worker threads post
            // their replies.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void advance(long millis) {
        // Moves the looper's fake clock, unlike idle, which waits in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets an application meta-data switch as the manifest would. */
    public static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // metaData must already be non-null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** How many of the SDK's log lines so far start with the given text. */
    public static int logged(String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KengSDK"))
            if (item.msg.startsWith(start))
                n++;
        return n;
    }
}
