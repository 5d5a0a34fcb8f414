/*
 * A Robolectric run that starts the app the way a launcher would, rather than checking results. It
 * resolves the package's launch intent, builds that activity and drives it through setup. It then
 * keeps draining the main looper for a set wall-clock time, so that posted work and dialogs get to
 * appear. Afterwards it logs the title of any showing dialog and the window size. If a file path
 * is given, it draws the decor view into a PNG. The system properties start.millis and start.shot
 * control the run length and the screenshot path.
 */
package rentebex.baseframe.kengsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Not a unit test: `mvn -q test -Pstart` launches the launcher activity under Robolectric, backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Sends android Log output to stdout, so the app's logging appears in the console.
        ShadowLog.stream = System.out;
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the app's clock is the machine's
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise launch is null and the class
        // lookup below fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] launcher intent: " + launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Defaults to 2000 ms; for example, -Dstart.millis=5000 keeps the loop going for five
        // seconds.
        long end = System.currentTimeMillis() + Long.getLong("start.millis", 2000L);
        while (System.currentTimeMillis() < end) {
            // idle() runs every main-looper task that is due; the sleep gives real-time background
            // threads a chance to post more work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only the most recent dialog is checked, and the cast assumes it uses the alert layout
        // that has alert_title, as Alert does.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("[start] dialog showing: " + ((TextView) dialog.findViewById(R.id.alert_title)).getText());
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] running " + activity + ", decor " + decor.getWidth() + "x" + decor.getHeight());
        String shot = System.getProperty("start.shot");
        if (shot != null && !shot.isEmpty()) {
            // The decor must already be laid out, because createBitmap rejects a width or height
            // of zero.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screenshot written to " + shot);
        }
    }
}
