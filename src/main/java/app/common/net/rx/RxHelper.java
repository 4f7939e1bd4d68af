/*
 * Supplies one Rx transformer that turns a stream of server replies into a stream of their data or
 * an error. handleResult() holds the logic; the other factory methods, static and instance, return
 * exactly the same transformer. It is applied with compose() on an Observable of BaseResponse.
 */
package app.common.net.rx;

import com.ft.net.base.BaseResponse;

import app.common.net.error.ApiException;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps a server reply: code 1 passes its data on, any other code fails the stream with an
 * ApiException carrying the code and message.
 */
public class RxHelper {

    private static final RxHelper INSTANCE = new RxHelper();

    public static RxHelper getInstance() {
        return INSTANCE;
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        // flatMap lets each reply become zero or one item or an error; a reply with code 0 and
        // message "x" ends the stream in onError with ApiException(0, "x").
        return upstream -> upstream.flatMap(response -> {
            if (response.getCode() == 1) {
                // RxJava 2 carries no nulls: a success without data ends without an item.
                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
            }
            // Any code other than 1, including negative codes, is treated as a failure.
            return Observable.error(new ApiException(response.getCode(), response.getMsg()));
        });
    }

    /**
     * defaultTransformer, create and transformer are aliases; changing handleResult changes all of
     * them.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> defaultTransformer() {
        return handleResult();
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> create() {
        return handleResult();
    }

    public <T> ObservableTransformer<BaseResponse<T>, T> transformer() {
        return handleResult();
    }
}
