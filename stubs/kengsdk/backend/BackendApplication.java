// Stand-in wiring: the app as it runs here, with the backend stand-in started before the SDK's set-up.
package kengsdk.backend;

import rentebex.core.KengApplication;

public class BackendApplication extends KengApplication {
    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
