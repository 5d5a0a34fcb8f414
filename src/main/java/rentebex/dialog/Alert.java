/*
 * A modal dialog built on the rentebex_alert layout. The constructor sets the title, binds the OK
 * and cancel buttons, lets subclasses fill the content box through onBuilderDisplay and then shows
 * the dialog, so an Alert is on screen as soon as it is constructed. Because setCancelable is
 * false, the back key and touches outside do not close it; only its buttons or dismiss do.
 * Subclasses add their own views through the find helpers.
 */
package rentebex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import rentebex.baseframe.kengsdk.R;
import rentebex.listeners.AlertCallListener;
import rentebex.utils.Utils;

/**
 * Dialog with a title, a content box and OK/cancel buttons; a null label hides its button. The
 * listener's answer says whether the dialog closes; without a listener a button closes it.
 */
public class Alert {
    private final Dialog dialog;
    private final String msg;
    private final AlertCallListener listener;

    public Alert(String title, String msg, String ok, String cancel, AlertCallListener listener) {
        this.msg = msg;
        this.listener = listener;
        dialog = new Dialog(Utils.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rentebex_alert);
        dialog.setCancelable(false);
        findTextViewById(R.id.alert_title).setText(title);
        // The view id close is the OK button and cannel is the cancel button.
        bindButton(R.id.close, ok, true);
        bindButton(R.id.cannel, cancel, false);
        // Runs inside the superclass constructor, before a subclass's fields or constructor body
        // are set, so an override sees those fields unset; WebViewAlert therefore adds its view
        // after this constructor returns.
        onBuilderDisplay();
        dialog.show();
    }

    public static Alert show(String title, String msg) {
        return show(title, msg, "确定");
    }

    public static Alert show(String title, String msg, String ok) {
        return new Alert(title, msg, ok, null, null);
    }

    public static Alert show(String title, String msg, String ok, String cancel, AlertCallListener listener) {
        return new Alert(title, msg, ok, cancel, listener);
    }

    private void bindButton(int id, String label, final boolean isOk) {
        Button button = findButtonById(id);
        // A null label hides the button; for example, show(title, msg) has only an OK button.
        if (label == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, either button closes the dialog; with one, the listener's
                // return value decides.
                Boolean close = listener == null ? Boolean.TRUE
                        : isOk ? listener.onOk(Alert.this) : listener.onCannel(Alert.this);
                // Boolean.TRUE.equals treats a null return like false and keeps the dialog open,
                // without the NullPointerException that unboxing null would cause.
                if (Boolean.TRUE.equals(close))
                    dismiss();
            }
        });
    }

    // 默认内容：提示文字
    protected void onBuilderDisplay() {
        TextView text = new TextView(Utils.getContext());
        text.setText(msg);
        text.setTextColor(0xFF333333);
        // Text size is in sp, since the one-argument setTextSize uses that unit.
        text.setTextSize(15);
        findViewGroupById(R.id.box).addView(text);
    }

    /**
     * The return type sets the cast; if a view has a different type, the call throws
     * ClassCastException.
     */
    public ViewGroup findViewGroupById(int id) {
        return dialog.findViewById(id);
    }

    public TextView findTextViewById(int id) {
        return dialog.findViewById(id);
    }

    public Button findButtonById(int id) {
        return dialog.findViewById(id);
    }

    public EditText findEditTextById(int id) {
        return dialog.findViewById(id);
    }

    public CheckBox findCheckBoxById(int id) {
        return dialog.findViewById(id);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
