/*
 * Drives the SDK's secondary screens as a game calls them: comments, announcements, text input,
 * exchange codes, the update check and exit. Most tests build the game and wait for the sdk_new
 * flag, then call a KengSDK method. They open the activity it started with open(), or answer the
 * latest dialog with answerDialog(), and check the views or the callbacks recorded in got. JUnit
 * creates a new test instance per test method, so got starts empty in every test.
 */
package rentebex.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.game.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kengsdk.backend.ScreenRoutes;
import rentebex.Loop;
import rentebex.activitys.CommentViewActivity;
import rentebex.activitys.EditActivity;
import rentebex.activitys.NoticeAcyivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.DialogListener;
import rentebex.listeners.EditTextListener;
import rentebex.listeners.ExchangeListener;
import rentebex.utils.SharedObject;

/** Job 17: the other screens, driven as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final List<String> got = new ArrayList<>();

    // the game, once initCore has finished (its daily report is in)
    private GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(Loop.until(() -> SharedObject.getString("sdk_new") != null, 5000));
        return game;
    }

    private static <T extends Activity> T open(GameActivity game, Class<T> type) {
        // Takes the next intent the game started, checks its target class, and builds that
        // activity from the same intent so its extras reach the screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // types into the edit box of the latest dialog and presses its OK button
    private static void answerDialog(String text) {
        // In these dialogs the box's first child is the edit text, and R.id.close is the OK
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.box)).getChildAt(0)).setText(text);
        dialog.findViewById(R.id.close).performClick();
    }

    @Test
    public void commentPostedWithTokenAndListed() {
        GameActivity game = startGame();
        KengSDK.getInstance().openCommentView("level_h5", "main");
        // Opened without a token, sending a comment is refused with a toast instead of being
        // posted.
        CommentViewActivity noToken = open(game, CommentViewActivity.class);
        ((EditText) noToken.findViewById(R.id.comment_edit)).setText("好玩");
        noToken.findViewById(R.id.comment_send).performClick();
        assertTrue(Loop.until(() -> "请先登录后再发表评论".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // With a token and a close listener, the comment is posted and becomes the only row in the
        // list.
        KengSDK.getInstance().openCommentView("level_h5", "main", "token-1", new CommonCloseListener() {
            @Override
            public void onClose() {
                got.add("closed");
            }
        });
        CommentViewActivity view = open(game, CommentViewActivity.class);
        final LinearLayout list = (LinearLayout) view.findViewById(R.id.comment_list);
        ((EditText) view.findViewById(R.id.comment_edit)).setText("这关的机关很巧妙");
        view.findViewById(R.id.comment_send).performClick();
        assertTrue(Loop.until(() -> list.getChildCount() == 1, 5000));
        assertEquals("这关的机关很巧妙", ((TextView) list.getChildAt(0)).getText().toString());
        // Closing the screen calls the listener exactly once.
        view.findViewById(R.id.comment_close).performClick();
        assertEquals("[closed]", got.toString());

        KengSDK.getInstance().openCommentView("level_h5", "main"); // no listener: the old one stays quiet
        open(game, CommentViewActivity.class).findViewById(R.id.comment_close).performClick();
        assertEquals("[closed]", got.toString());
    }

    @Test
    public void announcementOpenedAndMarkedSeen() {
        GameActivity game = startGame();
        // The notices arrive asynchronously, so the screen is opened only after both are in.
        assertTrue(Loop.until(() -> KengSDK.getInstance().getAnnouncemen().notices.length() == 2, 5000));
        KengSDK.getInstance().openAnnouncement();
        NoticeAcyivity notice = open(game, NoticeAcyivity.class);
        LinearLayout list = (LinearLayout) notice.findViewById(R.id.notice_list);
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("停服维护公告"));
        // Opening the screen stores click under k_click_Notice.
        assertEquals("click", SharedObject.getString("k_click_Notice"));
    }

    @Test
    public void inputTextReturnedCutToWordNumberThoughOpenedBeforeTheSetUp() {
        // Only create() runs, so the activity is neither started nor resumed, yet showInput still
        // opens EditActivity.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).create().get();
        // Word number 4, so the six characters typed below come back as the first four.
        KengSDK.getInstance().showInput("输入昵称", 4, null, new EditTextListener() {
            @Override
            public void onEditText(String text) {
                got.add("edit:" + text);
            }
        });
        EditActivity edit = open(game, EditActivity.class);
        assertTrue(Loop.until(() -> KengSDK.mEditTextListener == null, 5000)); // the ad plan came back
        EditText box = (EditText) edit.findViewById(R.id.edit_text);
        assertEquals("输入昵称", box.getHint().toString());
        box.setText("小明同学你好");
        edit.findViewById(R.id.edit_ok).performClick();

        // Word number 3, so abcdef comes back as abc through onOk.
        KengSDK.getInstance().showModelInputView("留言", "写点什么", 3, new DialogListener() {
            @Override
            public void onOk(String text) {
                got.add("dialog:" + text);
            }

            @Override
            public void onCannel() {
                got.add("cancel");
            }
        });
        answerDialog("abcdef");
        // The edit result comes first, and no cancel was recorded.
        assertEquals("[edit:小明同学, dialog:abc]", got.toString());
    }

    @Test
    public void exchangeCodeRedeemedOnceEmptyRefused() {
        startGame();
        ExchangeListener listener = new ExchangeListener() {
            @Override
            public void onSuccess(JSONObject reward) {
                got.add("reward:" + reward.optInt("gold"));
            }

            @Override
            public void onError(int code, String msg) {
                got.add(code + ":" + msg);
            }
        };
        KengSDK.getInstance().showExchangeCode(listener);
        // A blank code is refused at once with -1, before anything is sent, so no wait is needed.
        answerDialog(" ");
        assertEquals("[-1:兑换码不能为空]", got.toString());
        KengSDK.getInstance().showExchangeCode(listener);
        // The first redemption returns a reward with gold 100. Redeeming the same code again
        // returns error 2 with a message.
        answerDialog("KENG2024");
        assertTrue(Loop.until(() -> got.size() == 2, 5000));
        KengSDK.getInstance().showExchangeCode(listener);
        answerDialog("KENG2024");
        assertTrue(Loop.until(() -> got.size() == 3, 5000));
        assertEquals("[-1:兑换码不能为空, reward:100, 2:兑换码已被使用]", got.toString());
    }

    @Test
    public void updateOfferedOnlyForNewerVersion() throws Exception {
        GameActivity game = startGame();
        // The server lists only versionCode 1, which the check does not treat as newer, so no
        // dialog is added.
        ScreenRoutes.versions = new JSONArray().put(new JSONObject().put("versionCode", 1).put("versionName", "1.0"));
        int shown = ShadowDialog.getShownDialogs().size();
        KengSDK.getInstance().cheakUpdate();
        Loop.idle(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // versionCode 2 counts as newer, so one dialog titled with versionName 1.1 appears. Its OK
        // button starts an intent carrying the download address.
        ScreenRoutes.versions.put(new JSONObject().put("versionCode", 2).put("versionName", "1.1").put("url", "https://download.example/game-1.1.apk"));
        KengSDK.getInstance().cheakUpdate();
        assertTrue(Loop.until(() -> ShadowDialog.getShownDialogs().size() == shown + 1, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        dialog.findViewById(R.id.close).performClick();
        assertEquals("https://download.example/game-1.1.apk", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitGoesThroughThePayModuleAndClosesTheGame() {
        GameActivity game = startGame();
        // exit() goes through the pay module, which finishes the game activity within 5000 ms.
        KengSDK.getInstance().exit();
        assertTrue(Loop.until(game::isFinishing, 5000));
    }
}
