/*
 * Edits a video's subtitles, starting from a path and duration passed in the launching intent: it
 * plays the video above a scrollable strip of thumbnail frames and can generate timed subtitles by
 * speech recognition. For recognition, FFmpeg extracts a WAV track, the NUI SDK is initialized
 * with a fetched token and transcribes the file, and its sentences are split at punctuation into
 * shorter timed pieces. Each piece becomes a text block on a timeline under the frames and a
 * movable sticker over the video; playback drives the strip's scroll and the highlight, while
 * dragging the strip seeks. sentencesList, markRectViews and tvSubtitles are kept index-aligned,
 * since highlighting and export pair them by position. Export burns every sticker into a new MP4
 * with FFmpeg drawtext filters, then stores a record and hands the file to the media scanner.
 */
package com.ft.texttrans.ui.media

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeFileTransCallback
import com.alibaba.idst.nui.NativeNui
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.tracking.ScreenUtils2
import app.tracking.AnalyticsUtils
import app.tracking.StatusBarUtils
import app.tracking.ToastUtils
import com.ft.texttrans.App
import com.ft.texttrans.R
import com.ft.texttrans.base.BaseFFmpegHandlerActivity
import app.data.transfile.TransFileRepository
import app.ui.dialog.ActionDialog
import app.ui.dialog.DeleteConfirmDialog
import app.ui.dialog.RenameDialog
import app.ui.dialog.ToFileDialog
import com.ft.texttrans.model.AliAsrResult
import com.ft.texttrans.model.AliSentences
import com.ft.texttrans.model.MarkRect
import com.ft.texttrans.model.TransFile
import app.util.AudioUtils
import app.util.ConfigManager
import app.util.FileChecker
import app.util.CommonUtils2
import app.util.JsonUtils
import app.log.Logger
import app.util.DeviceUtils
import app.core.trans.util.tts.TtsTokenHelper
import com.ft.texttrans.widget.MyVideo
import com.ft.texttrans.widget.ProgressHorizontalScrollView
import app.crop.view.TextStickerView
import com.arthenica.mobileffmpeg.FFmpeg
import com.blankj.utilcode.util.SizeUtils
import com.qiniu.android.utils.LogUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements INativeFileTransCallback so the NUI SDK delivers transcription events to
 * onFileTransEventCallback.
 */
class SubtitlesActivity : BaseFFmpegHandlerActivity(), INativeFileTransCallback {
    private lateinit var assetsPath: String
    private lateinit var debugPath: String
    private var token = ""
    /**
     * Replaced as a whole by splitSentencesByPunctuation rather than edited in place; entry i
     * pairs with markRectViews[i] and tvSubtitles[i], and exportVideo reads subtitle times by that
     * index.
     */
    private var sentencesList = ArrayList<AliSentences>()
    private var nuiSdkInit: Boolean = false
    var nuiInstance = NativeNui()
    /**
     * Kilobits per second, as written after -b:v in the export command; stays 10000 unless
     * checkBitRate finds a video track that reports its bit rate.
     */
    private var bitRate: Int? = 10 * 1000
    private lateinit var wavPath: String
    /**
     * Video length in milliseconds from the intent; genVideoFrames derives the thumbnail count
     * from it.
     */
    private var duration = 0L
    private lateinit var srcFile: String
    /**
     * Pixel size of one square thumbnail; frameSize * maxFrames is the scrollable width that maps
     * onto the whole video.
     */
    private var frameSize = 0
    private var maxFrames = 10
    private var videoWidth = 0
    private var videoHeight = 0
    private lateinit var targetFile: String
    /**
     * While true, progressRunnable keeps re-posting itself; pauseVideo clears it so the loop ends
     * after its next run.
     */
    private var playing = true
    private lateinit var mHandler: Handler
    private val markRectViews = ArrayList<TextStickerView>()
    private lateinit var videoView: MyVideo
    private lateinit var svFrames: ProgressHorizontalScrollView
    private lateinit var layoutSubtitles: RelativeLayout
    /**
     * Set when playback reaches the end, so the next press of play rewinds to the start first.
     */
    private var playComplete = false
    /**
     * Formats a millisecond position for the time label, e.g. 65400 becomes 01:05.4.
     */
    private val simpleDateFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault())

    //所有的字幕控件，为了改变字幕颜色
    private val tvSubtitles = ArrayList<TextView>()

    //当前高亮的字幕索引
    var currentSubtitleIndex = -1
    /**
     * Becomes true once the last subtitle block is on the timeline; until then highlightSubtitle
     * does nothing, because tvSubtitles may be shorter than sentencesList.
     */
    private var hasSentencesComplete: Boolean = false

    override fun onBackPressed() {
        handleBack()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subtitles
    }

    override fun onDestroy() {
        videoView.removeCallbacks(progressRunnable)
        nuiInstance.release()
        FFmpeg.cancel()
        super.onDestroy()
    }

    /**
     * Every 30 ms, maps the playback position onto the thumbnail strip: with frameSize 180 and
     * maxFrames 10, position 5000 of 10000 ms scrolls to 0.5 * 1800 = 900 px. The scroll is
     * skipped while the user is dragging, so playback does not fight the finger.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val currentPosition = videoView.currentPosition//得到当前播放位置
            if (!svFrames.touching) {
                val index =
                    (frameSize * maxFrames * (currentPosition * 1f / videoView.duration)).toInt()
                svFrames.smoothScrollTo(index, 0)
                //高亮字幕
                highlightSubtitle(currentPosition)
            }
            if (playing) videoView.postDelayed(this, 30)
        }
    }

    //高亮字幕
    private fun highlightSubtitle(currentPosition: Int) {
        if (!hasSentencesComplete) return
        var highlightIndex = -1
        //遍历所有的字幕数据,判断当前播放位置是否在该条字幕的时间范围内
        for ((index, subtitle) in sentencesList.withIndex()) {
            if (currentPosition in subtitle.beginTime..subtitle.endTime) {
                //找到该条字幕，如果和当前索引一样则不作修改
                if (currentSubtitleIndex == index) return
                currentSubtitleIndex = index
                val vSubtitle = tvSubtitles[index]
                vSubtitle.setTextColor(Color.WHITE)
                vSubtitle.setBackgroundColor(Color.parseColor("#1D69FF"))
                val layout = findViewById<FrameLayout>(R.id.subtitles_layout_mark)
                layout.removeAllViews()
                layout.addView(markRectViews[currentSubtitleIndex])
                highlightIndex = index
            } else {
                val vSubtitle = tvSubtitles[index]
                vSubtitle.setTextColor(Color.parseColor("#333333"))
                vSubtitle.setBackgroundColor(Color.WHITE)
            }
        }
        //当前位置没有字幕时清除高亮
        if (highlightIndex == -1) {
            currentSubtitleIndex = -1
            findViewById<FrameLayout>(R.id.subtitles_layout_mark).removeAllViews()
        }
    }

    //所有任务的id
    private val taskList = ArrayList<String>()

    /**
     * 开始翻译
     */
    private fun startGenSubtitle() {
        // Runs the transcription start on the main looper through mHandler, which initView creates
        // before any of this can happen.
        mHandler.post {
            runFileTranscription(this)
        }
    }

    /**
     * 将SDK资源拷贝到应用目录
     */
    private fun copyAssetsData() {
        // Copies the font first, so fontPath is set even when copying the SDK assets fails; that
        // failure is only logged.
        copyFontAsset()
        if (CommonUtils.copyAssetsData(this)) {
            Logger.debug("copy assets data done")
        } else {
            Logger.debug("copy assets failed")
            return
        }
    }

    /**
     * Starts an asynchronous file transcription; the SDK writes the task id into the 32-byte
     * buffer, and the return code is only logged, because results and errors arrive through
     * onFileTransEventCallback.
     */
    private fun runFileTranscription(activity: SubtitlesActivity) {
        synchronized(taskList) {
            taskList.clear()
            val taskIdByte = ByteArray(32)
            val nRet: Int =
                nuiInstance.startFileTranscriber(genDialogParams(), taskIdByte)
            val taskId = String(taskIdByte)
            taskList.add(taskId)
            Logger.debug("start task id $taskId done with $nRet")
        }
    }

    /**
     * Builds the transcription request for wavPath, so startTransWav must have set that path
     * first; on a JSON error the request is an empty string.
     */
    private fun genDialogParams(): String {
        var params = ""
        try {
            val dialogParams = JSONObject()
            dialogParams.put("file_path", wavPath)

            val nlsConfig = JSONObject()
            nlsConfig.put("format", "wav")
            nlsConfig.put("enable_intermediate_result", true)
            nlsConfig.put("enable_punctuation_prediction", true)
            nlsConfig.put("enable_semantic_sentence_detection", true)
            dialogParams.put("nls_config", nlsConfig)

            params = dialogParams.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.debug("dialog params: $params")
        return params
    }

    /**
     * Removes any leftover temp.wav before extracting a fresh one from srcFile; ffmpegComplete
     * later checks the file's size before transcription begins.
     */
    private fun startTransWav() {
        showFFmpegProgress()
        wavPath = CommonUtils2.getTransDataDir() + File.separator + "temp.wav"
        FileChecker.delete(wavPath)
        taskRunner.runCommand(AudioUtils.extractWavCmd(srcFile, wavPath))
    }

    /**
     * The value passed as lang is written under app_key: applyToken passes the Mandarin or English
     * key from ConfigManager. The token field must already be stored by applyToken.
     */
    private fun genInitParams(
        workPath: String,
        debugPath: String,
        lang: String
    ): String {
        var params = ""
        try {
            val nuiParams = JSONObject()
            nuiParams.put("app_key", lang)
            nuiParams.put("token", token)
            nuiParams.put(
                "url",
                "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/FlashRecognizer"
            )
            nuiParams.put("device_id", DeviceUtils.getDeviceId())
            nuiParams.put("workspace", workPath)
            nuiParams.put("debug_path", debugPath)
            params = nuiParams.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.debug("InsideUserContext: workspace=$workPath, debug_path=$debugPath")
        return params
    }

    /**
     * Clears playComplete and restarts the progress loop, which pauseVideo had stopped by clearing
     * playing.
     */
    private fun playVideo() {
        videoView.start()
        playing = true
        playComplete = false
        videoView.post(progressRunnable)
    }

    /**
     * Recognition settings that applyToken passes to setParams after initialize.
     */
    private fun genParams(): String {
        var params = ""
        try {
            val nlsConfig = JSONObject()
            nlsConfig.put("max_end_silence", 400)
            nlsConfig.put("enable_intermediate_result", true)
            nlsConfig.put("enable_punctuation_prediction", true)
            nlsConfig.put("enable_semantic_sentence_detection", true)
            val asrParams = JSONObject()
            asrParams.put("nls_config", nlsConfig)
            params = asrParams.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * Joins one drawtext filter per rectangle with commas into a single -vf filter chain; each
     * filter is enabled only between its begin and end in seconds, so beginTime 1500 and endTime
     * 3200 ms give between(t,1.50,3.20). The text is read from a file with expansion=none, so
     * subtitle characters never need escaping inside the filter string.
     */
    private fun genTextMarkCmd(rects: ArrayList<MarkRect>): String {
        var textCmd = ""
        val fontfile: String = FileChecker.fontPath
        var index = 0
        for (rect in rects) {
            val textFile: String = writeSubtitleText(rect.text, index)
            val x: Int = rect.x
            val y: Int = rect.y
            val size = rect.textSize.toInt()
            val timeBegin = String.format("%.2f", rect.beginTime / 1000f)
            val timeEnd = String.format("%.2f", rect.endTime / 1000f)

            textCmd += "drawtext=fontfile='$fontfile':textfile='$textFile':expansion=none:x=${x}:y=${y}:fontsize=${size}" +
                    ":borderw=2:bordercolor=black:fontcolor=white" +
                    ":enable='between(t,${timeBegin},${timeEnd})'"

            if (index != rects.size - 1) {
                textCmd += ","
            }
            index++
        }
        return textCmd
    }

    /**
     * One file per subtitle index in the trans data directory; a later export overwrites files
     * with the same index.
     */
    private fun writeSubtitleText(text: String, index: Int): String {
        val file = File(CommonUtils2.getTransDataDir(), "subtitle_$index.txt")
        file.parentFile?.mkdirs()
        file.writeText(text, Charsets.UTF_8)
        return file.path
    }

    /**
     * 生成视频帧展示列表
     */
    private fun genVideoFrames() {
        frameSize = SizeUtils.dp2px(60f)
        try {
            Logger.debug("duration = $duration")
            maxFrames = (duration / 990).toInt()
            val interval = (duration.toFloat() / maxFrames).toInt()
            val videoBox = findViewById<LinearLayout>(R.id.subtitles_layout_frames)
            videoBox.removeAllViews()
            val screenW = ScreenUtils2.getScreenWidth(this)

            val startSpacer = View(this)
            val endSpacer = View(this)
            frameSize = SizeUtils.dp2px(60f)
            val viewLayoutParams = ViewGroup.LayoutParams(screenW / 2, frameSize)
            videoBox.addView(startSpacer, viewLayoutParams)
            for (i in 1..maxFrames) {
                val time = i.toLong() * interval * 990
                val img = ImageView(this)
                val layoutParams = LinearLayout.LayoutParams(frameSize, frameSize)
                img.scaleType = ImageView.ScaleType.CENTER_CROP
                img.layoutParams = layoutParams
                img.setBackgroundColor(Color.BLACK)
                findViewById<LinearLayout>(R.id.subtitles_layout_frames).addView(img)

                loadVideoFrame(time, img)
            }
            findViewById<LinearLayout>(R.id.subtitles_layout_frames).addView(endSpacer, viewLayoutParams)

            // The strip's width is only known after layout, so the subtitle timeline is sized to
            // match it in a post.
            findViewById<LinearLayout>(R.id.subtitles_layout_frames).post {
                layoutSubtitles.layoutParams.width =
                    findViewById<LinearLayout>(R.id.subtitles_layout_frames).width
                layoutSubtitles.requestLayout()
            }
            // Video listeners are attached only after the strip is built, since onProgressChanged
            // relies on frameSize and maxFrames.
            setupVideoListeners()
        } catch (e: Exception) {
            e.printStackTrace()
            // The main thread, where this runs, already has a looper: only another thread makes one.
            val ownLooper = Looper.myLooper() == null
            if (ownLooper) Looper.prepare()
            com.blankj.utilcode.util.ToastUtils.showShort("视频加载失败")
            finish()
            if (ownLooper) Looper.loop()
        }
    }

    /**
     * Names the export file after the current time in milliseconds, inside a TransData folder at
     * the root of external storage that is created on first use.
     */
    private fun getDefaultOutputFile(): String {
        val folder: String = Environment.getExternalStorageDirectory().path + File.separator + "TransData"
        if (!FileChecker.exists(folder)){
            File(folder).mkdir()
        }
        val out: String = folder + File.separator + "${System.currentTimeMillis()}.mp4"
        if (FileChecker.exists(out)) {
            FileChecker.delete(out)
        }
        return out
    }

    private fun initVideoContainer() {
        // A ratio such as "1920:1080" makes the video view follow the video's aspect; playback
        // starts once it is sized.
        val layoutParams = findViewById<MyVideo>(R.id.subtitles_video_view).layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
            "$videoWidth:$videoHeight"
        findViewById<MyVideo>(R.id.subtitles_video_view).requestLayout()
        playVideo()
        hideLoading()
    }

    /**
     * Glide's frame option takes microseconds, which is why genVideoFrames multiplies by 990.
     */
    private fun loadVideoFrame(time: Long, img: ImageView) {
        val options: RequestOptions = RequestOptions().frame(time)
        Glide.with(this)
            .asBitmap()
            .centerCrop()
            .load(srcFile)
            .apply(options)
            .into(img)
    }

    //拷贝字体文件
    private fun copyFontAsset() {
        // genTextMarkCmd reads the font path from FileChecker.fontPath; the asset is copied only
        // if the file is not already there.
        val font = Environment.getExternalStorageDirectory().path + File.separator + "subfont.otf"
        FileChecker.fontPath = font
        if (FileChecker.exists(font)) return
        CommonUtils2.copyAssetToFile(this, "font/subfont.otf", File(font))
    }

    private fun scanSavedFile(filePath: String) {
        MediaScannerConnection.scanFile(this, arrayOf(filePath), arrayOf("video/mp4"))
        { path, uri -> onScanComplete(path, uri) }
    }

    /**
     * Broadcasts the scanned uri, which can be null, through the scan-file intent.
     */
    private fun onScanComplete(path: String, uri: Uri?) {
        LogUtil.i("scan complete")
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.data = uri;
        App.context.sendBroadcast(mediaScanIntent);
    }

    /**
     * The SDK calls this from its own thread, so all handling is moved onto the UI thread.
     */
    override fun onFileTransEventCallback(
        event: Constants.NuiEvent,
        resultCode: Int,
        finish: Int,
        asrResult: AsrResult?,
        taskId: String?
    ) {
        Logger.debug("event=" + event + ", taskId = " + taskId + ", resultCode = " + resultCode)
        runOnUiThread { handleFileTransEvent(event, asrResult, this) }
    }

    private fun handleFileTransEvent(
        nuiEvent: Constants.NuiEvent,
        asrResult: AsrResult?,
        activity: SubtitlesActivity
    ) {
        when (nuiEvent) {
            // A final result replaces the sentences and drops the old stickers; splitting and view
            // creation continue on a background thread through reSplitSentences.
            Constants.NuiEvent.EVENT_FILE_TRANS_RESULT -> {
                if (asrResult != null) {
                    val aliAsrResult =
                        JsonUtils.fromJson(asrResult.asrResult, AliAsrResult::class.java) as AliAsrResult
                    sentencesList.clear()
                    sentencesList.addAll(aliAsrResult.flashResult.sentences)
                    markRectViews.clear()
                    reSplitSentences()
                }
                Logger.debug("result = " + asrResult?.asrResult)
            }

            // On a recognition error the busy animation is hidden, which lets the generate button
            // be pressed again.
            Constants.NuiEvent.EVENT_ASR_ERROR -> {
                hideProgress()
                findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility = View.GONE
                com.blankj.utilcode.util.ToastUtils.showShort("字幕识别失败")
                Logger.debug("error = " + asrResult?.asrResult)
            }

            else -> {}
        }
    }

    private fun showExportDialog() {
        hideProgress()
        ToFileDialog(this@SubtitlesActivity) { view -> saveTransResult(this, view) }.show()
    }

    /**
     * Saves the sentence texts, one per line, with the exported file's path and name, then starts
     * a media scan and closes the screen.
     */
    private fun saveTransResult(activity: SubtitlesActivity, view: View) {
        val transFile = TransFile()
        var transResult = ""
        for (sentence in sentencesList) {
            transResult += sentence.text + "\n"
        }
        transFile.transResult = transResult
        transFile.transStatus = 2
        transFile.mediaPath = targetFile
        transFile.createDate = System.currentTimeMillis()
        transFile.fileName = FileChecker.getFileName(targetFile)
        TransFileRepository.insertFiles(transFile)
        activity.scanSavedFile(targetFile)
        finish()
    }

    /**
     * 添加字幕块
     */
    private fun addMarkRect(sentences: AliSentences, index: Int) {
        val vSubtitle = TextView(this)
        vSubtitle.text = sentences.text
        vSubtitle.setSingleLine()
        vSubtitle.gravity = Gravity.CENTER
        vSubtitle.setTextColor(Color.parseColor("#333333"))
        vSubtitle.textSize = 14f
        vSubtitle.ellipsize = TextUtils.TruncateAt.END
        vSubtitle.setBackgroundColor(Color.WHITE)

        val offset = sentences.beginTime / videoView.duration.toFloat()
        vSubtitle.setOnClickListener { onSubtitleTextClicked(this, it) }
        val thumbnailSpan = (findViewById<LinearLayout>(R.id.subtitles_layout_frames).width - ScreenUtils2.getScreenWidth(this))
        val translationX = thumbnailSpan * offset
        val subDuration = (sentences.endTime - sentences.beginTime) / videoView.duration.toFloat()
        val width = thumbnailSpan * subDuration
        val layoutParams =
            RelativeLayout.LayoutParams(width.toInt(), RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutSubtitles.post {
            layoutSubtitles.addView(vSubtitle, layoutParams)
            vSubtitle.translationX = translationX + ScreenUtils2.getScreenWidth(this) / 2f
            //将每条字幕控件存储起来
            tvSubtitles.add(vSubtitle)
            layoutSubtitles.requestLayout()
            //判断字幕时间是否已经结束
            if (sentences == sentencesList[sentencesList.size - 1]) {
                //字幕生成结束
                hasSentencesComplete = true
                //隐藏动画
                findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility = View.GONE
            }
        }
        // The sticker is sized from the overlay frame's current width and height, so that frame
        // must already be laid out.
        val markRectView = TextStickerView(
            this,
            findViewById<FrameLayout>(R.id.subtitles_layout_mark).width,
            findViewById<FrameLayout>(R.id.subtitles_layout_mark).height,
            sentences.text
        )
        markRectView.layoutParams = FrameLayout.LayoutParams(-1, -1)
        markRectView.setListener(object : TextStickerView.StickerListener {
            override fun onPress() {
                pauseVideo()
            }

            override fun onDelete() {
                AnalyticsUtils.onEvent(this@SubtitlesActivity, "subtitles_delete")
                pauseVideo()
                // Confirming removes the sentence from all three lists and both views, keeping the
                // indices aligned.
                DeleteConfirmDialog(this@SubtitlesActivity, "该字幕") {
                    findViewById<FrameLayout>(R.id.subtitles_layout_mark).removeAllViews()
                    markRectViews.remove(markRectView)
                    layoutSubtitles.removeView(vSubtitle)
                    sentencesList.remove(sentences)
                    tvSubtitles.remove(vSubtitle)
                    findViewById<FrameLayout>(R.id.subtitles_layout_mark).requestLayout()
                }.show()

            }

            override fun onTap() {
                AnalyticsUtils.onEvent(this@SubtitlesActivity, "subtitles_edit")
                pauseVideo()
                // A rename updates the sticker, the sentence and its timeline block together, so
                // the export and the saved text both use the new words.
                val dialog = RenameDialog(this@SubtitlesActivity, markRectView.text)
                dialog.setCallback {
                    markRectView.setText(it)
                    sentences.text = it
                    //修改文本控件的文本
                    vSubtitle.text = it
                }
                dialog.show()
            }

        })
        markRectViews.add(markRectView)
    }

    private fun pauseVideo() {
        videoView.pause()
        playing = false
        // Unchecking the play box fires onPlayToggled, which calls pauseVideo once more; after
        // that the box is unchanged, so no further callback follows.
        findViewById<CheckBox>(R.id.subtitles_cb_play).isChecked = false
    }

    private fun onSubtitleTextClicked(activity: SubtitlesActivity, view: View) {
        pauseVideo()
    }

    /**
     * Loading the URI leads to onVideoPrepared; scrolling the strip reports its offset to
     * onProgressChanged.
     */
    private fun setupVideoListeners() {
        videoView.setVideoURI(Uri.parse(srcFile))
        playComplete = false
        videoView.setOnPreparedListener { mp -> onVideoPrepared(this, mp) }
        videoView.setOnCompletionListener { mp -> onVideoCompleted(this, mp) }
        videoView.setSeekCompleteListener { onSeekComplete(this) }

        svFrames.setListener { scrollX -> onProgressChanged(this, scrollX) }
    }

    private fun onVideoPrepared(
        activity: SubtitlesActivity,
        mp: MediaPlayer
    ) {
        Logger.debug("prepareVideo")

        //准备完成后判断播放状态如果暂停了则暂停
        if (!playing) pauseVideo()
        // videoWidth is still 0 only on the first prepare, so sizing, playback start and the
        // bit-rate probe run once.
        if (videoWidth == 0) {
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            initVideoContainer()
            checkBitRate()
        }
    }

    /**
     * Converts each sticker's on-screen rectangle to video pixels. With a view width of 1080 and a
     * video width of 1920, scaleFactor is 0.5625, so rect.left 270 becomes x 480. x and y are kept
     * between 1 and size − 1, and width and height are kept inside the frame. Times come from
     * sentencesList at the same index as the sticker.
     */
    private fun exportVideo() {
        AnalyticsUtils.onEvent(this, "subtitles_output")
        val rects: ArrayList<MarkRect> = ArrayList<MarkRect>()
        if (markRectViews.size == 0) {
            com.blankj.utilcode.util.ToastUtils.showShort("请先添加字幕")
            return
        }
        showProgress("正在导出", -1)
        videoView.pause()
        var index = 0
        for (view in markRectViews) {
            val scaleFactor: Float = view.viewWidth / videoWidth.toFloat()
            val rect: RectF = view.currentRect
            val markRect = MarkRect()
            var rectX = (rect.left / scaleFactor).toInt()
            rectX = if (rectX == 0) 1 else if (rectX >= videoWidth) videoWidth - 1 else rectX
            markRect.x = rectX
            var rectY = (rect.top / scaleFactor).toInt()
            rectY = if (rectY == 0) 1 else if (rectY >= videoHeight) videoHeight - 1 else rectY
            markRect.y = rectY
            var w = (rect.width() / scaleFactor).toInt()
            w = if (w >= videoWidth) videoWidth else w
            w = if (w + rectX >= videoWidth) videoWidth - rectX - 1 else w
            markRect.width = w
            var h = (rect.height() / scaleFactor).toInt()
            h = if (h >= videoHeight) videoHeight else h
            h = if (h + rectY >= videoHeight) videoHeight - rectY - 1 else h
            markRect.height = h
            markRect.text = view.text
            markRect.textSize = view.textSize / scaleFactor
            markRect.beginTime = sentencesList[index].beginTime
            markRect.endTime = sentencesList[index++].endTime
            rects.add(markRect)
        }
        // Video is re-encoded with the filters at bitRate, while the audio stream is copied
        // unchanged.
        val CMD_FORMAT = "-i %s -vf \"%s\" -b:v ${bitRate}k -acodec copy %s"
        val textMarkCmd: String = genTextMarkCmd(rects)
        val cmdText = String.format(
            CMD_FORMAT,
            srcFile,
            textMarkCmd,
            targetFile
        )
        Logger.debug(cmdText)
        FFmpeg.executeAsync(cmdText) { executionId, returnCode -> onFfmpegResult(this, executionId, returnCode) }
    }

    private fun onVideoCompleted(
        activity: SubtitlesActivity,
        mp: MediaPlayer
    ) {
        playComplete = true
        // Resetting the index makes the next highlight pass repaint from the start.
        currentSubtitleIndex = -1
        videoView.seekTo(0)
        findViewById<CheckBox>(R.id.subtitles_cb_play).isChecked = false
    }

    private fun onFfmpegResult(
        activity: SubtitlesActivity,
        executionId: Long,
        returnCode: Int
    ) {
        Logger.debug("executionId = $executionId,returnCode=$returnCode")
        // 0 means success and 255 a cancellation, following mobile-ffmpeg's return codes; only
        // success continues on the UI thread to the export dialog.
        if (returnCode == 0) {
            Logger.debug("Command execution completed successfully.")
            runOnUiThread { onExportFinished(this) }
        } else if (returnCode == 255) {
            Logger.debug("Command execution cancelled by user.")
        } else {
            val message = String.format(
                "Command execution failed with rc=%d and the output below.",
                returnCode
            )
            Logger.debug(message)
            com.blankj.utilcode.util.ToastUtils.showShort("导出失败")
            hideProgress()
        }
    }

    private fun onSeekComplete(activity: SubtitlesActivity) {
        pauseVideo()
        playComplete = false
        highlightSubtitle(videoView.currentPosition)
    }

    private fun onExportFinished(activity: SubtitlesActivity) {
        showExportDialog()
    }

    /**
     * Inverse of the progressRunnable mapping: scrollX 900 of 1800 px gives 0.5 * 10000 = 5000 ms.
     * Only a drag seeks; scrolls made while not touching only update the label and the highlight.
     */
    private fun onProgressChanged( activity: SubtitlesActivity,scrollX: Int) {
        val rate: Float = scrollX / (frameSize * maxFrames).toFloat()
        var curr = (rate * videoView.duration).toInt()
        if (svFrames.touching) {
            findViewById<CheckBox>(R.id.subtitles_cb_play).isChecked = false
            videoView.seekTo(curr)
        }
        // Clamped so the label never shows a time past the end.
        if (curr >= videoView.duration) {
            curr = videoView.duration
        }
        val text = "${simpleDateFormat.format(curr)}/${simpleDateFormat.format(videoView.duration)}"
        findViewById<TextView>(R.id.media_tv_time).text = text

        //高亮
        highlightSubtitle(curr)
    }

    private fun handleBack() {
        super.onBackPressed()
    }

    private fun reSplitSentences() {
        // Runs the split on the computation scheduler; splitSentencesByPunctuation posts its view
        // work back to the UI.
        io.reactivex.schedulers.Schedulers.computation().scheduleDirect { splitSentencesByPunctuation(this) }
    }

    private fun bindViews() {
        videoView = findViewById(R.id.subtitles_video_view)
        svFrames = findViewById(R.id.subtitles_sv_progress)
        layoutSubtitles = findViewById(R.id.subtitles_layout_sub)
        // Without a source path, setVideoView is never called and srcFile stays uninitialized.
        duration = intent.getLongExtra(EXTRA_DURATION, 0)
        val srcFile: String? = intent.getStringExtra(EXTRA_SRC_PATH)
        if (srcFile != null) {
            this.srcFile = srcFile
            setVideoView()
        }
        findViewById<CheckBox>(R.id.subtitles_cb_play).setOnCheckedChangeListener { buttonView, isChecked ->
            onPlayToggled(this, buttonView, isChecked)
        }
        findViewById<TextView>(R.id.media_tv_export).setOnClickListener {
            onOutputClicked(this, it)
        }
        findViewById<ImageView>(R.id.title_iv_back).setOnClickListener {
            onBackClicked(this, it)
        }
        findViewById<TextView>(R.id.subtitles_tv_gen).setOnClickListener {
            onSubtitleGenClicked(this, it)
        }
    }

    /**
     * Breaks each sentence at ASCII and full-width commas and periods, and at any underscore
     * already in the text, sharing its time among the pieces by character count. For "ab,cde" over
     * 0 to 1200 ms, "ab" gets 2/6 * 1200 = 400 ms (0 to 400) and "cde" starts at 401 and gets 600
     * ms. Empty pieces are skipped, so a sentence with empty text disappears. Pieces are inserted
     * where the original stood, keeping time order.
     */
    private fun splitSentencesByPunctuation(activity: SubtitlesActivity) {
        val reSplitSentences = ArrayList(sentencesList)
        for (sentence in sentencesList) {
            val text = sentence.text
            val idx = reSplitSentences.indexOf(sentence)
            val subTexts =
                text.replace(",", "_")
                    .replace(".", "_")
                    .replace("，", "_")
                    .replace("。", "_")
                    .replace("'", "’")
                    .split("_")
            val duration = sentence.endTime - sentence.beginTime
            var timeBegin = sentence.beginTime
            reSplitSentences.removeAt(idx)
            // 按顺序插入到原句子的位置
            var insertIndex = idx
            for (i in 0 until subTexts.size) {
                val newSubText = subTexts[i]
                if (TextUtils.isEmpty(newSubText)) continue
                val timeSpan = (1f * newSubText.length / text.length * duration).toInt()
                val newSentence =
                    AliSentences(timeBegin, timeBegin + timeSpan, newSubText)
                timeBegin += timeSpan + 1
                reSplitSentences.add(insertIndex++, newSentence)
            }
        }
        sentencesList = reSplitSentences
        findViewById<FrameLayout>(R.id.subtitles_layout_mark).post {
            addSubtitleViews(this)
        }
    }

    /**
     * After playback has ended, play rewinds to 0 before starting.
     */
    private fun onPlayToggled(
        activity: SubtitlesActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        if (isChecked) {
            playing = true
            if (playComplete) videoView.seekTo(0)
            playVideo()
        } else {
            pauseVideo()
        }
    }

    /**
     * Builds the views for each sentence in order, so the three lists line up by index.
     */
    private fun addSubtitleViews(activity: SubtitlesActivity) {
        for (i in 0 until sentencesList.size) {
            addMarkRect(sentencesList[i], i)
        }
        hideProgress()
    }

    /**
     * 翻译视频字幕
     */
    private fun initNuiSdk(isChinese: Boolean) {
        findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility = View.VISIBLE
        TtsTokenHelper.requestToken(object : TtsTokenHelper.TokenCallback {
            override fun onFailure() {
                runOnUiThread {
                    showConfigError()
                }
            }

            override fun onSuccess(aliToken: String) = runOnUiThread {
                applyToken(
                    this@SubtitlesActivity,
                    aliToken,
                    isChinese
                )
            }
        })
    }

    private fun showConfigError() {
        ToastUtils.show("配置加载失败")
        hideLoading()
        findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility = View.GONE
    }

    /**
     * Stores the token before genInitParams reads it. initialize returning 0 marks the SDK as
     * ready; only then does WAV extraction start, otherwise the error is shown and the animation
     * hidden.
     */
    private fun applyToken(activity: SubtitlesActivity, aliToken: String, isChinese: Boolean) {
        activity.token = aliToken
        activity.assetsPath = CommonUtils.getModelPath(activity)
        DeviceUtils.createDir(activity.assetsPath)
        activity.debugPath =
            CommonUtils2.getTransDataDir() + File.separator + "debug_" + System.currentTimeMillis()
        DeviceUtils.createDir(activity.debugPath)
        val initParams = activity.genInitParams(
            activity.assetsPath,
            activity.debugPath,
            if (isChinese) ConfigManager.getAliConfig().speedTrans.mandarin
            else ConfigManager.getAliConfig().speedTrans.english
        )
        if (this.nuiInstance.initialize(
                this,
                initParams,
                Constants.LogLevel.LOG_LEVEL_VERBOSE
            ) == 0
        ) {
            activity.nuiSdkInit = true
        }
        activity.nuiInstance.setParams(activity.genParams())
        if (activity.nuiSdkInit) {
            activity.startTransWav()
        } else {
            ToastUtils.show("配置加载失败")
            activity.hideLoading()
            activity.findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility = View.GONE
        }
    }

    private fun onBackClicked(activity: SubtitlesActivity, view: View) {
        activity.handleBack()
    }

    private fun onOutputClicked( activity: SubtitlesActivity,view: View) {
        activity.exportVideo()
    }

    /**
     * Refuses while a run is in progress or once sentences exist; in the dialog the primary action
     * picks Mandarin and the secondary one English.
     */
    private fun onSubtitleGenClicked(
        activity: SubtitlesActivity,
        view: View
    ) {
        if (activity.findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility == View.VISIBLE) {
            com.blankj.utilcode.util.ToastUtils.showShort("正在生成中")
            return
        }
        if (activity.sentencesList.size > 0) {
            com.blankj.utilcode.util.ToastUtils.showShort("字幕已生成")
            return
        }
        val noticeDialog = ActionDialog(activity)
        noticeDialog.setListener(object : ActionDialog.ActionListener {
            override fun onSecondary() {
                activity.initNuiSdk(false)
            }

            override fun onPrimary() {
                activity.initNuiSdk(true)
            }
        })
        noticeDialog.show()
    }

    private fun checkBitRate() {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(srcFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val trackCount: Int = extractor.getTrackCount()
        // The first video track that reports a bit rate wins, in kbit/s as the export command
        // takes it. With none, the default is kept.
        for (i in 0 until trackCount) {
            val format: MediaFormat = extractor.getTrackFormat(i)
            if (format.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                // For example, 8000000 bit/s becomes 8000.
                bitRate = format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000
                break
            }
        }
    }

    private fun setVideoView() {
        showLoading()
        genVideoFrames()
    }

    private fun showEditDialog(subtitleRectView: TextStickerView) {
    }

    private fun checkPermission() {
        // request emits one combined result, true only when all three permissions are granted;
        // then the font and SDK assets are copied.
        RxPermissions(this).request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        ).subscribe(object : Observer<Boolean> {
            fun onPermissionResult(granted: Boolean) {
                if (!granted) {
                    ToastUtils.show("需要开启录音权限")
                    finish()
                } else {
                    copyAssetsData()
                }
            }

            override fun onNext(t: Boolean) {
                onPermissionResult(t)
            }

            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
        })
    }

    /**
     * mHandler and targetFile are set before bindViews, which starts loading the video;
     * permissions are requested last.
     */
    override fun initView() {
        super.initView()
        StatusBarUtils.setDarkMode(this, false)
        mHandler = Handler(Looper.getMainLooper())

        targetFile = getDefaultOutputFile()
        bindViews()
        checkPermission()
    }

    override fun ffmpegComplete() {
        // Transcription continues only while the screen is resumed; a WAV over 100 * 1024 * 1024
        // bytes closes the screen instead.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            updateProgress(100)
            if (FileChecker.getFileSize(File(wavPath)) > 100 * 1024 * 1024) {
                com.blankj.utilcode.util.ToastUtils.showShort("文件过大，请重新选择")
                finish()
                return
            }
            hideProgress()
            startGenSubtitle()
        }
    }

    override fun ffmpegError() {
        hideProgress()
        findViewById<LottieAnimationView>(R.id.subtitles_lottie).visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    companion object {
        private const val EXTRA_SRC_PATH: String = "SRC_PATH"
        private const val EXTRA_DURATION: String = "DURATION"
        /**
         * Starts the screen with the source path and its duration in milliseconds as extras.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, SubtitlesActivity::class.java)
            intent.putExtra(EXTRA_SRC_PATH, srcPath)
            intent.putExtra(EXTRA_DURATION, duration)
            context.startActivity(intent)
        }
    }
}
