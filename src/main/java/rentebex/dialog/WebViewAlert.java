/*
 * An Alert whose content box shows a web page instead of text. The empty onBuilderDisplay override
 * skips the default text. The constructor then adds a WebView that loads the URL, after the dialog
 * is already showing; it spans the full width and half the window height.
 */
package rentebex.dialog;

import android.view.ViewGroup;
import android.webkit.WebView;

import rentebex.baseframe.kengsdk.R;
import rentebex.listeners.AlertCallListener;
import rentebex.utils.Utils;

/**
 * 内容为网页（如协议页面）的提示框
 */
public class WebViewAlert extends Alert {

    /**
     * Shows a single OK button and no listener, so tapping OK just closes the dialog.
     */
    public static Alert show(String url, String title) {
        return show(url, title, "确定", null, null);
    }

    public static Alert show(String url, String title, String ok, String cancel, AlertCallListener listener) {
        return new WebViewAlert(url, title, ok, cancel, listener);
    }

    private WebViewAlert(String url, String title, String ok, String cancel, AlertCallListener listener) {
        super(title, null, ok, cancel, listener);
        WebView webView = new WebView(Utils.getContext());
        webView.loadUrl(url);
        // The height is half the window; for example, a window 1920 pixels high gives a page 960
        // pixels high.
        findViewGroupById(R.id.box).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, Utils.getWindowHeight() / 2);
    }

    // 内容为网页，不显示文字
    @Override
    protected void onBuilderDisplay() {
    }
}
