/*
 * Shows short toasts through one handler bound to the main looper, using AppContext's context so
 * no activity is needed; showToast only forwards to show.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts with the application context. Callers may be on any thread, so the toast is
 * posted to the main looper.
 */
public class ToastUtils {

    /**
     * Created once when the class loads and shared by every call, so all toasts queue on the same
     * main-thread handler in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        MAIN.post(() -> Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(String message) {
        show(message);
    }
}
