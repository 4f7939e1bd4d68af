/*
 * Static helpers for the clipboard, for copying assets to files, and for building folders under
 * DCIM and external storage. Others read this package's version, check for and launch other apps,
 * and hash strings to MD5 hex. Each method stands alone, and most failures become fallback values
 * or printed stack traces rather than exceptions.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.ft.texttrans.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils2 {

    public static String lastText, lastPath, lastUrl;

    /**
     * 复制翻译结果到剪贴板
     */
    public static void copyToClipboard(String text) {
        // Uses the application context from App.appContext, so it works without an Activity; the
        // new clip replaces whatever was on the clipboard, under the label trans_result.
        ClipboardManager clipboard = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("trans_result", text);
        //把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * Any failure, such as a missing asset, is swallowed silently, leaving targetFile absent or
     * partly written.
     */
    public static void copyAssetToFile(Context context, String assetFileName, File targetFile) {
        AssetManager mgr = context.getAssets();


        InputStream is = null;
        try {
            is = mgr.open(assetFileName);
            // writeStreamToFile also closes is; the finally below closes it again.
            writeStreamToFile(is, targetFile);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the stream into file in 4096-byte chunks through a FileChannel, replacing any
     * existing content, and returns the byte count. It takes ownership of is and closes it, then
     * the channel, then the file stream, and each failed close is only printed.
     */
    private static long writeStreamToFile(InputStream is, File file) throws Exception {
        long length = 0;
        FileOutputStream fos = null;
        FileChannel ch = null;

        try {
            fos = new FileOutputStream(file);
            ch = fos.getChannel();

            byte data[] = new byte[4096];
            int bytesRead = 0;
            // The loop ends on -1 at end of stream and also on a read that returns 0 bytes.
            while ((bytesRead = is.read(data)) > 0) {
                ch.write(ByteBuffer.wrap(data, 0, bytesRead));
                length += bytesRead;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (ch != null) {
                try {
                    ch.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return length;
    }

    public static String getCameraDir() {
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();//获取DCIM存储路径
        String cameraPath = dcimPath + File.separator + "Camera";
        if (!FileChecker.exists(cameraPath)) {//目录不存在，则创建该目录
            File imgFolder = new File(cameraPath);
            imgFolder.mkdirs();//使用mkdirs而不是mkdir，确保目录创建成功
        }
        // Returned without a trailing separator, for example .../DCIM/Camera; a failed mkdirs is
        // not reported.
        return cameraPath;
    }

    public static String getTempDir() {
        // Unlike the other folders, Temp is not created here, and the path has no trailing
        // separator.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "Temp";//DCIM下的Temp目录
    }

    public static String getTxtDir() {
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();//获取DCIM存储路径
        String txtPath = dcimPath + File.separator + "Txt";
        if (!FileChecker.exists(txtPath)) {//目录不存在，则创建该目录
            File txtFolder = new File(txtPath);
            txtFolder.mkdirs();//使用mkdirs而不是mkdir，确保目录创建成功
        }
        // Callers append the file name directly, so the folder comes with its separator.
        return txtPath + File.separator;
    }

    public static String getTransDataDir() {
        // Sits at the root of external storage rather than under DCIM; mkdirs runs on every call
        // and does nothing if the folder exists.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TransData";
        File file = new File(dir);
        file.mkdirs();
        return dir;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            // -1 signals that the package info could not be read.
            return -1;
        }

    }

    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi.versionName;
        } catch (Exception e) {
            // "1.0.0" is returned whenever the version name cannot be read.
            return "1.0.0";
        }
    }


    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws when the package is not installed, so the catch, not the
            // null check, is the usual path to false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each byte becomes two lowercase hex digits, giving 32 characters; masking with 0xFF
        // turns byte -1 into 255, which is written as ff.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            int i = (b & 0xFF);
            // toHexString drops leading zeros, so without this padding byte 0x0a would give only
            // "a".
            if (i < 0x10) hex.append('0');
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    /**
     * 启动app
     */
    public static void launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher activity;
            // startActivity then throws, and the catch only prints the error.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
