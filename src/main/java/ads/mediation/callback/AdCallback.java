/*
 * Callback base class: onDismiss, onError and onLoaded must be implemented, and every other event
 * defaults to doing nothing.
 */
package ads.mediation.callback;

import android.view.View;

public abstract class AdCallback {
    public void onClosed() {

    }

    public abstract void onDismiss();

    public abstract void onError(int code, String message);

    public abstract void onLoaded();

    public void onSkipped() {

    }

    public void onClicked(View view, int type) {

    }

    public void onViewReady(View view) {

    }

    public void onShown(View view, int type) {


    }

    public void onRenderSuccess(View view, float width, float height) {


    }


}
