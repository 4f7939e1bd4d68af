/*
 * A two-way result callback: onSuccess receives a value of type T, and onFailure carries no
 * detail.
 */
package app.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure();
}
