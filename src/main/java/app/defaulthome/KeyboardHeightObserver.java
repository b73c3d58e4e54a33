/*
 * Detects the soft keyboard opening or closing by watching the height of the window's visible
 * display frame on each global layout pass of the activity's decor view. The constructor registers
 * the layout callback and attach then sets the listener, so layouts before that see a null
 * listener and report nothing. A drop or rise of more than 200 pixels is reported as open or
 * close, with the size of the change.
 */
package app.defaulthome;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听
 */
public class KeyboardHeightObserver {

    private View decorView;
    /**
     * Holds the last accepted visible frame height, not the keyboard size; 0 means there is no
     * baseline yet, so the first layout only stores it.
     */
    int keyboardHeight;
    private KeyboardListener listener;

    public KeyboardHeightObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect visibleBounds = new Rect();
                        decorView.getWindowVisibleDisplayFrame(visibleBounds);
                        int heightWithKeyboard = visibleBounds.height();

                        if (keyboardHeight == 0) {
                            keyboardHeight = heightWithKeyboard;
                        } else if (keyboardHeight == heightWithKeyboard) {
                            // ignore the same height
                        } else {
                            // Example: baseline 1800 and new height 1000 give a drop of 800,
                            // reported as onKeyboardOpen(800), and 1000 becomes the baseline; a
                            // change of 200 or less leaves the baseline unchanged.
                            if (keyboardHeight - heightWithKeyboard > 200) {
                                //open keyboard
                                if (listener != null) {
                                    listener.onKeyboardOpen(keyboardHeight - heightWithKeyboard);
                                }
                                keyboardHeight = heightWithKeyboard;
                            } else if (heightWithKeyboard - keyboardHeight > 200) {

                                // close keyboard
                                if (listener != null) {
                                    listener.onKeyboardClose(heightWithKeyboard - keyboardHeight);
                                }
                                keyboardHeight = heightWithKeyboard;
                            } else {
                                // ignore small height changes
                            }
                        }
                    }
                }
        );
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }

    public interface KeyboardListener {
        public void onKeyboardOpen(int keyboardHeight);

        public void onKeyboardClose(int keyboardHeight);
    }


}
