// Stand-in for Alibaba NUI (com.alibaba.idst.nui.CommonUtils): copies the model folder of the
// app's assets (assets/nui) to getModelPath, the workspace the callers hand to NativeNui.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {
    private static final String MODEL_DIR = "nui";

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), MODEL_DIR).getPath();
    }

    /** false when the assets hold no model or a file cannot be copied. */
    public static boolean copyAssetsData(Context context) {
        try {
            String[] names = context.getAssets().list(MODEL_DIR);
            if (names == null || names.length == 0) return false;
            File dir = new File(getModelPath(context));
            dir.mkdirs();
            for (String name : names) {
                try (InputStream in = context.getAssets().open(MODEL_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
