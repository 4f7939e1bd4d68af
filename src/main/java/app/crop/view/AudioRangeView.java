/*
 * Custom view for choosing a time range inside an audio clip of known duration. Two drag handles
 * bound the selection over a drawn waveform, and the areas outside the range are dimmed.
 * onSizeChanged turns startTime and endTime into handle x positions with timeToX. During a drag,
 * onTouchEvent moves startX or endX, and updateRange converts that position back to milliseconds
 * and reports it through onRangeChanged. onRangeFinished fires on finger up. The selection is kept
 * at least one second wide, and clips shorter than 1100 ms cannot be dragged at all.
 */
package app.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.tracking.ScreenUtils2;
import app.tracking.ToastUtils;

import com.ft.texttrans.R;

public class AudioRangeView extends View {


    private int viewWidth;
    private int viewHeight;
    /**
     * Right edge of the start handle in pixels; the start handle is drawn to the left of this x.
     */
    private int startX;
    /**
     * Left edge of the end handle in pixels; the end handle is drawn to the right of this x.
     */
    private int endX;
    private String filePath;
    private int durationMs;
    private int handleY;
    private Drawable leftHandle;
    private Drawable rightHandle;
    /**
     * Pixel distance worth one second of audio. It is the smallest gap kept between startX and
     * endX while dragging.
     */
    private int minWidth;
    private int handleWidth;
    private int handleHeight;
    private long endTime;
    private boolean draggingStart;
    private boolean draggingEnd;
    private int halfPixel;
    private int verticalPadding;
    /**
     * ARGB semi-transparent black used to dim the areas outside the selection.
     */
    private int color = 0x80000000;
    /**
     * X of the previous touch event, so that each ACTION_MOVE applies only the distance moved
     * since then.
     */
    private float lastTouchX;
    private RangeChangeListener listener;
    private Drawable bgDrawable;
    /**
     * Track width left after removing both handle columns and the paddings; it maps onto
     * 0..durationMs.
     */
    private int usableWidth;
    private final int flagY = 1;
    private final int flagZ = 1;
    private int waveWidth;
    private int waveHeight;
    private Paint waveformPaint;
    private long startTime;
    /**
     * How far the background drawable reaches under each handle column.
     */
    private int handleInset = ScreenUtils2.dp2px(8f);
    private Rect contentRect;
    private Paint fillPaint;


    public AudioRangeView(Context context) {
        this(context, null);
    }

    public AudioRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        halfPixel = ScreenUtils2.dp2px(0.5f);
        verticalPadding = ScreenUtils2.dp2px(8f);
        init(context);
    }

    /**
     * Turns the dragged handle's x into milliseconds. For example, with handleWidth 30, padding 0,
     * usableWidth 600 and a duration of 60000, startX 330 gives (330-30)/600*60000 = 30000. If the
     * range drops below 1000 ms, the moved end is set exactly 1000 ms from the other end.
     */
    private void updateRange() {
        if (durationMs == 0 || usableWidth == 0) {
            return; // 避免除零错误
        }

        long startTimeMs = 0;
        long endTimeMs = 0;
        if (draggingStart) {
            startTime = startTimeMs = (long) ((startX - handleWidth - getPaddingLeft()) * 1.0F / usableWidth * durationMs);
            if((endTime - startTimeMs) < 1000){
                showWarning();
                startTime = endTime - 1000;
            }
        } else {
            endTime = endTimeMs = (long) ((endX - handleWidth - getPaddingLeft()) * 1.0F / usableWidth * durationMs);
            if((endTimeMs - startTime) < 1000){
                showWarning();
                endTime = startTime + 1000;
            }
        }

        if (listener != null) {
            // 传递更新后的时间范围给外部监听
            listener.onRangeChanged(draggingStart, startTime, endTime);
        }
    }


    private void drawHandles(Canvas canvas) {
        drawHandle(canvas, draggingStart ? rightHandle : leftHandle);
        drawEndHandle(canvas, draggingEnd ? rightHandle : leftHandle);
    }

    private void drawBackground(Canvas canvas) {
        bgDrawable.draw(canvas);
    }

    private void drawHandle(Canvas canvas, Drawable handle) {
        handle.setBounds(startX - handleWidth, handleY,
                startX, handleY + handleHeight);
        handle.draw(canvas);
    }

    private void drawWaveform(Canvas canvas) {
        waveWidth = viewWidth - handleWidth;
        waveHeight = viewHeight - verticalPadding * 2;
        // The waveform is decorative and never read from the file. It draws one vertical line
        // every 2 px, inset top and bottom by (sin(i*i)/2+0.5)*waveHeight/2. The inset runs from 0
        // (a full-height line) to waveHeight/2 (a zero-length line).
        for (int i = 0; i < (waveWidth - handleWidth)/2; i++) {
            double amplitude = (Math.sin(i*i)/ 2 + 0.5) * waveHeight /2;
            canvas.drawLine(handleWidth + i*2, (float)( verticalPadding+amplitude),
                    handleWidth + i*2, (float) (viewHeight - verticalPadding - amplitude), waveformPaint);
        }
    }

    private void drawEndHandle(Canvas canvas, Drawable handle) {
        handle.setBounds(endX, handleY,
                endX + handleWidth, handleY + handleHeight);
        handle.draw(canvas);
    }

    private void drawMask(Canvas canvas) {
        fillPaint.setColor(color);
        // Dims from the left track edge to the start handle's left edge, and from the end handle's
        // right edge to the right track edge. The handles themselves stay undimmed; when startX
        // sits at the left clamp, the first rectangle is empty.
        canvas.drawRect(handleWidth + getPaddingLeft(), verticalPadding, startX - handleWidth, viewHeight - verticalPadding, fillPaint);
        canvas.drawRect(endX + handleWidth, verticalPadding, viewWidth - handleWidth - getPaddingRight(), viewHeight - verticalPadding, fillPaint);
    }

    private void init(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        waveformPaint = new Paint();
        waveformPaint.setStrokeWidth(1f);
        waveformPaint.setAntiAlias(true);
        waveformPaint.setColor(Color.parseColor("#1D6EFF"));
        leftHandle = getResources().getDrawable(R.drawable.e2);
        rightHandle = getResources().getDrawable(R.drawable.e2);
        bgDrawable = getResources().getDrawable(R.drawable.rd);

        int w = leftHandle.getIntrinsicWidth();
        int h = leftHandle.getIntrinsicHeight();
        this.handleHeight = ScreenUtils2.dp2px(60f);
        // Handle height is fixed at 60dp, and the width keeps the drawable's aspect ratio. For
        // example, a drawable 20 wide and 60 high gives a width of 60dp*20/60 = 20dp.
        this.handleWidth = (int) (handleHeight * ((float) w / h));
    }

    public void showWarning() {
        ToastUtils.show("剪裁后的音频长度不能少于一秒，请重新调整");
    }

    public interface RangeChangeListener {
        void onRangeChanged(boolean isStart, long start, long end);

        void onRangeFinished(long start, long end);
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSource(String filePath, int durationMs, long startTime, long endTime) {
        this.filePath = filePath;
        this.durationMs = durationMs;
        this.startTime = startTime;
        // Clips under 1100 ms ignore the given endTime and select up to the end of the clip.
        // onTouchEvent refuses to drag such clips.
        if (durationMs < 1100) {
            this.endTime = durationMs;
        } else {
            this.endTime = endTime;
        }
    }

    public int timeToX(long time) {
        // A time equal to the full duration maps straight to the right track edge, the same bound
        // the end handle is clamped to.
        if (time == durationMs) {
            return viewWidth - handleWidth - getPaddingRight();
        }
        // For example, with handleWidth 30, padding 0, usableWidth 600 and a duration of 60000, a
        // time of 30000 gives 30 + 0.5*600 = 330.
        return (int) (handleWidth + time * 1.0F / durationMs * usableWidth) + getPaddingLeft();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are painted in order: waveform, then background drawable, mask and handles. Each
        // later layer covers the earlier ones.
        drawWaveform(canvas);
        drawBackground(canvas);
        drawMask(canvas);
        drawHandles(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Height is forced to 58dp whatever the height spec says; the width follows the parent's
        // measurement.
        viewHeight = ScreenUtils2.dp2px(58F);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 只在宽度变化时重新计算
        if (w != oldw) {
            // The 8dp value set in the constructor is replaced here by 18% of the view height.
            verticalPadding = (int) (viewHeight * 0.18F);

            final int pL = getPaddingLeft();
            final int pR = getPaddingRight();
            usableWidth = viewWidth - handleWidth * 2 - pL - pR;
            // Handle positions come from the stored times at this point only, so they reflect
            // setSource only if it ran before this width change.
            startX = timeToX(startTime);
            endX = timeToX(endTime);

            // 计算最小可选区域宽度
            if (durationMs != 0) {
                // For example, a viewWidth of 660 and a duration of 60000 give minWidth =
                // 660*1000/60000 = 11 px.
                minWidth = (int) (viewWidth * 1000L / durationMs);
            }

            handleY = (viewHeight - handleHeight) / 2;

            // With handleWidth 30 and handleInset 24 px, the background starts at x = 6, reaching
            // under the handle column.
            int bgLeft = handleWidth - handleInset;
            // 内容矩形（基于handleInset偏移）
            contentRect = new Rect(
                    pL + bgLeft,
                    0,
                    viewWidth - bgLeft - pR,
                    viewHeight
            );

            bgDrawable.setBounds(contentRect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        // Stops parent scroll containers from taking over the gesture while a handle is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                draggingStart = draggingEnd = false;

                // Each hit zone is two handle widths wide: to the left of startX for the start
                // handle, and to the right of endX for the end handle. Where the two overlap, the
                // start handle wins.
                boolean isNearStart = startX - handleWidth * 2 < x && x < startX;
                boolean isNearEnd = endX < x && x < endX + handleWidth * 2;

                if (isNearStart) {
                    draggingStart = true;
                } else if (isNearEnd) {
                    draggingEnd = true;
                }
                invalidate();
                // Returning false on ACTION_DOWN means the rest of this gesture is not delivered,
                // so short clips only show the warning.
                if(durationMs < 1100){
                    showWarning();
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // lastTouchX was stored on ACTION_DOWN, so the first move is measured from the
                // press point.
                float delta = x - lastTouchX;
                if(delta != 0){
                if (draggingStart) {
                    startX = (int) (startX + delta);
                    // The start handle is clamped to the left track edge, then to at least
                    // minWidth left of endX.
                    if (startX < handleWidth + getPaddingLeft()) {
                        startX = handleWidth + getPaddingLeft();
                    }
                    if (startX > endX - minWidth) {
                        startX = endX - minWidth;
                    }
                    updateRange();
                    invalidate();
                } else if (draggingEnd) {
                    endX = (int) (endX + delta);
                    // The end handle is kept at least minWidth right of startX, then clamped to
                    // the right track edge. The edge clamp runs last, so it wins if the two
                    // conflict.
                    if (endX < startX + minWidth) {
                        endX = startX + minWidth;
                    }
                    if (endX > viewWidth - handleWidth - getPaddingRight()) {
                        endX = viewWidth - handleWidth - getPaddingRight();
                    }
                    updateRange();
                    invalidate();
                }
                }
                break;

            case MotionEvent.ACTION_UP:

                // 确保在手指抬起后触发通知
                if (listener != null) {
                    // Reports the last times set by setSource or updateRange, even if nothing
                    // moved during the gesture.
                    listener.onRangeFinished(startTime, endTime);
                }
                break;
        }
        lastTouchX = x;
        return true;
    }

    public void setOnRangeChangeCallBack(RangeChangeListener listener) {
        this.listener = listener;
    }
}
