package rentebex.activitys;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.EditTextListener;

/**
 * Text input for the game (KengSDK.showInput): confirm hands the text to the edit listener, close
 * calls the close listener. The screen keeps the hint, word limit and listeners it was opened with.
 */
public class EditActivity extends KengBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_edit);
        final EditTextListener editListener = KengSDK.mEditTextListener;
        final CommonCloseListener closeListener = KengSDK.mCmmonCloseListener;
        final EditText edit = findViewById(R.id.edit_text);
        edit.setHint(KengSDK.mHintText);
        // mWordNumber caps the length; a cap of 0 allows no input at all.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(KengSDK.mWordNumber)});
        findViewById(R.id.edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes as typed, untrimmed and possibly empty; the close listener is not
                // called on this path.
                editListener.onEditText(edit.getText().toString());
                finish();
            }
        });
        findViewById(R.id.edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the screen without calling either listener.
                if (closeListener != null)
                    closeListener.onClose();
                finish();
            }
        });
    }
}
