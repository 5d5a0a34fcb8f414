/*
 * Builds a one-field input dialog. The length-limited EditText is added into the Alert's box view
 * when the Alert displays. OK sends the typed text to the DialogListener, and cancel sends the
 * cancel.
 */
package rentebex.handler;

import android.text.InputFilter;
import android.widget.EditText;

import rentebex.baseframe.kengsdk.R;
import rentebex.dialog.Alert;
import rentebex.listeners.AlertCallListener;
import rentebex.listeners.DialogListener;
import rentebex.utils.Utils;

/**
 * Input dialog: an Alert holding one text field of at most wordNumber characters.
 */
public class DialogHandler {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DialogHandler instance;

    public static DialogHandler getInstance() {
        if (instance == null)
            instance = new DialogHandler();
        return instance;
    }

    public void showEditDialog(String title, String hint, String ok, String cancel, int wordNumber, final DialogListener listener) {
        final EditText edit = new EditText(Utils.getContext());
        edit.setHint(hint);
        // LengthFilter caps typed or pasted text at wordNumber characters, e.g. 32 for exchange
        // codes.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(wordNumber)});
        new Alert(title, null, ok, cancel, new AlertCallListener() {
            @Override
            public Boolean onOk(Alert alert) {
                listener.onOk(edit.getText().toString());
                return true;
            }

            @Override
            public Boolean onCannel(Alert alert) {
                listener.onCannel();
                return true;
            }
        }) {
            @Override
            protected void onBuilderDisplay() {
                // The field is attached only when the Alert builds its view, into the container
                // with id box.
                findViewGroupById(R.id.box).addView(edit);
            }
        };
    }
}
