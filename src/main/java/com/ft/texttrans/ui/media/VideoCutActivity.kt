/*
 * Lets the user trim a video to a span picked on a thumbnail strip, preview that span and save the
 * cut under a new name. onCreate reads the path and duration from the intent. loadBackgroundImage
 * then decodes a frame as a blurred backdrop, sizes the player to its aspect ratio and fills a
 * ten-thumbnail strip. prepareVideo lays a CropFrameView over the strip. Drags on that view are
 * mapped linearly from pixels to milliseconds and kept in startTime, endTime and currentTime,
 * which the seek listener, the playback runnable and the save step all read. Saving runs a cut
 * command through the inherited taskRunner, and onTaskComplete records the output.
 */
package com.ft.texttrans.ui.media

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ft.extraslib.dialog.LoadingDialog
import app.tracking.AnalyticsUtils
import app.tracking.AppContext
import app.tracking.SoftInputUtils
import app.tracking.ScreenUtils2
import app.tracking.ToastUtils
import app.trans.ui.TransTaskActivity
import app.data.transfile.TransFileRepository
import app.ui.dialog.CloseDialog
import app.ui.dialog.SingleInputDialog
import app.util.AudioUtils
import app.util.BitmapUtils
import app.util.CommonUtils2
import app.util.ConfirmDialog
import app.util.FileChecker
import app.crop.view.CropFrameView
import app.tracking.StatusBarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ft.texttrans.R
import com.ft.texttrans.model.TransFile
import com.ft.texttrans.widget.CutTimeView
import com.ft.texttrans.widget.MyVideo
import com.blankj.utilcode.util.SizeUtils
import jonathanfinerty.once.Once
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class VideoCutActivity : TransTaskActivity() {
    override fun getLayoutId(): Int {
        return R.layout.o0
    }

    /**
     * Times are milliseconds held as floats, the same unit passed to seekTo and formatted by
     * timeFormat.
     */
    private var startTime = 0f
    private var currentTime = 0f
    private var endTime = 0f
    private var cutRectView: CropFrameView? = null
    private lateinit var videoView: MyVideo
    /**
     * Total length in milliseconds from the intent, 0 when the extra is absent; every
     * pixel-to-time mapping scales by it.
     */
    private var duration = 0L
    /**
     * Decides what the seek listener does after a seek: true starts playback and the runnable,
     * false pauses.
     */
    private var needPlay = false
    private var dragTime = 0f
    private var loadingDialog: LoadingDialog? = null
    /**
     * Half of this is the side margin of both the thumbnail strip and the crop view, which keeps
     * their x coordinates aligned.
     */
    private val offset = ScreenUtils2.dpToPx(40)
    private var renameDialog: SingleInputDialog? = null
    private var saveCompleteDialog: CloseDialog? = null
    private var outputDir: String? = null
    private lateinit var ivBg: ImageView
    /**
     * Set by saveRenamedVideo before the command runs and read by onTaskComplete when it finishes.
     */
    private lateinit var targetFile: String
    private lateinit var ctvStart: CutTimeView
    private lateinit var ctvFrame: CutTimeView
    private lateinit var ctvEnd: CutTimeView
    private lateinit var tvTime: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var srcFile: String
    /**
     * Assigned only in showAnim; dispatchTouchEvent cancels it when dismissing the guide.
     */
    private lateinit var animatorSet: AnimatorSet


    /**
     * The Glide callback is asynchronous, so the start and end reset and the thumbnail strip below
     * run before the bitmap arrives and before the player is prepared.
     */
    private fun loadBackgroundImage() {
        showLoadingDialog()
        val videoUri = Uri.parse(srcFile)
        Glide.with(AppContext.getContext()).asBitmap().load(Uri.fromFile(File(srcFile)))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // These sizes set the player's aspect ratio and are also passed to the cut
                    // command.
                    videoWidth = resource.width
                    videoHeight = resource.height
                    BitmapUtils.fastBlur(resource, 50, true)
                    ivBg.setImageBitmap(resource)
                    prepareVideo(videoUri)
                    hideLoading()
                }
            })
        // The whole video is selected at first, e.g. duration 65000 gives a span of 0 to 65000 ms.
        startTime = 0f
        endTime = duration.toFloat()
        addVideoFrame()
    }

    /**
     * Slides the view 100 px left and back forever; the set's 400 ms duration applies to each leg
     * of the bounce.
     */
    private fun showAnim(v: View) {
        val animator = ObjectAnimator.ofFloat(v, "translationX", 0f, -100f)
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animatorSet = AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.duration = 400;
        animatorSet.start()
    }

    /**
     * Built once and reused; closing it also finishes the activity.
     */
    private fun showCompleteDialog() {
        if (saveCompleteDialog == null) {
            saveCompleteDialog = CloseDialog(this, R.style.y9) {
                saveCompleteDialog!!.dismiss()
                finish()
            }
        }
        saveCompleteDialog!!.show()
    }

    private fun showGuide() {
        // Once records the tag, so later visits skip the hand guide.
        if (!Once.beenDone(0, "FIRS_IN_CUTEVIDEO")) {
            findViewById<ImageView>(R.id.L9).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.K9).visibility = View.VISIBLE
            showAnim(findViewById<ImageView>(R.id.L9))
            Once.markDone("FIRS_IN_CUTEVIDEO")
        }
    }

    private fun showLoadingDialog() {
        // Each call replaces the reference, so hideLoading dismisses only the most recent dialog.
        loadingDialog = LoadingDialog()
        loadingDialog?.show(false, supportFragmentManager)
    }

    override fun hideLoading() {
        // dismissAllowingStateLoss avoids an exception when the dialog is closed after state has
        // been saved.
        if (loadingDialog != null) loadingDialog!!.dismissAllowingStateLoss()
    }

    /**
     * Stores the cut file with transStatus 0 through the repository before showing the completion
     * dialog.
     */
    override fun onTaskComplete() {
        updateProgress(100)
        val transFile = TransFile()
        transFile.createDate = System.currentTimeMillis()
        transFile.mediaPath = targetFile
        transFile.fileName = FileChecker.getFileName(targetFile)
        transFile.transStatus = 0
        TransFileRepository.insertFiles(transFile)
        showCompleteDialog()
    }

    override fun onTaskFailed() {
        ToastUtils.showToast("视频裁剪失败")
    }

    private fun showSaveDialog() {
        // Built once with the source file's extension as its suffix; each show resets the input to
        // the current millisecond count.
        if (renameDialog == null) {
            val listener = SingleInputDialog.SingleInputListener { inputStr -> saveRenamedVideo(inputStr) }
            val suffix = FileChecker.getExtension(srcFile)
            renameDialog = SingleInputDialog(this, R.style.y9, listener, suffix)
        }
        renameDialog?.show()
        renameDialog?.setInputText(System.currentTimeMillis().toString())
        renameDialog?.setMessageText("请输入剪裁后的视频名称")
        AnalyticsUtils.logEvent(AppContext.getContext(),"cut_save_video")
    }


    /**
     * The length check uses the raw input while the path uses the trimmed name. An existing file
     * is never overwritten; the dialog stays open for another name.
     */
    private fun saveRenamedVideo(inputStr: String){
        if (inputStr.length > 50) {
            ToastUtils.showToast("文件名称过长，请重新命名")
        } else {
            val suffix = FileChecker.getExtension(srcFile)
            targetFile = getDefaultOutputFile(suffix, inputStr)
            if (!File(targetFile).exists()) {
                if (renameDialog != null) renameDialog!!.dismiss()
                // Start and length are truncated to whole milliseconds, and the length comes from
                // the float difference, e.g. start 1500.7 and end 9800.2 give 1500 and 8299.
                taskRunner.runCommand(
                    AudioUtils.buildCutCommand(srcFile, videoWidth,
                        startTime.toInt(), (endTime - startTime).toInt(), targetFile)
                )
            } else {
                ToastUtils.showToast("文件名重复，请重新命名")
            }
        }
    }

    private var videoWidth = 0
    private var videoHeight = 0

    private var screenWidth = 0
    private var screenHeight = 0
    private var playRunnable: Runnable? = null
    private val timeFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault())

    /**
     * Play and pause both go through seekTo: the seek listener starts or pauses depending on
     * needPlay, so no seek leaves playback in an unknown state. Any exception here closes the
     * activity.
     */
    private fun prepareVideo(videoUri: Uri) {
        try {
            val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
            // Ratio written as "width:height", e.g. "1920:1080", so the view keeps the frame's
            // proportions.
            layoutParams.dimensionRatio = videoWidth.toString() + ":" + videoHeight
            videoView.requestLayout()
            // Playback begins as soon as the player is ready, via playVideo's seek.
            videoView.setOnPreparedListener { playVideo() }
            videoView.setVideoURI(videoUri)
            videoView.setSeekCompleteListener {
                if (needPlay) {
                    videoView.start()
                    videoView.post(playRunnable)
                } else {
                    videoView.pause()
                    findViewById<CheckBox>(R.id.K3).isChecked = false
                    findViewById<CheckBox>(R.id.K3).visibility = View.VISIBLE
                }
            }
            videoView.setOnCompletionListener {
                findViewById<CheckBox>(R.id.K3).isChecked = false
                findViewById<CheckBox>(R.id.K3).visibility = View.VISIBLE
                // Reaching the natural end rewinds the next play to the selection start.
                currentTime = startTime
            }
            // "mm:ss.S" prints milliseconds in the last field, e.g. 65432 ms shows as 01:05.432.
            tvTime.text = timeFormat.format(duration)
            tvTotalTime.text = "/" + timeFormat.format(duration)
            initRectView()
            dismissProgressDialog()
        } catch (ex: Exception) {
            dismissProgressDialog()
            finish()
        }
    }

    private fun playVideo() {
        // Only the flag and a seek happen here; the actual start runs in the seek listener.
        needPlay = true
        videoView.seekTo(currentTime.toInt())
    }

    companion object {
        private const val SRC_PATH_KEY = "SRC_PATH"
        private const val DURATION_KEY = "DURATION"
        /**
         * duration must be in milliseconds, the unit every mapping in this screen assumes.
         */
        fun start(context: Context, path: String, duration: Long) {
            val intent = Intent(context, VideoCutActivity::class.java)
            intent.putExtra(SRC_PATH_KEY, path)
            intent.putExtra(DURATION_KEY, duration)
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        StatusBarUtils.setup(this)
        setContentView(R.layout.l0)
        if (outputDir == null) outputDir = CommonUtils2.getCameraDir()
        screenWidth = ScreenUtils2.getScreenWidth(this)
        screenHeight = ScreenUtils2.getScreenHeight(this)
        val statusBarHeight = SoftInputUtils.getStatusBarHeight(this)
        val headerParams = findViewById<RelativeLayout>(R.id.F3).layoutParams as ConstraintLayout.LayoutParams
        // Pushes the header below the status bar.
        headerParams.topMargin = statusBarHeight
        findViewById<RelativeLayout>(R.id.F3).requestLayout()
        val pathExtra = intent.getStringExtra(SRC_PATH_KEY)
        if (pathExtra != null) srcFile = pathExtra
        duration = intent.getLongExtra(DURATION_KEY, 0)
        //初始化视图
        ivBg = findViewById(R.id.E3)
        videoView = findViewById(R.id.U3)
        tvTime = findViewById(R.id.R3)
        tvTotalTime = findViewById(R.id.T3)
        ctvStart = findViewById(R.id.N3)
        ctvFrame = findViewById(R.id.N3)
        ctvEnd = findViewById(R.id.L3)
        findViewById<TextView>(R.id.P3).setOnClickListener { backEnsure() }
        // Tapping the video toggles the K3 checkbox's visibility.
        findViewById<MyVideo>(R.id.U3).setOnClickListener {
            if (findViewById<CheckBox>(R.id.K3).visibility == View.GONE) findViewById<CheckBox>(R.id.K3).visibility = View.VISIBLE else findViewById<CheckBox>(R.id.K3).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.D3).setOnClickListener { backEnsure() }
        findViewById<TextView>(R.id.Q3).setOnClickListener { showSaveDialog() }

        // Checking K3 plays from currentTime and unchecking stops. stopVideoView unchecks it
        // again, which fires this listener only when the state actually changes.
        findViewById<CheckBox>(R.id.K3).setOnCheckedChangeListener { buttonView, isChecked -> if (isChecked) playVideo() else stopVideoView(false, false) }
        loadBackgroundImage()
    }

    /**
     * Clears needPlay before pausing so a pending seek completion pauses instead of resuming, and
     * removes the runnable so the frame marker stops.
     */
    private fun stopVideoView(isDragFrame: Boolean, isPlayComplete: Boolean) {
        needPlay = false
        videoView.pause()
        videoView.removeCallbacks(playRunnable)
        findViewById<CheckBox>(R.id.K3).isChecked = false
    }

    private fun loadVideoFrame(time: Long, ivThumb: ImageView) {
        // Glide's frame option takes microseconds, which is why addVideoFrame multiplies
        // milliseconds by 1000.
        val options = RequestOptions().frame(time)
        val builder = Glide.with(this).asBitmap().centerCrop()
        builder.load(this.srcFile).apply(options).into(ivThumb)
    }


    override fun onPause() {
        super.onPause()
        // needPlay and the checkbox are left as they are.
        videoView.pause()
        videoView.removeCallbacks(playRunnable)
    }

    private fun toVideoFrame(frame: Int) {
        // Stopping first makes the following seek end in a paused frame rather than playback.
        stopVideoView(true, false)
        videoView.seekTo(frame)
    }

    //画框的位置和时间关系
    private fun setCutFrameTime(left: Float, right: Float) {
        // The usable strip width is the screen minus 20 dp per side, e.g. 1080 px with 60 px
        // margins leaves 960, so left 480 maps to half the duration.
        val curTime = left / (screenWidth - ScreenUtils2.dpToPx(20) * 2) * duration
        if (currentTime != curTime) {
            currentTime = curTime
            ctvFrame.setTime(timeFormat.format(curTime.toLong()))
            // Centres the label over the marker, shifted by the 20 dp margin.
            ctvFrame.x = left - ctvFrame.measuredWidth / 2 + ScreenUtils2.dpToPx(20)
            ctvFrame.visibility = View.VISIBLE
        }
    }

    //计算边框位置和时间的对应关系
    private fun setCutTime(left: Float, right: Float, dragStart: Boolean) {
        // Only one edge is updated per call. If dragStart is true but the start time is unchanged,
        // the else branch recomputes the end from right instead.
        val time = left / (screenWidth - ScreenUtils2.dpToPx(20) * 2) * duration
        if (startTime != time && dragStart) {
            startTime = time
            ctvStart.setTime(timeFormat.format(startTime.toLong()))
            ctvStart.setX(left + offset / 2 - ctvStart.measuredWidth / 2 + offset / 4)
            ctvStart.visibility = View.VISIBLE
        } else {
            val tEnd = right / (screenWidth - ScreenUtils2.dpToPx(20) * 2) * duration
            if (endTime != tEnd) {
                endTime = tEnd
                ctvEnd.setTime(timeFormat.format(endTime.toLong()))
                ctvEnd.x = right - ctvEnd.measuredWidth / 2 + offset / 4
                ctvEnd.visibility = View.VISIBLE
            }
        }
        // After any edge moves, playback restarts from the selection start. With duration 60000
        // and a 960 px strip, edges at 240 and 720 give 15000 to 45000, so tvTime shows 00:30.0.
        currentTime = startTime
        tvTime.text = timeFormat.format((endTime - currentTime).toLong())
        videoView.seekTo(currentTime.toInt())
    }

    /**
     * Scale factors are independent per axis, so the aspect can change, e.g. 200×100 to 100×100
     * scales by 0.5 and 1.0.
     */
    fun zoomImage(bgimage: Bitmap, newWidth: Float, newHeight: Float): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        // 创建操作图片用的matrix对象
        val matrix = Matrix()
        // 计算宽高缩放率
        val scaleWidth = newWidth / width
        val scaleHeight = newHeight / height
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
    }

    private fun addVideoFrame() {
        findViewById<LinearLayout>(R.id.O3).removeAllViews()
        // Integer division, so the thumbnails sit at multiples of duration/10: 60000 gives 6000,
        // 12000 and so on up to 60000 ms, the last at the very end.
        val time = duration / 10
        val height = SizeUtils.dp2px(60f)
        for (i in 1..10) {
            val layoutParams = LinearLayout.LayoutParams(0, height)
            layoutParams.weight = 1f
            val imageView = ImageView(this@VideoCutActivity)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = layoutParams
            loadVideoFrame(1000 * time * i, imageView)
            findViewById<LinearLayout>(R.id.O3).addView(imageView)
        }
        val frameStrip = findViewById<LinearLayout>(R.id.O3)
        frameStrip.requestLayout()
        // Measures with unspecified size so the strip has dimensions before the margins are
        // applied.
        frameStrip.measure(0, 0)
        val videoFrameLayout = findViewById<LinearLayout>(R.id.O3).layoutParams as ConstraintLayout.LayoutParams
        videoFrameLayout.leftMargin = offset / 2
        videoFrameLayout.rightMargin = offset / 2
    }


    private fun backEnsure() {
        val confirmDialog = ConfirmDialog(this)
        // Only confirming finishes; dismissing keeps the edit.
        confirmDialog.setConfirmListener { finish() }
        confirmDialog.show()
        confirmDialog.setMessage("确认放弃当前编辑的视频吗？")
        confirmDialog.setConfirmText("确认")
    }

    private fun getDefaultOutputFile(suffix: String, fileName: String): String {
        // The name is trimmed, so surrounding spaces never reach the file name.
        return outputDir + File.separator + fileName.trim() + suffix
    }

    private fun initRectView() {
        cutRectView = CropFrameView(this)
        // Pinned to the top and bottom of the thumbnail strip with the same side margins, so crop
        // coordinates line up with thumbnail positions.
        val mLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        mLayoutParams.topToTop = R.id.O3
        mLayoutParams.bottomToBottom = R.id.O3
        mLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        mLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        mLayoutParams.leftMargin = offset / 2
        mLayoutParams.rightMargin = offset / 2
        cutRectView?.let { rectView ->
            rectView.setListener(object : CropFrameView.CropListener{
                override fun onCropEnd() {
                    ctvStart.visibility = View.GONE
                    ctvEnd.visibility = View.GONE
                }

                override fun onCropChanged(left: Float, right: Float, isLeftPointer: Boolean) {
                    // Unchecking K3 stops playback before the edges change, then the preview seeks
                    // to the edge being dragged.
                    findViewById<CheckBox>(R.id.K3).isChecked = false
                    setCutTime(left, right, isLeftPointer)
                    if (isLeftPointer) toVideoFrame(startTime.toInt()) else toVideoFrame(endTime.toInt())
                }
            })
            rectView.setFrameListener(object : CropFrameView.FrameListener {
                override fun onFrameMoved(progressLeft: Float, progressTop: Float) {
                    setCutFrameTime(progressLeft, progressTop)
                    toVideoFrame(currentTime.toInt())
                }

                override fun onFrameEnd() {
                    ctvFrame.visibility = View.GONE
                }
            })
            // Pixels per second of video, e.g. 1080 px over 60 s gives 18.
            rectView.setLimitDis(ScreenUtils2.getScreenWidth(this) / (duration / 1000f))
            findViewById<ConstraintLayout>(R.id.lC).addView(rectView, mLayoutParams)
            // Runs once: the listener removes itself so the guide shows once and the runnable is
            // built with the measured width.
            rectView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    //show guide anim first time
                    showGuide()
                    rectView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val viewWidth = rectView.measuredWidth
                    // Moves the frame marker along with playback and stops at the end time
                    playRunnable = object : Runnable {
                        override fun run() {
                            if (needPlay) {
                                if (videoView.isPlaying) {
                                    dragTime = viewWidth.toFloat() * videoView.currentPosition / videoView.duration
                                    var dragFrameX = endTime * viewWidth / videoView.duration
                                    val startX = startTime * viewWidth / videoView.duration
                                    if (dragTime > dragFrameX) dragTime = dragFrameX
                                    dragFrameX = endTime * viewWidth / videoView.duration - ScreenUtils2.dpToPx(20)
                                    val start = startTime * viewWidth / videoView.duration + ScreenUtils2.dpToPx(20)
                                    val result = (currentTime - startTime) / (endTime - startTime) * (dragFrameX- start) + start
                                    cutRectView?.setFrameX(if (result < dragFrameX) result else dragFrameX)
                                    // On reaching the end time, pauses, clears needPlay and seeks
                                    // back; that seek's listener then pauses and shows K3.
                                    if (videoView.currentPosition >= endTime.toInt()) {
                                        videoView.pause()
                                        needPlay = false
                                        videoView.seekTo(startTime.toInt())
                                        currentTime = startTime
                                    } else currentTime = videoView.currentPosition.toFloat()
                                }
                                // Reposts every 20 ms while needPlay is set, even before the
                                // player reports playing.
                                videoView.postDelayed(this, 20)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The first touch while either guide image is visible only dismisses the guide; returning true
     * keeps that touch from reaching any other view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN){
                if(findViewById<ImageView>(R.id.L9).visibility == View.VISIBLE ||
                    findViewById<ImageView>(R.id.K9).visibility == View.VISIBLE){
                    animatorSet.cancel()
                    findViewById<ImageView>(R.id.L9).visibility = View.GONE
                    findViewById<ImageView>(R.id.K9).visibility = View.GONE
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // Back goes through the same confirmation as the close buttons.
        backEnsure()
    }
}
