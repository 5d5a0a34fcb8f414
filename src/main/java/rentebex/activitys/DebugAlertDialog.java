/*
 * A debug dialog opened from FloatView. It adds a "test pay" checkbox to the alert's content box.
 * The checkbox state is kept in a static flag that other code reads through getIsTestPay, so the
 * setting lasts across dialogs until the process ends.
 */
package rentebex.activitys;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import rentebex.baseframe.kengsdk.R;
import rentebex.dialog.Alert;
import rentebex.utils.Utils;

/**
 * 测试设备的调试窗口，由悬浮按钮打开：测试支付开关
 */
public class DebugAlertDialog extends Alert {
    /**
     * Starts false on each process start and is never saved.
     */
    private static boolean isTestPay = false;

    public DebugAlertDialog() {
        // The message is null because onBuilderDisplay replaces the default text, and only a close
        // button is shown.
        super("调试工具", null, "关闭", null, null);
    }

    public static boolean getIsTestPay() {
        return isTestPay;
    }

    @Override
    protected void onBuilderDisplay() {
        CheckBox testPay = new CheckBox(Utils.getContext());
        testPay.setText("测试支付");
        testPay.setChecked(isTestPay);
        testPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTestPay = isChecked;
            }
        });
        findViewGroupById(R.id.box).addView(testPay);
    }
}
