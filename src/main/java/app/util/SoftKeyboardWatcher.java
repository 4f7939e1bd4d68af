/*
 * Detects the soft keyboard by checking the visible height of the activity window on every global
 * layout. The first layout sets a baseline height. After that, a shrink or growth of more than 200
 * pixels from the baseline is reported to the listener and becomes the new baseline.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    private View decorView;
    /**
     * Zero means no baseline has been measured yet.
     */
    public int lastHeight;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

    /**
     * The watcher is not returned to the caller. Its layout listener stays registered on the decor
     * view, and nothing here removes it.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    public SoftKeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int curHeight = rect.height();

                        if (lastHeight == 0) {
                            lastHeight = curHeight;
                            return;
                        }

                        if (lastHeight == curHeight) return;

                        // 键盘弹出
                        if (lastHeight - curHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastHeight - curHeight);
                            }
                            lastHeight = curHeight;
                        }
                        // 键盘收起
                        else if (curHeight - lastHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(curHeight - lastHeight);
                            }
                            lastHeight = curHeight;
                        }
                    }
                }
        );
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
