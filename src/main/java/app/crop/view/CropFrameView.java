/*
 * Draws a horizontal crop window over a dimmed overlay, with bitmap handles on its left and right
 * edges and a yellow vertical scan line inside it, and lets the user resize the window and move
 * the line by touch. onSizeChanged builds every paint, bitmap and rectangle and resets the window
 * to the full view, so it must run before onDraw, onTouchEvent or setFrameX. onTouchEvent
 * hit-tests the press against the handles and the line, updates cropRect and frameLine while
 * dragging or on a tap, reports each change through CropListener or FrameListener, and requests a
 * redraw; onDraw only renders the current state. Both listeners are called without null checks, so
 * they must be set before touch input.
 */
package app.crop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.ft.texttrans.R;

import app.tracking.ScreenUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 裁切扫描框
 */
public class CropFrameView extends View {
    // 触摸区域标识
    public static final int HIT_NONE = 0;

    /**
     * Marks ints that must be one of the HIT_ constants; SOURCE retention means only lint checks
     * it, nothing exists at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ HIT_NONE, HIT_LEFT, HIT_RIGHT, HIT_FRAME})
    public @interface HitArea {}

    public static final int HIT_LEFT = 1;
    public static final int HIT_RIGHT = 2;
    public static final int HIT_FRAME = 3;

    // 无旋转
    public static final int NO_ANGLE = -1024;
    // 90°旋转
    public static final int ANGLE_90 = 90;

    /**
     * NO_ANGLE is the sentinel getRotateAngle returns whenever no rotation applies.
     */
    @IntDef({ANGLE_90, NO_ANGLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateAngle {}

    private CropListener cropListener; // 裁切框改变监听回调
    private FrameListener frameListener; // 扫描区域改变监听回调

    /**
     * Holds the latest x of the current gesture; during DOWN and MOVE it is clamped to [0,
     * viewWidth] before hitTest and the drag logic read it.
     */
    private float touchX; // 触摸的X坐标
    private float downX; // down时的x坐标
    /**
     * Set true only by an ACTION_MOVE; ACTION_UP treats a gesture that never moved as a tap.
     */
    private boolean moved = false; // 是否移动
    private boolean canDrag = false; // 是否可以拖拽

    private int viewWidth; // 当前控件宽度
    private int viewHeight; // 当前控件高度

    /**
     * Set once on ACTION_DOWN and kept for the whole gesture, so a drag stays attached to the part
     * first pressed even if the finger leaves its zone.
     */
    public @HitArea int touchMode = HIT_NONE;
    private float tolerance = 0; // 触摸判定的容差范围

    private float[] cornerRadiiX; // 扫描框圆角弧度
    private float[] cornerRadiiY; // 扫描框圆角弧度

    /**
     * Extra gap kept between the two handles while dragging, set through setLimitDis; 0 until
     * then.
     */
    private float limitDistance; // 拖拽时裁切框的最小限定距离

    private PaintFlagsDrawFilter drawFilter; // 抗锯齿滤镜
    private Paint clearPaint; // 清除裁切框区域画笔
    private Paint strokePaint; // 框边缘画笔
    private Paint grayPaint; // 灰色圆头画笔
    private Paint borderPaint; // 绘制上下边框线画笔
    private Paint bitmapPaint; // 绘制手柄图片画笔
    private Paint framePaint; // 绘制扫描区域画笔

    /**
     * View-sized offscreen layer, refilled every frame so the crop hole can be cut out with a
     * CLEAR paint before it is drawn onto the view.
     */
    private Bitmap cacheBitmap; // 图形裁切层

    private Canvas cacheCanvas; // 重新绘制Bitmap的画布

    private RectF cropRect; // 裁切框区域

    /**
     * Handles are drawn handleWidth wide (half of 40dp) and as tall as the window; handleWidth
     * also pads the border lines and the scan line limits.
     */
    private int handleSize = ScreenUtils2.dp2px(40); // 手柄尺寸
    private int handleWidth = handleSize / 2; // 手柄宽度
    private Bitmap leftHandle; // 左侧裁切框手柄
    private Rect leftHandleSrc; // 左侧手柄源位置
    private RectF leftHandleRect; // 左侧手柄显示位置
    private Bitmap rightHandle; // 右侧裁切框手柄
    private Rect rightHandleSrc; // 右侧手柄源位置
    private RectF rightHandleRect; // 右侧手柄显示位置

    /**
     * Zero-width vertical line: left always equals right and it spans the full view height.
     */
    private RectF frameLine; // 扫描框的可拖动的X轴坐标

    private int frameWidth = ScreenUtils2.dp2px(4); // 扫描线宽度

    private Path clipPath; // 裁切区域路径

    public CropFrameView(Context context) {
        super(context);
    }

    public CropFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CropFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CropFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 判断触摸的位置
     */
   private @HitArea int hitTest() {
       // Zones are tested in order left, right, frame, so where tolerances overlap the left handle
       // wins; targets are the inner edge of the left handle, the middle of the right handle and a
       // point frameWidth right of the line.
       if (isNear(touchX, cropRect.left + handleWidth)) {
          return HIT_LEFT;
       } else if (isNear(touchX, cropRect.right - handleWidth / 2f)) {
          return HIT_RIGHT;
       } else if (isNear(touchX, frameLine.left + frameWidth)) {
         return HIT_FRAME;
       }
       return HIT_NONE;
    }

    /**
     * Pins value to [0, max]; e.g. with max 1000, -5 gives 0 and 1200 gives 1000.
     */
    private float clamp(float value, float max) {
        if (value < 0) {
            return 0;
        }

        if (value > max) {
            return max;
        }

        return value;
    }

    /**
     * True only when the width or height of the new box differs from oldRect's by more than 0.001,
     * so a pure shift returns false.
     */
    private boolean isSizeChanged(RectF oldRect, float newLeft, float newTop, float newRight, float newBottom) {
        return Math.abs((newRight - newLeft) - (oldRect.right - oldRect.left)) > 0.001
                || Math.abs((newBottom - newTop) - (oldRect.bottom - oldRect.top)) > 0.001;
    }

    /*
     * 获取旋转角度
     */
    public @RotateAngle int getRotateAngle() {
        // ANGLE_90 needs the window inside the view, touchX within its horizontal span, full
        // height and less than full width; e.g. view 1000 x 200 with window 100..900 x 0..200
        // gives ANGLE_90, the full view gives NO_ANGLE.
        if (isOutOfBounds()) {
            return NO_ANGLE;
        }

        if (!cropRect.contains(touchX, cropRect.top)) {
            return NO_ANGLE;
        }

        if ((cropRect.right - cropRect.left == viewWidth) &&
                (cropRect.bottom - cropRect.top == viewHeight)) {
            return NO_ANGLE;
        } else if ((cropRect.right - cropRect.left != viewWidth) &&
                (cropRect.bottom - cropRect.top == viewHeight)) {
           return ANGLE_90;
        } else {
            return NO_ANGLE;
        }
    }

    /**
     * True when the line sits within 2 px of cropRect.left + 20dp + frameWidth/2, the spot a
     * left-handle drag puts it since handleWidth is half of 40dp; false before onSizeChanged.
     */
    public boolean isFrameAligned() {
        if (frameLine != null && cropRect != null)
            return Math.abs(frameLine.left - frameWidth / 2f - cropRect.left - ScreenUtils2.dp2px(20)) < 2;
        return false;
    }

    /**
     * Inclusive test: a distance of exactly tolerance still counts as near.
     */
    public boolean isNear(float a, float b) {
        return Math.abs(a - b) <= tolerance;
    }

    /**
     * Uses straight-line distance; e.g. (0,0) and (30,40) are 50 apart, so they are near only when
     * tolerance is at least 50.
     */
    public boolean isNearPoint(PointF a, PointF b) {
        float dx = Math.abs(a.x - b.x);
        float dy = Math.abs(a.y - b.y);
        return Math.pow(dx * dx + dy * dy, 0.5) <= tolerance;
    }

    /**
     * 两侧各留出20dp后的距离
     */
    public float getOriginOvalDistance() {
        // Based on screen width, not view width; returns 0 until onSizeChanged has created
        // cropRect.
        if (cropRect == null)
            return 0;
        return ScreenUtils2.getScreenWidth(getContext()) - ScreenUtils2.dp2px(20) * 2;
    }

    /**
     * 判断裁切框是否超出控件范围
     */
    public boolean isOutOfBounds() {
        // Edges lying exactly on the view border count as inside.
        return cropRect.left < 0 || cropRect.right > viewWidth ||
                cropRect.top < 0 || cropRect.bottom > viewHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制灰色蒙层
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        cacheCanvas.drawColor(Color.parseColor("#80000000"));
        // CLEAR zeroes the overlay pixels under cropRect, so the window shows what lies beneath
        // the view undimmed while the rest stays darkened.
        cacheCanvas.drawRect(cropRect, clearPaint);
        strokePaint.getStrokeWidth();
        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        // 绘制左侧把手
        leftHandleRect.set(cropRect.left, cropRect.top, cropRect.left + handleWidth, cropRect.bottom);
        // Turns on antialiasing and bitmap filtering for the handle bitmaps, which are scaled from
        // their source size to handleWidth by the window height.
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(leftHandle, leftHandleSrc, leftHandleRect, bitmapPaint);

        // 绘制右侧把手
        rightHandleRect.set(cropRect.right - handleWidth, cropRect.top, cropRect.right, cropRect.bottom);
        canvas.drawBitmap(rightHandle, rightHandleSrc, rightHandleRect, bitmapPaint);

        // 绘制上下两条
        canvas.drawLine(cropRect.left + handleWidth, cropRect.top, cropRect.right - handleWidth, cropRect.top, borderPaint);
        // Both border lines stop at the inner handle edges, so they do not run over the handle
        // bitmaps.
        canvas.drawLine(cropRect.left + handleWidth, cropRect.bottom, cropRect.right - handleWidth, cropRect.bottom, borderPaint);

        // 绘制扫描线
        canvas.drawLine(frameLine.left, frameLine.top, frameLine.right, frameLine.bottom, framePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        cornerRadiiY = new float[] {0,0, 60, 60, 60, 60, 0, 0};
        cornerRadiiX = new float[] {60, 60, 0,0, 0, 0, 60, 60};

        viewWidth = w;
        viewHeight = h;

        // One fifth of the shorter side; e.g. a 1000 x 200 view gives a 40 px touch tolerance.
        tolerance = Math.min(w, h) / 5f;

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLEAR the colour does not matter: anything this paint draws becomes fully
        // transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        // The stroke width stores handleWidth and is read again below to place the first scan
        // line.
        strokePaint.setStrokeWidth(handleWidth);
        strokePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(ScreenUtils2.dp2px(6));
        borderPaint.setStyle(Paint.Style.FILL);

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(Color.parseColor("#333333"));
        grayPaint.setStrokeWidth(ScreenUtils2.dp2px(3));
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(Color.parseColor("#FFE700"));
        framePaint.setStrokeWidth(frameWidth);
        framePaint.setStyle(Paint.Style.FILL);

        // Re-created on every size change to match the view; Bitmap.createBitmap rejects a zero
        // width or height.
        cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);

        cropRect = new RectF();
        // Every size change resets the window to the whole view, dropping earlier drags.
        cropRect.set(0, 0, viewWidth, viewHeight);

        frameLine = new RectF();
        // Starts the line at handleWidth + frameWidth/2, the same place a left drag to x 0 would
        // put it.
        frameLine.set(strokePaint.getStrokeWidth() + frameWidth / 2f, 0,
                strokePaint.getStrokeWidth() + frameWidth / 2f, viewHeight);

        clipPath = new Path();

        leftHandle = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.W1);
        // Source rect covers the whole bitmap, so the full image is scaled into the handle rect in
        // onDraw.
        leftHandleSrc = new Rect(0, 0, leftHandle.getWidth(), leftHandle.getHeight());
        leftHandleRect = new RectF();

        rightHandle = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.X1);
        rightHandleSrc = new Rect(0, 0, rightHandle.getWidth(), rightHandle.getHeight());
        rightHandleRect = new RectF();

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        // Every path returns true, which the framework needs on ACTION_DOWN to keep sending MOVE
        // and UP for the gesture.
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The hit zone is chosen only here, from the press position.
                touchMode = hitTest();

                if (touchMode != HIT_NONE) {
                    canDrag = true;
                } else {
                    // Away from the zones, canDrag is true only when the window is a full-height
                    // strip narrower than the view and the press lies within it.
                    canDrag = getRotateAngle() != NO_ANGLE;
                }

                // No break: DOWN runs the MOVE logic too, so pressing a handle moves that edge to
                // the finger at once.
                moved = false;
                // 按下时继续执行移动逻辑
            case MotionEvent.ACTION_MOVE:
                touchX = clamp(touchX, viewWidth);
                // Only a real move counts; a press that falls through from DOWN leaves moved false.
                moved = action == MotionEvent.ACTION_MOVE;
                // 根据触摸区域处理拖拽
                switch (touchMode) {
                    case HIT_LEFT:
                        if (canDrag) {
                            // Keeps two handle widths plus limitDistance between the edges; e.g.
                            // handleWidth 50, limit 100, right 800 lets the left edge follow only
                            // while touchX < 600, and a blocked step changes nothing and sends no
                            // callback.
                            if (touchX + handleWidth * 2 + limitDistance >= cropRect.right) {
                                // 达到边界，禁止操作
                                break;
                            }

                            cropRect.set(touchX, cropRect.top, cropRect.right, cropRect.bottom);
                            // The scan line follows the left edge, sitting just right of the left
                            // handle.
                            frameLine.set(touchX + handleWidth + frameWidth / 2f, 0, touchX + handleWidth + frameWidth / 2f, viewHeight);
                            cropListener.onCropChanged(touchX, cropRect.right, true);
                        }
                        break;
                    case HIT_RIGHT:
                        if (canDrag) {
                            // Mirror of the left guard: the right edge stays two handle widths
                            // plus limitDistance right of the left edge.
                            if (touchX - handleWidth * 2 - limitDistance <= cropRect.left) {
                                // 达到边界，禁止操作
                                break;
                            }

                            cropRect.set(cropRect.left, cropRect.top, touchX, cropRect.bottom);
                            frameLine.set(touchX - handleWidth - frameWidth / 2f, 0, touchX - handleWidth - frameWidth / 2f, viewHeight);
                            cropListener.onCropChanged(cropRect.left, touchX, false);
                        }
                        break;
                    case HIT_FRAME:
                        // Keeps the line strictly between the inner handle edges, allowing for
                        // half its width; e.g. left 0, right 800, handleWidth 50, frameWidth 8
                        // allows 54 < x < 746.
                        if (touchX <= cropRect.left + handleWidth + frameWidth / 2f || touchX + frameWidth / 2f >= cropRect.right - handleWidth) {
                            // 达到边界，禁止操作
                            break;
                        }
                        frameLine.set(touchX, 0, touchX, viewHeight);
                        frameListener.onFrameMoved(touchX, cropRect.right);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Tap handling runs only when no MOVE occurred; touchX here is the raw UP position
                // and is not clamped.
                if (!moved) {
                    // 触摸的是左侧或右侧区域
                    if (touchX < cropRect.left) {
                        // 直接移动位置,使其贴边
                        cropRect.set(touchX, cropRect.top, cropRect.right, cropRect.bottom);
                        frameLine.set(touchX + handleWidth + frameWidth / 2f, 0, touchX + handleWidth + frameWidth / 2f, viewHeight);
                        cropListener.onCropChanged(touchX, cropRect.right, true);
                    } else if (touchX > cropRect.right) {
                        cropRect.set(cropRect.left, cropRect.top, touchX, cropRect.bottom);
                        frameLine.set(touchX - handleWidth - frameWidth / 2f, 0, touchX - handleWidth - frameWidth / 2f, viewHeight);
                        cropListener.onCropChanged(cropRect.left, touchX, false);
                    } else if (touchX > cropRect.left + handleWidth && touchX < cropRect.right - handleWidth) {
                        // A tap between the handles moves the line there; taps landing on a handle
                        // change nothing.
                        frameLine.set(touchX, 0, touchX, viewHeight);
                        frameListener.onFrameMoved(touchX, cropRect.right);
                    }
                }
                // UP always redraws and ends both listeners, even when the tap changed nothing.
                postInvalidate();
                cropListener.onCropEnd();
                frameListener.onFrameEnd();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends both listeners without redrawing; changes made during the gesture
                // stay, since each DOWN and MOVE already requested a redraw.
                cropListener.onCropEnd();
                frameListener.onFrameEnd();
                return true;
            default:
                return true;
        }
        // Reached only after DOWN or MOVE, so each drag step is redrawn.
        postInvalidate();
        return true;
    }

    public void setListener(CropFrameView.CropListener listener) {
        cropListener = listener;
    }

    public void setLimitDis(float dis) {
        // Read on each left or right drag step, so a new value applies from the next move.
        limitDistance = dis;
    }

    public void setFrameListener(CropFrameView.FrameListener listener) {
        frameListener = listener;
    }

    public void setFrameX(float x) {
        // Centres the line at x + frameWidth/2; needs onSizeChanged to have created frameLine.
        frameLine.set(x + frameWidth / 2f, 0, x + frameWidth / 2f, viewHeight);
        postInvalidate();
    }

    /**
     * 扫描线拖动监听器
     */
    public interface FrameListener {
        /**
         * x is the new line position and right the window's current right edge.
         */
        void onFrameMoved(float x, float right);

        void onFrameEnd();
    }

    /**
     * 裁切监听器
     */
    public interface CropListener {
        /**
         * Called on ACTION_UP and ACTION_CANCEL, after any tap change has been reported.
         */
        void onCropEnd();

        /**
         * isLeft is true when the left edge moved and false for the right edge.
         */
        void onCropChanged(float left, float right, boolean isLeft);
    }
}
