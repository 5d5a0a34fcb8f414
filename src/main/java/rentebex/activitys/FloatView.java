/*
 * A small, semi-transparent "test" label placed x and y pixels from the activity's top-left
 * corner, on top of its content. Each tap opens a new DebugAlertDialog. The constructor adds the
 * label to the activity itself, so creating one is enough to show it.
 */
package rentebex.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 测试设备上浮在游戏画面上的小按钮，点击打开调试窗口
 */
@SuppressLint("ViewConstructor")
public class FloatView extends TextView {

    public FloatView(Activity activity, int x, int y) {
        super(activity);
        setText("测试");
        setTextColor(Color.WHITE);
        // An alpha of 0x99 (153 of 255) gives black at about 60% opacity.
        setBackgroundColor(0x99000000);
        setPadding(20, 10, 20, 10);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugAlertDialog();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        // addContentView places the label over the existing content; each new FloatView adds
        // another label.
        activity.addContentView(this, params);
    }
}
