/*
 * Starts the system package installer on an apk file. The file path is turned into a content URI
 * through the app's FileProvider, which the installer may read for as long as the grant lasts.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {

    /**
     * Opens the system installer on a downloaded apk, shared through the app's FileProvider.
     */
    public static void install(Context context, String apkPath) {
        // The authority is the package name plus ".fileProvider", which must match the provider
        // declared in the manifest. FileProvider throws IllegalArgumentException for a path
        // outside its configured folders.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
