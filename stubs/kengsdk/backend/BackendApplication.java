// Stand-in wiring: the app as it runs here, with the backend stand-in started before the SDK's set-up.
package kengsdk.backend;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import rentebex.core.KengApplication;
import rentebex.handler.ApiHandler;

public class BackendApplication extends KengApplication {
    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        dropQueue();
        super.onCreate();
    }

    // Robolectric ends each test's app with onTerminate.
    @Override
    public void onTerminate() {
        dropQueue();
        super.onTerminate();
    }

    // Robolectric makes a new app in the same process for each test: the old request queue is
    // dropped, its requests cancelled so that a reply still in flight is not delivered to the next app.
    private static void dropQueue() {
        try {
            Field queue = ApiHandler.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            RequestQueue old = (RequestQueue) queue.get(null);
            if (old != null) {
                old.cancelAll(new RequestQueue.RequestFilter() {
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                old.stop();
            }
            queue.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
