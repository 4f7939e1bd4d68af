/*
 * Gives code without a Context of its own the application context that App keeps in its static
 * appContext field.
 */
package app.tracking;

import android.content.Context;

import com.ft.texttrans.App;

/**
 * The application context for code that has no context of its own.
 */
public class AppContext {

    public static Context getContext() {
        return App.appContext;
    }
}
