/*
 * Takes pasted share text, pulls out the first URL, resolves it to a video through
 * WaterMarkUtils.getVideoInfoNew, then downloads the video and saves it to the camera directory. A
 * tap on the parse button asks for storage permission and throttles repeat taps before it calls
 * doParse. DoParseCallback receives the parse result and passes a usable VideoInfo to saveVideo.
 * saveVideo downloads the file with okdownload into the app download folder, shows a progress
 * dialog and retries failed attempts. When the download is complete, copyFile moves the file off
 * the main thread, asks the media scanner to index it, opens VideoPreviewActivity and closes this
 * screen.
 */
package com.ft.texttrans.ui.media

import android.Manifest
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.core.base.activity.BaseActivity
import com.ft.extraslib.dialog.LoadingDialog
import app.tracking.AnalyticsUtils
import app.tracking.AppContext
import com.ft.texttrans.R
import app.callback.ResultCallback
import com.ft.texttrans.model.VideoInfo
import app.util.CommonUtils2
import app.util.EmptyDownloadListener
import app.util.WaterMarkUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.EncryptUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.qiniu.android.utils.LogUtil
import io.reactivex.Flowable
import jonathanfinerty.once.Once
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class WaterMarkOnlineActivity : BaseActivity() {

    private var loadingDialog: LoadingDialog? = null

    /**
     * Set by saveVideo and read by the download listener callbacks. doParseInner builds its own
     * local dialog, so this field has no value until the first download starts.
     */
    private lateinit var dialog: ProgressDialog
    private var permissionSubscription: io.reactivex.disposables.Disposable? = null
    private var mInputUrl: EditText? = null
    private var mRewarded: Boolean = false
    private var mVideoUrl: String? = null
    private var copySubscription: io.reactivex.disposables.Disposable? = null

    /**
     * Key under which Once records the time of the last accepted parse tap, used for the 8-second
     * throttle in initView.
     */
    private val REST_LOAD = "REST_LOAD"
    private lateinit var mDoParse: TextView


    companion object {

        /**
         * Starts the screen with a bare intent and no extras, so each launch begins with an empty
         * input box.
         */
        fun start(context: Context) {
            val starter = Intent(context, WaterMarkOnlineActivity::class.java)
            context.startActivity(starter)
        }

    }

    override fun getLayoutId(): Int = R.layout.r0

    override fun initView() {

        findViewById<RelativeLayout>(R.id.ID).requestLayout()

        mInputUrl = findViewById(R.id.DD)
        mDoParse = findViewById(R.id.watermark_input_parse)

        findViewById<ImageView>(R.id.GD)?.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ED)?.setOnClickListener {
            mInputUrl?.setText("")
        }
        // The analytics event is logged on every tap, whatever the permission result turns out to
        // be, because it sits outside the subscribe callback.
        findViewById<TextView>(R.id.CD)?.setOnClickListener {
            permissionSubscription = com.tbruyelle.rxpermissions2.RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe({ granted ->
                        if (granted!!) {
                            hideInput()
                            val url = getCompleteUrl(mInputUrl!!.text.toString())
                            // A tap within 8 seconds of the last accepted one is rejected.
                            // markDone runs only on the accepted branch, so rejected taps do not
                            // restart the 8-second window.
                            if (Once.beenDone(TimeUnit.SECONDS, 8, REST_LOAD)) {
                                ToastUtils.showShort("操作太快，请稍候再试")
                            } else {
                                Once.markDone(REST_LOAD)
                                doParse(url)
                            }
                        } else {
                            Toast.makeText(this@WaterMarkOnlineActivity, "没有存储权限，无法下载视频", Toast.LENGTH_SHORT).show()
                        }
                    }, { it.printStackTrace() })
            AnalyticsUtils.onEvent(AppContext.getContext(), "get_video_link")
        }

    }

    private fun doParse(url: String) {
        mVideoUrl = url
        // The URL is stored in mVideoUrl before parsing, so mVideoUrl holds the last URL sent for
        // parsing even when that parse fails.
        doParseInner(mVideoUrl!!)
    }

    private fun doParseInner(url: String) {
        // getCompleteUrl returns an empty string when no URL matched. In that case no dialog is
        // shown and no request is made.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this@WaterMarkOnlineActivity, "未找到分享链接", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = ProgressDialog(this@WaterMarkOnlineActivity)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("解析中")
        dialog.show()
        // The callback gets this local spinner so it can dismiss it on either outcome. The dialog
        // cannot be cancelled, so it stays up until the callback runs.
        WaterMarkUtils.getVideoInfoNew(url, DoParseCallback(dialog, this))
    }

    /**
     * A nested, not inner, class that holds the activity explicitly. Kotlin still lets it read and
     * write the activity's private members, such as mRewarded and saveVideo.
     */
    class DoParseCallback(private val dialog: ProgressDialog, private var activity: WaterMarkOnlineActivity) : ResultCallback<VideoInfo> {
        override fun onFailure() {
            activity.mRewarded = false
            dialog.dismiss()
            Toast.makeText(activity, "解析失败", Toast.LENGTH_SHORT).show()
        }

        override fun onSuccess(data: VideoInfo?) {
            dialog.dismiss()
            activity.mRewarded = false
            // A result counts as usable only if it is non-null and has a non-empty url. Otherwise
            // it gets the same failure toast as onFailure.
            if (data == null || data.url.isEmpty()) {
                Toast.makeText(activity, "解析失败", Toast.LENGTH_SHORT).show()
                return
            } else {
                activity.saveVideo(data)
            }

        }

    }


    // Extracts the first http/ftp/https URL from the pasted share text.
    private fun getCompleteUrl(text: String): String {
        val authorityExp = "((http|ftp|https)://)(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9&%_./-~-]*)?"

        val pattern = Pattern.compile(authorityExp, Pattern.CASE_INSENSITIVE)

        val matcher = pattern.matcher(text)
        var completeUrl = ""

        // Only the first match is used; later URLs in the same text are ignored.
        if (matcher.find()) {
            completeUrl = matcher.group()
        }
        return completeUrl
    }

    private fun getShareText(): String? {
        // Returns null when the clipboard service or its primary clip is absent, and uses only the
        // first clip item.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val data = clipboard?.primaryClip ?: return null
        val item = data.getItemAt(0)
        val text: CharSequence? = item?.text
        return text?.toString()
    }

    private fun hideInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if the window has no decor yet, and then there is no token to
        // hide the keyboard from.
        val v = this.window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }


    private fun notifySystemToScanFile(savePath: String) {
        // Registers the saved file with the media store as video/mp4 so that gallery apps can list
        // it. The completion callback only logs.
        MediaScannerConnection.scanFile(this,
                arrayOf(savePath), arrayOf("video/mp4")
        ) { _, _ -> LogUtil.i("scan complete") }
    }








    private fun copyFile(path: String, savePath: String) {
        // Any earlier copy subscription is disposed, so only the latest copy is kept in
        // copySubscription.
        if (copySubscription != null) {
            if (!copySubscription!!.isDisposed) {
                copySubscription!!.dispose()
            }
        }

        copySubscription = Flowable.create<String>({
            // The copy runs on an io thread, then the downloaded source is deleted, so only the
            // camera-directory copy remains. A single onNext drives the success branch on the main
            // thread.
            FileUtils.copy(path, savePath)
            val file = File(path)
            file.delete()

            it.onNext("成功")

        }, io.reactivex.BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("视频已保存到相册")
                    // Scanned and previewed only now that the copy is complete.
                    notifySystemToScanFile(savePath)
                    VideoPreviewActivity.startWithPath(this@WaterMarkOnlineActivity, savePath, "linkToText")
                    finish()
                }, {

                    // Any error emitted by the copy stream shows the generic R.string.W0 message,
                    // and the screen stays open.
                    ToastUtils.showShort(getString(R.string.W0))
                })
    }


    private fun saveVideo(videoInfo: VideoInfo) {
        // The base name comes from EncryptUtils.encryptMD5ToString of the URL, the same call used
        // for the saved name in taskEnd.
        val filePath = PathUtils.getExternalAppDownloadPath() + File.separator + EncryptUtils.encryptMD5ToString(videoInfo.url) + ".mp4"

        // Stored in the field, not a local, because the anonymous listener below dismisses it and
        // updates its message from several callbacks.
        dialog = ProgressDialog(this@WaterMarkOnlineActivity)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("下载中")
        dialog.show()

        // setPassIfAlreadyCompleted lets a task whose file is already complete end as COMPLETED
        // without downloading again. A single connection keeps one block. Callbacks are posted to
        // the UI thread, so the listener can touch the dialog directly. Progress callbacks come at
        // most every 80 ms.
        val downloadTask = DownloadTask.Builder(videoInfo.url, File(filePath))
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(80)
                .setConnectionCount(1)
                .setAutoCallbackToUIThread(true)
                .build()


        downloadTask.enqueue(object : EmptyDownloadListener() {

            // Filled in by fetchStart or downloadFromBreakpoint from the task's breakpoint info.
            // It stays 0 until one of them runs.
            private var totalLength: Long = 0
            var progress = 0L

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
                super.connectStart(task, blockIndex, requestHeaderFields)
                LogUtil.i("download task status = connectStart")
            }


            override fun taskEnd(task: DownloadTask, status: EndCause, realCause: Exception?) {
                // Only a COMPLETED end leads to the copy. Every other EndCause, including errors
                // and cancels, goes to the retry branch.
                if (status === EndCause.COMPLETED) {
                    dialog.dismiss()

                    val name = EncryptUtils.encryptMD5ToString(videoInfo.url)
                    val fileName = "$name.mp4"
                    val videoPath = CommonUtils2.getCameraDir() + File.separator + fileName
                    // The copy goes to the camera directory, and once it is done that same path is
                    // scanned and previewed.
                    copyFile(filePath, videoPath)
                    val saveName = if (TextUtils.isEmpty(videoInfo.title.trim())) name else videoInfo.title
                } else {
                    // The retry count is kept on the task under tag 123.
                    val retry: Int = task.getTag(123) as Int? ?: 0
                    // Counting runs from 0: the first failure gives 1 and re-enqueues, the second
                    // gives 2 and re-enqueues, and the third gives 3 and stops. That makes at most
                    // three attempts in total.
                    val newRetry = retry + 1
                    if (newRetry < 3) {
                        LogUtil.i("download task status retry= $newRetry, cause= $status")
                        task.addTag(123, newRetry)
                        // The same listener instance is reused, so totalLength and progress carry
                        // over between attempts.
                        task.enqueue(this)
                    } else {
                        dialog.dismiss()

                        ToastUtils.showShort(getString(R.string.W0))
                    }

                }


            }

            override fun fetchEnd(task: DownloadTask, blockIndex: Int, retryingOffset: Long) {
                super.fetchEnd(task, blockIndex, retryingOffset)
                LogUtil.i("download task status = fetchEnd")
            }

            override fun fetchProgress(task: DownloadTask, blockIndex: Int, contentLength: Long) {
                val breakPointInfo = task.info!!
                progress = breakPointInfo.totalOffset
                LogUtil.i("download task status progress = $progress")
                // Needs totalLength > 0 from fetchStart or downloadFromBreakpoint first. Otherwise the
                // dialog is dismissed and the failure message shown.
                if (totalLength > 0 && progress >= 0) {
                    // Multiplying before dividing keeps precision in integer math. For example,
                    // 5,000,000 bytes of 20,000,000 gives 500,000,000 / 20,000,000 = 25, and any
                    // remainder is floored.
                    val loadProgress: Long = progress * 100 / totalLength
                    dialog.progress = loadProgress.toInt()
                    dialog.setMessage("下载：$loadProgress%")
                } else {
                    dialog.dismiss()

                    ToastUtils.showShort(getString(R.string.W0))
                }
            }

            override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: com.liulishuo.okdownload.core.cause.ResumeFailedCause) {
                super.downloadFromBeginning(task, info, cause)
                LogUtil.i("download task status = downloadFromBeginning")
            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderField: Map<String, List<String>>) {
                super.connectEnd(task, blockIndex, responseCode, responseHeaderField)
                LogUtil.i("download task status = connectEnd -code=$responseCode")
            }

            override fun connectTrialEnd(task: DownloadTask, blockIndex: Int, responseHeaderFields: Map<String, List<String>>) {
                super.connectTrialEnd(task, blockIndex, responseHeaderFields)
                LogUtil.i("download task status = connectTrialEnd -code=$blockIndex")
            }

            override fun fetchStart(task: DownloadTask, blockIndex: Int, currentOffset: Long) {
                val info = task.info
                if (info != null) {
                    // Records the total length used later by fetchProgress for the percentage.
                    totalLength = info.totalLength
                }
                // A non-positive length, such as an unknown content length, only shows a toast
                // here. The task is not cancelled, and fetchProgress later treats that same state
                // as a failure.
                if (totalLength <= 0) {
                    ToastUtils.showShort("下载失败")
                }
            }

            override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
                val nowInfo = task.info
                if (nowInfo != null) {
                    // Same length capture as fetchStart, for downloads that resume from saved
                    // breakpoint info instead of starting over.
                    totalLength = nowInfo.totalLength
                }
                if (totalLength <= 0) {

                    ToastUtils.showShort("视频下载失败")
                }
            }
        })

    }


    private fun showLoadingDialog() {
        // Creates a new LoadingDialog on each call, replacing any earlier reference without
        // dismissing it.
        loadingDialog = LoadingDialog()
        loadingDialog?.show(false, supportFragmentManager)
    }

    override fun hideLoading() {
        // Dismisses only a dialog created by showLoadingDialog, and does nothing if none exists.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the activity
        // state has been saved.
        loadingDialog?.dismissAllowingStateLoss()
    }

}
