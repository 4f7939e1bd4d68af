/*
 * Provides the shared base for the audio visualizer views: it reads styled attributes, owns a
 * MusicPlayer and a VisualizerController, and redraws whenever new waveform bytes arrive. Data
 * flows from playResource or playUri to the player, whose prepare callback calls onPrepare, which
 * starts the visualizer on the player's audio session. The visualizer pushes bytes into
 * onWaveform, which stores them and invalidates, and onDraw then hands the canvas to the
 * subclass's drawVisual. Subclasses share the public paint, bounds, center and bar fields, which
 * onLayout and init keep current. The constructor must read attributes before init, because init
 * copies color and barCount into the paint and the visualizer.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zjy.obsazo.R;

import app.log.Logger;
import app.player.MusicPlayer;
import app.player.PrepareListener;
import app.visualizer.AudioDataListener;
import app.visualizer.VisualizerController;

/**
 * Base Audio Visualizer View
 */
public abstract class AudioVisualizerView extends View implements PrepareListener, AudioDataListener {

    // 音频播放器
    public MusicPlayer player;

    // 音频可视化控制器
    public VisualizerController visualizer;

    // 绘制画笔
    public Paint paint;

    // 绘制区域(高度减去50)
    public RectF bounds;

    // path | 波形路径
    public Path path;

    // 控件中心点X坐标
    public float centerX;

    // 控件中心点Y坐标
    public float centerY;

    // 单条宽度
    public float barWidth;

    // color | 绘制颜色
    public int color;

    // 长度条数
    public int barCount;

    // 相邻两条之间间隔
    public float barSpacing;

    // 振幅
    public float amplitude;

    // 波形数据
    public byte[] waveform;

    // 是否绘制
    public boolean enabled = true;

    //获取自定义属性
    private void loadAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Values come from the D3 styleable, falling back to the defaults below when an attribute
        // is absent from the layout and theme.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.D3, defStyleAttr, 0);
        try {
            color = ta.getColor(R.styleable.D3_waveColor, Color.WHITE);
            // Defaults give 60 bars, amplitude 1 and 12 px spacing, since getDimension returns its
            // fallback unscaled.
            barCount = ta.getInteger(R.styleable.D3_barCount, 60);
            amplitude = ta.getFloat(R.styleable.D3_amplitude, 1);
            barSpacing = ta.getDimension(R.styleable.D3_barSpacing, 12);
            // Runs while the subclass is still inside its super constructor, so subclass field
            // initializers have not yet run and would later overwrite anything set here.
            applyAttributes(ta);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The TypedArray is recycled even when reading throws; on failure the fields keep
            // whatever values were read before the exception.
            ta.recycle();
        }
    }

    @Override
    public void onWaveform(byte[] waveform) {
        // While paused, new frames are dropped and the last stored waveform stays on screen.
        if (!enabled) return;
        this.waveform = waveform;
        invalidate();
    }

    public AudioVisualizerView(Context context) {
        this(context, null);
    }

    public AudioVisualizerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioVisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 开始播放
     *
     * @param resId 音频资源id
     */
    public void playResource(int resId) {
        if (player != null) {
            player.playResource(resId);
        }
    }

    /**
     * 开始播放
     *
     * @param path 音频地址
     */
    public void playUri(String path) {
        if (player != null) {
            player.playUri(path);
        }
    }

    /**
     * 暂停绘制
     */
    public void pause() {
        enabled = false;
    }

    /**
     * 恢复绘制
     */
    public void resume() {
        enabled = true;
    }

    /**
     * 初始化
     */
    public void init() {
        // 初始化画笔
        barWidth = 5;
        // barWidth 5 is only the start value; the subclasses recompute it on every draw.
        paint = new Paint();
        paint.setStrokeWidth(barWidth);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
        bounds = new RectF();
        path = new Path();
        // 音频播放器 设置监听
        player = new MusicPlayer(getContext());
        player.setListener(this);
        // 绑定音频可视化控制器(波形数据通过Listener流入本类)
        visualizer = new VisualizerController();
        // This view receives the waveform callbacks, and barCount is passed so the controller
        // knows how many bars are drawn.
        visualizer.setListener(this);
        visualizer.setBarCount(barCount);
    }

    /**
     * 启动可视化
     */
    public void startVisualizer(int audioSessionId) {
        try {
            visualizer.start(audioSessionId);
        } catch (Exception e) {
            // Failures, such as an invalid session id, are only logged.
            Logger.error(e.getMessage());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (visualizer != null) {
            // The visualizer is released before the player whose audio session it reads.
            visualizer.release();
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * 绘制
     *
     * @param canvas canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first waveform arrives, so subclasses may assume a non-null
        // array.
        if (waveform == null) return;
        drawVisual(canvas);
    }

    /**
     * 绘制
     *
     * @param canvas canvas
     */
    public abstract void drawVisual(Canvas canvas);

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bottom 50 px are left out of the drawing area; for a 500 x 500 view, bounds is 500 x
        // 450 and the center is (250, 225).
        bounds.set(0, 0, getWidth(), getHeight() - 50);
        centerX = bounds.width() / 2;
        centerY = bounds.height() / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        // Only an exact size is honoured; wrap_content or any AT_MOST limit yields 500 px, even
        // when the limit is smaller.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = 500;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = 500;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepare() {
        // 音频准备就绪后启动可视化
        try {
            // Any failure here, including a missing player, is caught and logged, so a bad session
            // id never reaches the caller.
            int audioSessionId = player.getAudioSessionId();
            visualizer.start(audioSessionId);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * color 颜色变化
     *
     * @param color color
     */
    public void setColor(int color) {
        this.color = color;
        // Drawing reads the paint, not the color field, so the paint must be updated too for a
        // change to show.
        paint.setColor(color);
    }

    /**
     * 设置自定义属性时调用
     *
     * @param ta TypedArray
     */
    public abstract void applyAttributes(TypedArray ta);
}
