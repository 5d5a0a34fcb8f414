// Stand-in wiring: the app as it runs here, with the backend stand-in started before the SDK's set-up.
package kengsdk.backend;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import rentebex.core.KengApplication;
import rentebex.handler.ApiHandler;

public class BackendApplication extends KengApplication {
    @Override
    public void onCreate() {
        try {
            Backend.start();
            // Robolectric makes a new app in the same process for each test: replies still pending
            // on the old main looper never arrive, so the old request queue is dropped.
            Field queue = ApiHandler.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null)
                ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
