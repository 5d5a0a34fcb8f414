/*
 * Shows the comments of one level and lets the player post a comment. The levelKey and group
 * extras of the intent go with both the list request and the post request. A post also sends the
 * intent's token and the trimmed text. A response code of 0 clears the box and reloads the list.
 * The close listener is taken from KengSDK.mCmmonCloseListener2 at creation and the static is then
 * cleared, so only this screen holds that listener, and finish calls it at most once.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.handler.ApiHandler;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.PostListener;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 * Comments of one level (extras levelKey, group): lists them and posts the player's own with the
 * game's token. Closing calls KengSDK.mCmmonCloseListener2 once, the listener given with this view.
 */
public class CommentViewActivity extends KengBaseActivity {

    /**
     * Holds one TextView per comment; each successful load rebuilds it.
     */
    private LinearLayout list;
    private EditText edit;
    private CommonCloseListener closeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_comment);
        // Because the static is cleared right after it is read, a later comment screen opened
        // without a new listener never calls this one.
        closeListener = KengSDK.mCmmonCloseListener2;
        KengSDK.mCmmonCloseListener2 = null;
        list = findViewById(R.id.comment_list);
        edit = findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = params();
                params.put("token", getIntent().getStringExtra("token"));
                // The text is trimmed, so "  hi " is sent as "hi"; blank input is still posted, as
                // an empty string.
                params.put("content", edit.getText().toString().trim());
                ApiHandler.post("comment/api/post", params, new PostListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // A missing code counts as -1, that is, a failure, so the server's msg is
                        // shown and the text is kept.
                        if (object.optInt("code", -1) == 0) {
                            edit.setText("");
                            // The list is fetched again rather than the new comment added locally,
                            // so it shows exactly what the list endpoint returns.
                            load();
                        } else {
                            Utils.showLongToast(object.optString("msg"));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Utils.showLongToast("网络异常，请稍后再试");
                    }
                });
            }
        });
        findViewById(R.id.comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }

    /**
     * Builds a new map on each call, so the token and content added for a post never reach a later
     * list request.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("levelKey", getIntent().getStringExtra("levelKey"));
        params.put("group", getIntent().getStringExtra("group"));
        return params;
    }

    private void load() {
        ApiHandler.post("comment/api/list", params(), new PostListener() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONArray comments = object.optJSONArray("data");
                // If the response has no "data" array, the comments already shown are left
                // unchanged.
                if (comments == null)
                    return;
                // The list is cleared only once a valid array has arrived, so a failed request
                // never empties the screen.
                list.removeAllViews();
                for (int i = 0; i < comments.length(); i++) {
                    TextView item = new TextView(CommentViewActivity.this);
                    item.setPadding(0, 0, 0, 16);
                    item.setText(comments.optJSONObject(i).optString("content"));
                    list.addView(item);
                }
            }

            @Override
            public void onError(String msg) {
                ZLog.log("[评论获取失败]" + msg);
            }
        });
    }

    @Override
    public void finish() {
        // The listener runs after super.finish; setting it to null afterwards means a second
        // finish call does not fire it again.
        super.finish();
        if (closeListener != null)
            closeListener.onClose();
        closeListener = null;
    }
}
