/*
 * Provides one transformer that moves a stream's subscription onto the io scheduler and its
 * results onto the Android main thread. ioToMain() holds the logic; childToMainThread,
 * applySchedulers, io and transformer all return it, whatever their names say.
 */
package app.common.net.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers its result on the main thread.
 */
public class SchedulerProvider {

    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        // subscribeOn puts the subscription, and so the request, on an io thread; observeOn then
        // hands every item and the terminal event to the main thread, where the subscriber can
        // touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> childToMainThread() {
        return ioToMain();
    }

    public <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }

    public <T> ObservableTransformer<T, T> io() {
        return ioToMain();
    }

    public <T> ObservableTransformer<T, T> transformer() {
        return ioToMain();
    }
}
