/*
 * Callback for the two buttons of a confirm or cancel dialog.
 */
package app.core.base.listener;

/**
 * The two answers of a confirm/cancel dialog.
 */
public interface DialogActionListener {

    void onConfirm();

    void onCancel();
}
