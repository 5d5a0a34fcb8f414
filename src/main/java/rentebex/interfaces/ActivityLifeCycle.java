/*
 * The Activity callbacks a module implements to be driven by ActivityLifeCycleHandler, which
 * passes each call and its arguments to every registered implementation.
 */
package rentebex.interfaces;

import android.content.Intent;

public interface ActivityLifeCycle {
	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
