/*
 * Downloads an APK over HTTP or HTTPS on a background thread into the activity's cache directory
 * while a horizontal progress dialog is shown. When the download ends, it either hands the file to
 * ApkInstaller or shows a ConfirmDialog reporting the failure. onPreExecute creates pDialog,
 * doInBackground streams the bytes and reports byte counts, onProgressUpdate shows those counts in
 * kilobytes, and onPostExecute dismisses the dialog. The context must be an Activity, and must be
 * an AppCompatActivity when needCloseMainActivity is true, because the code casts it to both.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ApkDownloadTask extends AsyncTask<String, Integer, File> {


    private Context context;
    private ProgressDialog pDialog;
    /**
     * When true, the activity passed as context is finished once installation has been started
     * after a successful download.
     */
    private boolean needCloseMainActivity;

    public ApkDownloadTask(Context context, boolean needCloseMainActivity) {
        this.context = context;
        this.needCloseMainActivity = needCloseMainActivity;
    }

    @Override
    public File doInBackground(String... params) {
        // params must hold at least three values: index 0 is the URL and index 2 names the saved
        // file.
        String downloadUrl = params[0];
        String manufacturer = params[1];
        String apkName = params[2];

        File file = null;
        // When external storage is not mounted, nothing is downloaded and null goes to
        // onPostExecute, which shows the failure dialog.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;
        URL url = null;
        try {
            // A malformed URL leaves url null, so the next block throws and its catch turns that
            // into a null result.
            url = new URL(downloadUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            InputStream is = null;
            HttpURLConnection conn = null;

            if (url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(10000);
            // Content length can be -1 when the server does not send it; it is passed unchanged to
            // every progress update as the maximum.
            int length = conn.getContentLength();
            //获取到文件的大小

            is = conn.getInputStream();
            // For apkName "reader" the file is app_reader.apk under the cache directory.
            file = new File(((Activity) context).getCacheDir(), "app_" + apkName + ".apk");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int current = 0;

            //写入到文件中
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                current += len;
                // Progress is sent in bytes and onProgressUpdate divides both values by 1024, so
                // 5242880 of 10485760 bytes shows as 5120 kb/10240 kb.
                publishProgress(current, length);
            }
            fos.close();
            bis.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one partway through the download, yields null, so
            // onPostExecute takes the failure branch.
            file = null;
        }
        return file;
    }


    @Override
    public void onPostExecute(File file) {
        if (file != null) {
            ApkInstaller.install(context,file.getPath());
            pDialog.dismiss();//结束掉进度条对话框
            if(needCloseMainActivity){
                ((AppCompatActivity)context).finish();
            }
        } else {
            pDialog.dismiss();
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.show();
            confirmDialog.setMessage("应用下载失败");
        }
    }


    @Override
    public void onProgressUpdate(Integer... values) {
        pDialog.setProgress(values[0] / 1024);
        pDialog.setMax(values[1] / 1024);
        super.onProgressUpdate(values);
    }


    @Override
    public void onPreExecute() {
        // pDialog is created here, on the UI thread before doInBackground starts, so the progress
        // and result callbacks can rely on it.
        pDialog = new ProgressDialog(context);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage("正在下载");
        pDialog.setProgressNumberFormat("%1d kb/%2d kb");
        pDialog.setCancelable(false);
        pDialog.show();
        super.onPreExecute();
    }

}
