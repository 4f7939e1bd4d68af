/*
 * Lets the user pick a time range of a local video, preview it, and export that range as a .wav
 * file through the FFmpeg runner from BaseFFmpegHandlerActivity. onCreate reads the path and
 * duration from the intent. loadSourceImage decodes a bitmap with Glide, which sizes the player,
 * and setupFrameView adds a CropFrameView whose drag callbacks turn pixel positions into
 * startTime, endTime and dragTime in milliseconds. Playback is gated by needPlay: each play or
 * stop request seeks, the seek-complete listener then resumes or pauses, and playRunnable polls
 * every 20 ms to move the frame marker. Saving runs AudioUtils.cutAudio, and ffmpegComplete
 * records the output as a TransFile.
 */
package com.ft.texttrans.ui.media

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ft.extraslib.dialog.LoadingDialog
import app.tracking.AnalyticsUtils
import app.tracking.AppContext
import app.tracking.SoftInputUtils
import app.tracking.ScreenUtils2
import app.tracking.ToastUtils
import com.ft.texttrans.R
import com.ft.texttrans.base.BaseFFmpegHandlerActivity
import app.data.transfile.TransFileRepository
import app.ui.dialog.SingleInputDialog
import app.ui.dialog.CloseDialog
import com.ft.texttrans.model.TransFile
import app.util.AudioUtils
import app.util.BitmapUtils
import app.util.CommonUtils2
import app.util.ConfirmDialog
import app.util.FileChecker
import com.ft.texttrans.widget.CutTimeView
import com.ft.texttrans.widget.MyVideo
import app.crop.view.CropFrameView
import app.tracking.StatusBarUtils
import jonathanfinerty.once.Once
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/*
视频截取
*/
class VideoToAudioActivity : BaseFFmpegHandlerActivity() {
    private var loadingDialog: LoadingDialog? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Total horizontal inset around the crop frame and the thumbnail strip; each side gets half,
     * so both line up.
     */
    private val cutPadding = ScreenUtils2.dp2px(40)
    /**
     * Assigned only in the crop frame's first global-layout callback; while needPlay holds it
     * re-posts itself every 20 ms.
     */
    private var playRunnable: Runnable? = null
    /**
     * Formats millisecond counts. In a zone with a whole-hour offset, 30000 prints as 00:30.0 and
     * 75300 as 01:15.300, because S prints the raw millisecond field.
     */
    private val dateFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault())
    private var storageDir: String? = null
    private var saveDialog: SingleInputDialog? = null
    private var saveCompleteDialog: CloseDialog? = null
    /**
     * startTime, endTime and dragTime are video positions in milliseconds. dragTime is where
     * playback resumes and where the frame marker sits.
     */
    private var startTime = 0f
    private var dragTime = 0f
    private var endTime = 0f
    /**
     * Video length in ms from the intent, 0 if absent; every pixel-to-time mapping multiplies by
     * it.
     */
    private var duration: Long = 0
    private var frameView: CropFrameView? = null
    private lateinit var videoView: MyVideo
    private lateinit var ivBg: ImageView
    private lateinit var tvTime: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var ctvStart: CutTimeView
    private lateinit var ctvFrame: CutTimeView
    private lateinit var animatorSet: AnimatorSet
    private lateinit var ctvEnd: CutTimeView
    /**
     * Read by the seek-complete listener and playRunnable: true means start and keep polling after
     * the next seek, false means pause.
     */
    private var needPlay = false
    /**
     * Current playback position expressed in pixels of the crop frame's measured width, capped at
     * the end handle.
     */
    private var offset = 0f
    private lateinit var srcFile: String
    private lateinit var targetFile: String

    override fun getLayoutId() = R.layout.activity_video_to_audio

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this)
        setContentView(R.layout.activity_video_to_audio)
        // Exported .wav files go directly under the external storage root; the camera directory is
        // the fallback.
        storageDir = Environment.getExternalStorageDirectory().path
        if (storageDir == null) {
            storageDir = CommonUtils2.getCameraDir()
        }
        screenWidth = ScreenUtils2.getScreenWidth(this)
        screenHeight = ScreenUtils2.getScreenHeight(this)
        // Pushes the title bar below the status bar with a top margin equal to the status bar
        // height.
        val titleLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.v2a_rl_title)
        val statusBarHeight: Int = SoftInputUtils.getStatusBarHeight(this)
        val params = (titleLayout.layoutParams) as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        titleLayout.requestLayout()
        // The path extra is required: srcFile is lateinit and loadSourceImage reads it
        // immediately.
        val path = intent.getStringExtra(EXTRA_SRC_PATH)
        if (path != null) {
            srcFile = path
        }
        duration = intent.getLongExtra(EXTRA_DURATION, 0)
        ivBg = findViewById<ImageView>(R.id.v2a_iv_bg)
        videoView = findViewById<MyVideo>(R.id.v2a_video_view)
        tvTime = findViewById<TextView>(R.id.v2a_video_tv_time)
        tvTotalTime = findViewById<TextView>(R.id.v2a_video_tv_total_time)
        ctvStart = findViewById<CutTimeView>(R.id.v2a_video_ctv_start)
        ctvFrame = findViewById<CutTimeView>(R.id.v2a_video_ctv_start)
        ctvEnd = findViewById<CutTimeView>(R.id.v2a_video_ctv_end)
        findViewById<TextView>(R.id.v2a_video_tv_cancel).setOnClickListener {
            showDiscardDialog()
        }
        // Tapping the video only toggles the play button's visibility; it does not change
        // playback.
        findViewById<MyVideo>(R.id.v2a_video_view).setOnClickListener {
            if (findViewById<CheckBox>(R.id.v2a_video_cb_play).visibility == View.GONE) {
                findViewById<CheckBox>(R.id.v2a_video_cb_play).visibility = View.VISIBLE
            } else {
                findViewById<CheckBox>(R.id.v2a_video_cb_play).visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.v2a_iv_back).setOnClickListener {
            showDiscardDialog()
        }
        findViewById<TextView>(R.id.v2a_video_tv_complete).setOnClickListener {
            showSaveDialog()
            AnalyticsUtils.logEvent(
                AppContext.getContext(),
                "video_to_audio_complete"
            )
        }
        // The play checkbox drives playback. Checking it calls startPlayback, and unchecking it
        // calls stopVideoView. Code that sets isChecked = false also fires this listener.
        findViewById<CheckBox>(R.id.v2a_video_cb_play)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    startPlayback()
                } else {
                    stopVideoView(false, false)
                }
            }
        loadSourceImage()
    }

    /**
     * Glide decodes one bitmap from the file, and its size is taken as the video's aspect ratio.
     * The player is set up only in that callback. The code after the Glide call runs first,
     * resetting the range to the whole video and requesting thumbnails.
     */
    private fun loadSourceImage() {
        showLoadingDialog()
        val videoUri = Uri.parse(srcFile)
        Glide.with(AppContext.getContext()).asBitmap()
            .load(Uri.fromFile(File(srcFile) ))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    videoWidth = resource.width
                    videoHeight = resource.height
                    BitmapUtils.fastBlur(resource, 50, true)
                    ivBg.setImageBitmap(resource)
                    // setupVideoView needs videoWidth and videoHeight, so it must run after they
                    // are read from the bitmap.
                    setupVideoView(videoUri)
                    hideLoading()
                }
            })
        startTime = 0f
        endTime = duration.toFloat()
        addThumbnails()
    }

    /**
     * Sets the view's ratio string, for example "1920:1080", so the player keeps the bitmap's
     * proportions. The prepared listener is attached before setVideoURI, so preparation triggers
     * startPlayback. Any exception dismisses the progress dialog and closes the screen.
     */
    private fun setupVideoView(uri: Uri) {
        try {
            val layoutParams = videoView.layoutParams
            (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                "$videoWidth:$videoHeight"
            videoView.requestLayout()
            videoView.setOnPreparedListener {
                startPlayback()
            }
            videoView.setVideoURI(uri)
            // Every play or stop request ends in a seek, and this listener decides the outcome.
            // With needPlay set, it starts the player and the polling loop. Otherwise it pauses
            // and shows an unchecked play button.
            videoView.setSeekCompleteListener {
                if (needPlay) {
                    videoView.start()
                    videoView.post(playRunnable)
                } else {
                    videoView.pause()
                    findViewById<CheckBox>(R.id.v2a_video_cb_play).isChecked = false
                    findViewById<CheckBox>(R.id.v2a_video_cb_play).visibility = View.VISIBLE
                }
            }
            videoView.setOnCompletionListener {
                findViewById<CheckBox>(R.id.v2a_video_cb_play).isChecked = false
                findViewById<CheckBox>(R.id.v2a_video_cb_play).visibility = View.VISIBLE
                // After natural completion, the next play starts from the selection start.
                dragTime = startTime
            }
            // tvTime shows the selected length, which is the whole duration until a handle moves.
            tvTime.text = dateFormat.format(duration)
            tvTotalTime.text = "/" + dateFormat.format(duration)
            setupFrameView()
            dismissProgressDialog()
        } catch (e: Exception) {
            dismissProgressDialog()
            finish()
        }
    }

    /**
     * The frame fills the cut container vertically and the width between half-cutPadding margins.
     * It reports handle drags through CropListener and marker drags through FrameListener.
     */
    private fun setupFrameView() {
        frameView = CropFrameView(this)
        val params = ConstraintLayout.LayoutParams(0, 0)
        params.topToTop = R.id.v2a_view_cut_container
        params.bottomToBottom = R.id.v2a_view_cut_container
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        params.leftMargin = cutPadding / 2
        params.rightMargin = cutPadding / 2
        frameView?.let { frameView ->
            frameView.setListener(object : CropFrameView.CropListener {
                override fun onCropChanged(left: Float, right: Float, start: Boolean) {
                    // Unchecking fires the checkbox listener, which stops playback before the
                    // range changes.
                    findViewById<CheckBox>(R.id.v2a_video_cb_play).isChecked = false
                    updateCutRange(left, right, start)
                    if (start) {
                        // Seeks to the edge just dragged so the preview shows that frame, after
                        // updateCutRange has already seeked to startTime.
                        toVideoFrame(startTime.toInt())
                    } else {
                        toVideoFrame(endTime.toInt())
                    }
                }

                override fun onCropEnd() {
                    ctvStart.visibility = View.GONE
                    ctvEnd.visibility = View.GONE
                }
            })
            frameView.setFrameListener(object : CropFrameView.FrameListener {
                override fun onFrameMoved(left: Float, right: Float) {
                    updateFrameCut(left, right)
                    toVideoFrame(dragTime.toInt())
                }

                override fun onFrameEnd() {
                    ctvFrame.visibility = View.GONE
                }
            })
            // Passes screen width divided by duration in seconds, for example 1080 px over 60000
            // ms gives 18. A zero duration gives Infinity through float division.
            frameView.setLimitDis(ScreenUtils2.getScreenWidth(this) / (duration / 1000.0f))
            findViewById<ConstraintLayout>(R.id.v2a_view_cut_container).addView(frameView, params)
            // Runs once and removes itself, because the runnable needs the frame's measured width
            // w. Until this callback fires, playRunnable is null.
            frameView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    showGuide()
                    frameView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    var w = frameView.measuredWidth
                    // While playing, it maps dragTime linearly between frameStart and frameEnd,
                    // each pulled 20 dp inward. For example, with w = 1000, duration 60000, range
                    // 10000 to 30000, dragTime 20000 and 20 dp = 60 px, frameStart is 226.7,
                    // frameEnd is 440 and frameX is 333.3.
                    playRunnable = Runnable {
                        if (needPlay) {
                            if (videoView.isPlaying) {
                                offset =
                                    w * videoView.currentPosition.toFloat() / videoView.duration.toFloat()
                                var end = w * endTime / videoView.duration.toFloat()
                                val l = w * startTime / videoView.duration.toFloat()
                                if (offset > end) {
                                    offset = end
                                }
                                var frameEnd = w * endTime / videoView.duration.toFloat()
                                var frameStart = w * startTime / videoView.duration.toFloat()
                                frameStart += ScreenUtils2.dp2px(20)
                                frameEnd -= ScreenUtils2.dp2px(20)
                                val frameX =
                                    (dragTime - startTime) / (endTime - startTime) * (frameEnd - frameStart) + frameStart
                                frameView?.setFrameX(if (frameX >= frameEnd) frameEnd else frameX)
                                // At the end of the range it clears needPlay and seeks back to the
                                // start. The seek-complete listener then pauses and unchecks the
                                // button, and this run stops re-posting.
                                if (videoView.currentPosition >= endTime.toInt()) {
                                    videoView.pause()
                                    needPlay = false
                                    videoView.seekTo(startTime.toInt())
                                    dragTime = startTime
                                } else {
                                    dragTime = videoView.currentPosition.toFloat()
                                }
                            }
                            // The next run is posted only if needPlay was true when this run
                            // began.
                            videoView.postDelayed(playRunnable, 20)
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds ten equal-weight thumbnails, each 60 dp tall, sampled at i * duration / 10 for i =
     * 1..10. The ms value is multiplied by 1000 because Glide's frame option takes microseconds.
     * For 60000 ms the frames are 6 s, 12 s ... 60 s. A duration under 10 ms gives interval 0, so
     * every thumbnail uses frame 0.
     */
    private fun addThumbnails() {
        findViewById<LinearLayout>(R.id.v2a_video_ll_frame).removeAllViews()
        val interval = duration / 10
        val thumbWidth = SizeUtils.dp2px(60f)
        for (i in 1..10) {
            val imageView = ImageView(this)
            val params = LinearLayout.LayoutParams(0, thumbWidth)
            params.weight = 1f
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = params
            loadVideoFrame(i * interval * 1000, imageView)
            findViewById<LinearLayout>(R.id.v2a_video_ll_frame).addView(imageView)
        }
        findViewById<LinearLayout>(R.id.v2a_video_ll_frame).requestLayout()
        findViewById<LinearLayout>(R.id.v2a_video_ll_frame).measure(0, 0)
        val linearParams =
            findViewById<LinearLayout>(R.id.v2a_video_ll_frame).layoutParams as ConstraintLayout.LayoutParams
        // Same half-cutPadding margins as the crop frame, so thumbnail positions match handle
        // positions.
        linearParams.leftMargin = cutPadding / 2
        linearParams.rightMargin = cutPadding / 2
    }

    override fun onPause() {
        super.onPause()
        // Stops the player and the polling loop while the screen is not in front.
        videoView.pause()
        videoView.removeCallbacks(playRunnable)
    }

    @SuppressLint()
    private fun updateFrameCut(left: Float, right: Float) {
        val frameTime =
            left / (screenWidth - ScreenUtils2.dp2px(20) * 2) * duration
        if (dragTime != frameTime) {
            dragTime = frameTime
            val text: String = dateFormat.format(frameTime)
            ctvFrame.setTime(text)
            ctvFrame.x = left - ctvFrame.measuredWidth / 2 + ScreenUtils2.dp2px(20)
            ctvFrame.visibility = View.VISIBLE
        }
    }

    /**
     * Clears needPlay before seeking, so the seek-complete listener leaves the player paused on
     * that frame.
     */
    private fun toVideoFrame(currentFrame: Int) {
        stopVideoView(true, false)
        videoView.seekTo(currentFrame)
    }

    /**
     * needPlay is cleared first, so a playRunnable already queued stops re-posting and no later
     * seek resumes playback.
     */
    private fun stopVideoView(isDragFrame: Boolean, isPlayComplete: Boolean) {
        needPlay = false
        videoView.pause()
        videoView.removeCallbacks(playRunnable)
        findViewById<CheckBox>(R.id.v2a_video_cb_play).isChecked = false
    }

    @SuppressLint("SetTextI18n")
    private fun updateCutRange(left: Float, right: Float, start: Boolean) {
        var time =
            left / (screenWidth - ScreenUtils2.dp2px(20) * 2) * duration
        if (startTime != time && start) {
            startTime = time
            val text: String = dateFormat.format(startTime)
            ctvStart.setTime(text)
            // The start label is centred on the handle and shifted by three quarters of
            // cutPadding.
            ctvStart.x = left + cutPadding / 2 - ctvStart.measuredWidth / 2 + cutPadding / 4
            ctvStart.visibility = View.VISIBLE
        } else {
            time =
                right / (screenWidth - ScreenUtils2.dp2px(20) * 2) * duration
            if (endTime != time) {
                endTime = time
                val text: String = dateFormat.format(endTime)
                ctvEnd.setTime(text)
                ctvEnd.x = right - ctvEnd.measuredWidth / 2 + cutPadding / 4
                ctvEnd.visibility = View.VISIBLE
            }
        }
        dragTime = startTime
        tvTime.text = dateFormat.format(endTime - startTime)
        videoView.seekTo(dragTime.toInt())
    }

    /**
     * Runs after the cut command succeeds. targetFile was set in showSaveDialog before the command
     * started. The output is stored as a new TransFile with transStatus 0, then the completion
     * dialog is shown.
     */
    override fun ffmpegComplete() {
        updateProgress(100)
        val file = TransFile()
        file.createDate = System.currentTimeMillis()
        file.mediaPath = targetFile
        file.fileName = FileChecker.getFileName(targetFile)
        file.transStatus = 0
        TransFileRepository.insertFiles(file)
        showSaveCompleteDialog()
    }

    override fun ffmpegError() {
        // Only a toast is shown; the save dialog was already dismissed when the command started.
        ToastUtils.show("视频裁剪失败")
    }

    /**
     * Created once and reused; closing it finishes the activity.
     */
    private fun showSaveCompleteDialog() {
        if (saveCompleteDialog == null) {
            saveCompleteDialog =
                CloseDialog(this@VideoToAudioActivity, R.style.CommonDialog) {
                    saveCompleteDialog!!.dismiss()
                    finish()
                }
        }
        saveCompleteDialog!!.show()
    }

    /**
     * Created once and reused. Its callback accepts names of at most 50 characters, checked before
     * trimming, whose .wav target does not exist yet. Start and length are truncated to whole ms,
     * so 15000.7 to 45000.2 becomes start 15000 and length 29999. Each opening resets the default
     * name to the current millisecond timestamp.
     */
    private fun showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = SingleInputDialog(this, R.style.CommonDialog,
                { inputText ->
                    if (inputText.length <= 50) {
                        targetFile = getPath(".wav", inputText)
                        if (!File(targetFile).exists()) {
                            saveDialog?.dismiss()
                            taskRunner.runCommand(
                                AudioUtils.cutAudio(
                                    srcFile,
                                    startTime.toInt(),
                                    (endTime - startTime).toInt(),
                                    targetFile
                                )
                            )

                        } else {
                            ToastUtils.show("文件名重复，请重新命名")
                        }
                    } else {
                        ToastUtils.show("文件名称过长，请重新命名")
                    }
                },
                ".wav"
            )
        }
        saveDialog?.show()
        saveDialog?.setInputText(System.currentTimeMillis().toString())
        saveDialog?.setMessageText("请输入剪裁后的音频名称")
        AnalyticsUtils.logEvent(AppContext.getContext(), "cut_save_video_audio")
    }

    /**
     * Trims the name and appends the suffix, so " clip " becomes storageDir/clip.wav.
     */
    private fun getPath(suffix: String, name: String): String {
        return storageDir + File.separator + name.trim() + suffix
    }

    override fun hideLoading() {
        // Allows dismissal after state is saved, since the Glide callback can arrive late.
        loadingDialog?.dismissAllowingStateLoss()
    }

    /**
     * The cancel button, the back arrow and the system back key all lead here. Only confirming
     * finishes the screen. Message and button text are set after show().
     */
    private fun showDiscardDialog() {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.setConfirmListener {
            finish()
        }
        confirmDialog.show()
        confirmDialog.setMessage("确认放弃当前编辑的视频吗？")
        confirmDialog.setConfirmText("确认")
    }

    override fun onBackPressed() {
        showDiscardDialog()
    }

    /**
     * Scales to exactly newWidth by newHeight, with filtering, so differing ratios distort the
     * image. For example, 200x100 to 100x100 uses scales 0.5 and 1.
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
        return Bitmap.createBitmap(
            bgimage, 0, 0, width.toInt(), height.toInt(),
            matrix, true
        )
    }

    /**
     * Only requests a seek to dragTime. Playback actually starts in the seek-complete listener,
     * because needPlay is now true.
     */
    private fun startPlayback() {
        needPlay = true
        videoView.seekTo(dragTime.toInt())
    }

    private fun loadVideoFrame(frameTimeStamp: Long, imageView: ImageView) {
        // The frame option is in microseconds, so callers pass ms times 1000.
        val options = RequestOptions().frame(frameTimeStamp)
        Glide.with(this)
            .asBitmap()
            .centerCrop()
            .load(srcFile)
            .apply(options)
            .into(imageView)
    }

    /**
     * While either guide image is visible, the first touch-down is consumed. It cancels the
     * animation and hides both images, so the tap does not reach the controls underneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (findViewById<ImageView>(R.id.iv_guide_view_anim).visibility == View.VISIBLE ||
                findViewById<ImageView>(R.id.iv_guide_view).visibility == View.VISIBLE
            ) {
                animatorSet.cancel()
                findViewById<ImageView>(R.id.iv_guide_view_anim).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_guide_view).visibility = View.GONE
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun showGuide() {
        // Shown only once per install: the key is marked done right after display.
        if (!Once.beenDone(Once.THIS_APP_INSTALL, "FIRS_IN_CUTEVIDEO")) {
            findViewById<ImageView>(R.id.iv_guide_view_anim).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_guide_view).visibility = View.VISIBLE
            animateGuide(findViewById<ImageView>(R.id.iv_guide_view_anim))
            Once.markDone("FIRS_IN_CUTEVIDEO")
        }
    }

    /**
     * Slides the image 100 px left and back. Each direction takes 400 ms, and it repeats until
     * dispatchTouchEvent cancels it.
     */
    private fun animateGuide(imageView: ImageView) {
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(imageView, "translationX", 0f, -100f)
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animatorSet = AnimatorSet()
        animatorSet.playTogether(animator)
        animatorSet.duration = 400
        animatorSet.start()
    }

    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog()
        loadingDialog?.showDialog(false, supportFragmentManager)
    }

    companion object {
        private const val EXTRA_SRC_PATH = "SRC_PATH"
        private const val EXTRA_DURATION = "DURATION"

        /**
         * Entry point; supplies both required extras, the source path and the duration in ms.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, VideoToAudioActivity::class.java)
            intent.putExtra(EXTRA_SRC_PATH, srcPath)
            intent.putExtra(EXTRA_DURATION, duration)
            context.startActivity(intent)
        }
    }
}
