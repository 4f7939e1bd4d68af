/*
 * A lazily created singleton over the "app_preferences" SharedPreferences file for boolean flags.
 * The first getInstance call creates it with the application context, so AppContext must be ready
 * by then.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags that must outlive a restart, kept in one SharedPreferences file.
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads racing on the first call still end up sharing one instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            // The application context is used, so the singleton never holds a reference to an
            // activity.
            instance = new PreferenceStore(AppContext.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() changes the value in memory at once, so a read right after sees it; the disk
        // write happens later.
        preferences.edit().putBoolean(key, value).apply();
    }
}
