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
import com.ft.extraslib.base.BaseActivity
import com.ft.extraslib.dialog.LoadingDialog
import app.tracking.AnalyticsUtils
import app.tracking.AppContext
import com.ft.texttrans.R
import com.ft.texttrans.listener.Callback
import com.ft.texttrans.model.VideoInfo
import app.util.CommonUtils2
import app.util.EmptyDownloadListener
import app.util.WaterMarkUtils
import g.f.a.b.a0
import g.f.a.b.j1
import g.f.a.b.o0
import g.f.a.b.y
import g.o.a.g_2
import g.o.a.q.d.c_2
import g.o.a.q.e.a
import g.s.a.h.n_2
import h.a.l_2
import jonathanfinerty.once.Once
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class WaterMarkOnlineActivity : BaseActivity() {

    private var loadingDialog: LoadingDialog? = null

    private lateinit var dialog: ProgressDialog
    private var cSubscribe: h.a.u0.c_2? = null
    private var mInputUrl: EditText? = null
    private var mRewarded: Boolean = false
    private var mVideoUrl: String? = null
    private var permissionSubscribe: h.a.u0.c_2? = null

    private val REST_LOAD = "REST_LOAD"
    private lateinit var mDoParse: TextView


    companion object {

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
        findViewById<TextView>(R.id.CD)?.setOnClickListener {
            // Both storage permissions must be granted before parsing. A refusal only shows a
            // toast.
            cSubscribe = g.t.a.c_2(this)
                    .q(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .F5({ aBoolean ->
                        if (aBoolean!!) {
                            hideInput()
                            // An empty string comes back when no link is found. doParseInner then
                            // reports that no share link was found.
                            val url = getCompleteUrl(mInputUrl!!.text.toString())
                            // A tap within 8 seconds of the last accepted parse is rejected. Only
                            // accepted taps call markDone, so rejected taps do not extend the
                            // window.
                            if (Once.beenDone(TimeUnit.SECONDS, 8, REST_LOAD)) {
                                j1.I("操作太快，请稍候再试")
                            } else {
                                Once.markDone(REST_LOAD)
                                doParse(url)
                            }
                        } else {
                            Toast.makeText(this@WaterMarkOnlineActivity, "没有存储权限，无法下载视频", Toast.LENGTH_SHORT).show()
                        }
                    }, { it.printStackTrace() })
            // This event is logged on every tap, whatever the permission result.
            AnalyticsUtils.onEvent(AppContext.getContext(), "get_video_link")
        }

    }

    private fun doParse(url: String) {
        mVideoUrl = url
        doParseInner(mVideoUrl!!)
    }

    private fun doParseInner(url: String) {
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
        WaterMarkUtils.getVideoInfoNew(url, DoParseCallback(dialog, this))
    }

    /**
     * This is a nested class, not an inner one, so it reaches the activity's private members
     * through the explicit reference. Both outcomes dismiss the dialog and clear mRewarded.
     */
    class DoParseCallback(private val dialog: ProgressDialog, private var activity: WaterMarkOnlineActivity) : Callback<VideoInfo> {
        override fun onFailed() {
            activity.mRewarded = false
            dialog.dismiss()
            Toast.makeText(activity@ activity, "解析失败", Toast.LENGTH_SHORT).show()
        }

        override fun onSuccess(data: VideoInfo?) {
            dialog.dismiss()
            activity.mRewarded = false
            // A result with an empty url counts as a failure, the same as a null result.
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
        // A scheme is required. The host is either a dotted name ending in 2 to 6 letters or four
        // dot-separated groups of 1 to 3 digits, followed by an optional port and path.
        val authorityExp = "((http|ftp|https)://)(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9&%_./-~-]*)?"

        val pattern = Pattern.compile(authorityExp, Pattern.CASE_INSENSITIVE)

        val matcher = pattern.matcher(text)
        var mCompleteUrl = ""

        // Only the first match is kept. Any share text around the link is dropped.
        if (matcher.find()) {
            mCompleteUrl = matcher.group()
        }
        return mCompleteUrl
    }

    private fun getShareText(): String? {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val data = clipboard?.primaryClip ?: return null
        val item = data.getItemAt(0)
        val text: CharSequence? = item?.text
        return text?.toString()
    }

    private fun hideInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView can return null. In that case the keyboard is left as it is.
        val v = this.window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }


    private fun notifySystemToScanFile(savePath: String) {
        MediaScannerConnection.scanFile(this,
                arrayOf(savePath), arrayOf("video/mp4")
        ) { _, _ -> n_2.k("scan complete") }
    }








    private fun copyFile(path: String, savePath: String) {
        // Any earlier copy subscription is disposed, so only the latest copy is kept in
        // permissionSubscribe.
        if (permissionSubscribe != null) {
            if (!permissionSubscribe!!.isDisposed) {
                permissionSubscribe!!.dispose()
            }
        }

        permissionSubscribe = l_2.w1<String>({
            a0.e(path, savePath)
            val file = File(path)
            // The downloaded file is removed once it has been copied to the camera directory.
            file.delete()

            it.onNext("成功")

        }, h.a.b.BUFFER).l6(h.a.e1.b.d())
                .l4(h.a.s0.d.a.c())
                .g6({
                    j1.I("视频已保存到相册")
                }, {

                    j1.I(getString(R.string.W0))
                })
    }


    private fun saveVideo(videoInfo: VideoInfo) {
        // The base name comes from y.Y of the URL, the same call used for the saved name at 246.
        val filePath = o0.j() + File.separator + y.Y(videoInfo.url) + ".mp4"

        // This is assigned before the task starts because the listener callbacks dismiss and
        // update it.
        dialog = ProgressDialog(this@WaterMarkOnlineActivity)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("下载中")
        dialog.show()

        val downloadTask = g_2.a(videoInfo.url, File(filePath))
                .j(true)
                .i(80)
                .d(1)
                .c(true)
                .b()


        downloadTask.m(object : EmptyDownloadListener() {

            private var totalLength: Long = 0
            var progress = 0L

            override fun w(task: g_2, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
                super.w(task, blockIndex, requestHeaderFields)
                n_2.k("download task status = connectStart")
            }


            override fun b(task: g_2, status: a, realCause: Exception?) {
                if (status === a.COMPLETED) {
                    dialog.dismiss()

                    val name = y.Y(videoInfo.url)
                    val fileName = "$name.mp4"
                    val videoPath = CommonUtils2.getCameraDir() + File.separator + fileName
                    // The copy goes to the camera directory, and that same path is scanned and
                    // previewed.
                    copyFile(filePath, videoPath)
                    notifySystemToScanFile(videoPath)
                    val saveName = if (TextUtils.isEmpty(videoInfo.title.trim())) name else videoInfo.title
                    VideoPreviewActivity.startWithPath(this@WaterMarkOnlineActivity,videoPath,"linkToText")
                    finish()
                } else {
                    // The retry count is kept on the task under tag 123.
                    val retry: Int = task.G(123) as Int? ?: 0
                    val newRetry = retry + 1
                    if (newRetry < 3) {
                        n_2.k("download task status retry= $newRetry, cause= $status")
                        task.i(123, newRetry)
                        // The same listener object is passed again, so totalLength, progress and
                        // the retry count carry over between attempts.
                        task.m(this)
                    } else {
                        dialog.dismiss()

                        j1.I(getString(R.string.W0))
                    }

                }


            }

            override fun h(task: g_2, blockIndex: Int, retryingOffset: Long) {
                super.h(task, blockIndex, retryingOffset)
                n_2.k("download task status = fetchEnd")
            }

            override fun n(task: g_2, blockIndex: Int, contentLength: Long) {
                val breakPointInfo = task.u()!!
                progress = breakPointInfo.m()
                n_2.k("download task status progress = $progress")
                // Needs totalLength > 0 from i or j first. Otherwise the dialog is dismissed and
                // the failure message shown.
                if (totalLength > 0 && progress >= 0) {
                    // Multiplying before dividing keeps integer precision. For example, 2,500,000
                    // of 10,000,000 bytes gives 25.
                    val loadProgress: Long = progress * 100 / totalLength
                    dialog.progress = loadProgress.toInt()
                    dialog.setMessage("下载：$loadProgress%")
                } else {
                    dialog.dismiss()

                    j1.I(getString(R.string.W0))
                }
            }

            override fun o(task: g_2, info: c_2, cause: g.o.a.q.e.b) {
                super.o(task, info, cause)
                n_2.k("download task status = downloadFromBeginning")
            }

            override fun p(task: g_2, blockIndex: Int, responseCode: Int, responseHeaderField: Map<String, List<String>>) {
                super.p(task, blockIndex, responseCode, responseHeaderField)
                n_2.k("download task status = connectEnd -code=$responseCode")
            }

            override fun r(task: g_2, blockIndex: Int, responseHeaderFields: Map<String, List<String>>) {
                super.r(task, blockIndex, responseHeaderFields)
                n_2.k("download task status = connectTrialEnd -code=$blockIndex")
            }

            override fun i(task: g_2, blockIndex: Int, currentOffset: Long) {
                val info = task.u()
                if (info != null) {
                    // Records the total length used later by n for the percentage.
                    totalLength = info.l()
                }
                // A non-positive length only shows a toast here. The task itself is left running.
                if (totalLength <= 0) {
                    j1.I("下载失败")
                }
            }

            override fun j(task: g_2, info: c_2) {
                val nowInfo = task.u()
                if (nowInfo != null) {
                    totalLength = nowInfo.l()
                }
                if (totalLength <= 0) {

                    j1.I("视频下载失败")
                }
            }
        })

    }


    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog()
        loadingDialog?.show(false, supportFragmentManager)
    }

    override fun hideLoading() {
        loadingDialog?.dismissAllowingStateLoss()
    }

}
