package rentebex.dialog;

import rentebex.core.KengSDK;

/**
 * Logs in to the game account again through the SDK's login (pay module or plugin).
 */
public class Login {

    /**
     * Creating it runs the login at once; the object holds nothing.
     */
    public Login() {
        KengSDK.getInstance().login();
    }
}
