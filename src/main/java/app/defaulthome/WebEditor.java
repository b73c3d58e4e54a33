/*
 * Drives a note editor page hosted in a WebView. The constructor turns on JavaScript, hooks the
 * page-finished event and starts loading the page. Each command method builds a JavaScript call as
 * a string and sends it through evaluateScript. Until the page has finished loading,
 * evaluateScript queues the commands; onPageLoaded then replays them in the order they were
 * issued. Text values are escaped before they go into single-quoted script literals; colours,
 * sizes and alignment are formatted into fixed shapes.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvinor.mimikkoui.note.model.enums.FontStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a note page in a WebView: loads it, queues scripts until it has loaded, and hands
 * content to it escaped. The rich-text page is the default.
 */
public class WebEditor {
    private static final String EDITOR_URL = "file:///android_asset/note_editor/index.html";

    private final WebView webView;
    /**
     * Commands issued before the page finished loading. Each one is a closure that calls
     * evaluateScript again, and they are kept in call order.
     */
    private final List<Runnable> pendingScripts = new ArrayList<>();
    /**
     * Stays false until the WebViewClient reports a finished page. evaluateScript reads it to
     * decide between queueing a command and sending it.
     */
    private boolean pageLoaded = false;

    public WebEditor(WebView webView) {
        this(webView, EDITOR_URL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebEditor(WebView webView, String url) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                onPageLoaded();
            }
        });
        webView.loadUrl(url);
    }

    private void onPageLoaded() {
        pageLoaded = true;
        // The loop runs over a snapshot, and the queue is cleared first. Each replayed closure
        // calls evaluateScript, which now sees pageLoaded and sends the script at once instead of
        // queueing it again.
        List<Runnable> scripts = new ArrayList<>(pendingScripts);
        pendingScripts.clear();
        for (Runnable script : scripts) {
            script.run();
        }
    }

    public void evaluateScript(String script, ValueCallback<String> callback) {
        if (!pageLoaded) {
            pendingScripts.add(() -> evaluateScript(script, callback));
            return;
        }
        webView.evaluateJavascript(script, callback);
    }

    public void load(String content, ValueCallback<String> callback) {
        // If the call is queued, the callback is kept inside the closure. It gets the script's
        // result only once the page has loaded.
        evaluateScript("setContent('" + NoteUtils.escapeString(content) + "');", callback);
    }

    public void showEmptyEditor() {
        evaluateScript("setContent('');", null);
    }

    public void setReadOnly() {
        evaluateScript("setReadOnly();", null);
    }

    public void setEditorType(String type) {
        evaluateScript("setEditorType('" + NoteUtils.escapeString(type) + "');", null);
    }

    public void setNewNoteMode() {
        evaluateScript("setNewNoteMode();", null);
    }

    public void setAlignment(FontStyle alignment) {
        // JUSTIFYCENTER maps to "centre" and JUSTIFYRIGHT to "right". Any other value, null
        // included, falls through to "left".
        String align = alignment == FontStyle.JUSTIFYCENTER ? "centre"
                : alignment == FontStyle.JUSTIFYRIGHT ? "right" : "left";
        evaluateScript("setAlignment('" + align + "');", null);
    }

    public void setTextColor(int color) {
        // Alpha is dropped. For example, 0xFF3366CC gives red 0x33, green 0x66 and blue 0xCC, so
        // the call is setTextColor('#3366cc'). Each channel is 0 to 255, so it always fills two
        // hex digits.
        evaluateScript(String.format("setTextColor('#%02x%02x%02x');",
                Color.red(color), Color.green(color), Color.blue(color)), null);
    }

    public void setTextSize(int size) {
        // The size goes in as a bare number literal, so 18 becomes setFontSize(18).
        evaluateScript("setFontSize(" + size + ");", null);
    }

    public void toggleTodo() {
        evaluateScript("toggleTodo();", null);
    }

    public void clear() {
        // Queued commands are dropped and never run, so nothing is replayed on the blank page.
        pendingScripts.clear();
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }
}
