package rentebex.activitys;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

/**
 * Text input for the game (KengSDK.showInput): confirm hands the text to the edit listener, close
 * calls the close listener.
 */
public class EditActivity extends KengBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_edit);
        final EditText edit = (EditText) findViewById(R.id.edit_text);
        edit.setHint(KengSDK.mHintText);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(KengSDK.mWordNumber)});
        findViewById(R.id.edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KengSDK.mEditTextListener.onEditText(edit.getText().toString());
                finish();
            }
        });
        findViewById(R.id.edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KengSDK.mCmmonCloseListener != null)
                    KengSDK.mCmmonCloseListener.onClose();
                finish();
            }
        });
    }
}
