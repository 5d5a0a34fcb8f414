/*
 * Shows an info page filled from metadata, with the game name and publication and registration
 * details, for three seconds and then closes itself. Every key press is swallowed, so back cannot
 * dismiss it early.
 */
package lib.core.libpay4399;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.m4399.operate.wrap.R;

import java.util.Timer;
import java.util.TimerTask;

import rentebex.utils.Utils;

public class Start4399 extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_4399);
        bindTextView(R.id.gamename, "游戏名:" + Utils.getAppName());
        bindTextView(R.id.wenhuabu, "文化部备案号:" + Utils.getMetaDataKey(
                "WHBBAH"
        ));
        bindTextView(R.id.zzquan, "作权人:" + Utils.getMetaDataKey(
                "ZZR"
        ));
        bindTextView(R.id.pzwh, "批准文号:" + Utils.getMetaDataKey(
                "PZWH"
        ));
        bindTextView(R.id.chubandanwei, "出版服务单位:" + Utils.getMetaDataKey(
                "CBFWDW"
        ));
        bindTextView(R.id.chubanwuhao, "出版物号:" + Utils.getMetaDataKey(
                "CBWH"
        ));
        final Timer timer = new Timer();
        // The task runs on the timer's background thread: it finishes the activity and then
        // cancels the timer so that thread ends.
        timer.schedule(new TimerTask() {
            public void run() {
                finish();
                timer.cancel();
            }
        }, 3000);
    }

    public void bindTextView(int id, String v) {
        // If the id is not in the start_4399 layout, findViewById returns null and setText throws.
        TextView view = findViewById(id);
        view.setText(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key marks it handled, so the back key cannot close the screen
        // before the timer does.
        return true;
    }
}
