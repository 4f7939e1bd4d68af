/*
 * Base observer that turns each BaseResponse into either a success callback with its data or a
 * failure callback with a message, so subclasses only implement onSuccess and onFailure.
 */
package app.net;

import android.text.TextUtils;

import com.ft.net.base.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseResponse<T> response) {
        try {
            // A code of 1 means success; any other code passes the server's message to onFailure.
            if (response.getCode() == 1) {
                onSuccess(response.getData());
            } else {
                onFailure(response.getMsg());
            }
        } catch (Exception e) {
            // Exceptions thrown by onSuccess or onFailure are routed to onError, which turns them
            // into another onFailure call.
            onError(e);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            onFailure(e.getMessage());
        } else {
            // Used when the throwable has no message, so onFailure never receives an empty text.
            onFailure("暂无数据");
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onFailure(String msg);

    public abstract void onSuccess(T t);
}
