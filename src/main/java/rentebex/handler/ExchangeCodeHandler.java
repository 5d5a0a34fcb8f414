/*
 * Chains the shared input dialog to a redeem request. The dialog's text is trimmed and sent as the
 * code parameter, and the reply is mapped onto the ExchangeListener. Cancelling the dialog calls
 * neither listener method, so the game is not told.
 */
package rentebex.handler;

import java.util.HashMap;

import org.json.JSONObject;

import rentebex.listeners.DialogListener;
import rentebex.listeners.ExchangeListener;
import rentebex.listeners.PostListener;

/**
 * Exchange code: the player enters a code, the server redeems it once and the listener gets the
 * reward or the error (-1 empty code, -2 network error, else the server's code).
 */
public class ExchangeCodeHandler {

    private static ExchangeCodeHandler instance;

    public static ExchangeCodeHandler getInstance() {
        if (instance == null)
            instance = new ExchangeCodeHandler();
        return instance;
    }

    public void showExchangeCode(final ExchangeListener listener) {
        DialogHandler.getInstance().showEditDialog("兑换码", "请输入兑换码", "兑换", "取消", 32, new DialogListener() {
            @Override
            public void onOk(String text) {
                // Whitespace-only input counts as empty, so "   " reports -1 without any request.
                if (text.trim().isEmpty()) {
                    listener.onError(-1, "兑换码不能为空");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", text.trim());
                ApiHandler.post("exchange/api/redeem", params, new PostListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // A reply without a code field falls back to -2, the same value as a
                        // network failure.
                        int code = object.optInt("code", -2);
                        // If the reply has no data object, optJSONObject hands onSuccess a null.
                        if (code == 0)
                            listener.onSuccess(object.optJSONObject("data"));
                        else
                            listener.onError(code, object.optString("msg"));
                    }

                    @Override
                    public void onError(String msg) {
                        listener.onError(-2, msg);
                    }
                });
            }

            @Override
            public void onCannel() {
            }
        });
    }
}
