/*
 * A crop selector view that draws a translucent yellow rectangle the user can move by dragging
 * inside it and resize by dragging any corner on its own. onSizeChanged creates the paints and
 * radii and places the initial rectangle, so drawing and touch handling depend on it having run.
 * onTouchEvent shares touchX/touchY, downX/downY and dragMode across events: the down event
 * chooses a corner or the body, move events pan or reshape cropRect, and a still release on the
 * top-right corner calls the close listener. Unlike the text sticker, corner resizing here has no
 * fixed aspect ratio.
 */
package app.crop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import app.tracking.ScreenUtils2;
import app.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoCropView extends View {
    public final static int HANDLE_NONE = 0;
    public final static int HANDLE_TOP_LEFT = 1;
    public final static int HANDLE_TOP_RIGHT = 2;
    public final static int HANDLE_BOTTOM_RIGHT = 3;
    public final static int HANDLE_BOTTOM_LEFT = 4;
    public final static int OUTSIDE = -1024;
    public final static int MODE_PAN = 90;
    public final static int MODE_ZOOM = 91;
    public final static int MODE_MOVE = 92;

    /**
     * Corner hit on the last down event, one of the HANDLE_ constants; HANDLE_NONE means the
     * gesture pans the rectangle.
     */
    public int dragMode = 0;

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint handlePaint;
    /**
     * Live crop rectangle in view pixels, created in onSizeChanged.
     */
    private RectF cropRect; // 裁剪区域
    private int handleRadius;

    private int viewWidth;
    private int viewHeight;

    /**
     * Corner grab distance, set in onSizeChanged to one tenth of the shorter view side.
     */
    private float touchRadius = 0f;
    private float touchX;
    private float touchY;
    /**
     * Anchor for pan offsets, advanced to each processed move point; the close check on release
     * compares against it.
     */
    private float downX;
    private float downY;
    /**
     * Requested centre of the initial rectangle; it is clamped into the view in onSizeChanged.
     */
    private float initialX = 0;
    private float initialY = 0;

    /**
     * Called only when the top-right corner is released without moving; it must be set before such
     * a release.
     */
    private OnCloseListener listener;

    @IntDef(value = {HANDLE_NONE, HANDLE_TOP_LEFT, HANDLE_TOP_RIGHT, HANDLE_BOTTOM_RIGHT, HANDLE_BOTTOM_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TouchAnchor {
    }

    @IntDef(value = {OUTSIDE, MODE_PAN, MODE_ZOOM, MODE_MOVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TouchMode {
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Corners are tested in a fixed order, so when the radius reaches more than one, the first
     * listed corner wins.
     */
    private int getHitHandle() {
        if (isWithinRadius(touchX, touchY, cropRect.left, cropRect.top)) {
            return HANDLE_TOP_LEFT;
        }
        if (isWithinRadius(touchX, touchY, cropRect.left, cropRect.bottom)) {
            return HANDLE_BOTTOM_LEFT;
        }
        if (isWithinRadius(touchX, touchY, cropRect.right, cropRect.top)) {
            return HANDLE_TOP_RIGHT;
        }
        if (isWithinRadius(touchX, touchY, cropRect.right, cropRect.bottom)) {
            return HANDLE_BOTTOM_RIGHT;
        }
        return HANDLE_NONE;
    }

    private boolean isSizeMismatch(RectF cropRect, float left, float top, float right, float bottom) {
        return Math.abs((right - left) - (cropRect.right - cropRect.left)) > 0.001
                || (Math.abs((bottom - top) - (cropRect.bottom - cropRect.top))) > 0.001;
    }

    /**
     * Returns MODE_MOVE only when the rectangle is inside the view, the touch is inside it, and it
     * is not exactly the size of the view; anything else is OUTSIDE.
     */
    @TouchMode
    public int getTouchState() {
        if (isOutOfBounds()) {
            return OUTSIDE;
        }
        if (!cropRect.contains(touchX, touchY)) {
            return OUTSIDE;
        }
        // This compares for exact equality, so a rectangle even slightly smaller than the view can
        // still be panned.
        if (cropRect.right - cropRect.left == viewWidth
                && cropRect.bottom - cropRect.top == viewHeight) {
            return OUTSIDE;
        }
        return MODE_MOVE;
    }

    /**
     * Euclidean distance test against touchRadius.
     */
    public boolean isWithinRadius(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return Math.pow(x * x + y * y, 0.5) <= touchRadius;
    }

    public boolean isPointNearby(PointF point1, PointF point2) {
        float x = Math.abs(point1.x - point2.x);
        float y = Math.abs(point1.y - point2.y);
        return Math.pow(x * x + y * y, 0.5) <= touchRadius;
    }

    /**
     * True when any edge of the rectangle has left the view.
     */
    public boolean isOutOfBounds() {
        return cropRect.left < 0 || cropRect.right > viewWidth || cropRect.top < 0 || cropRect.bottom > viewHeight;
    }

    /**
     * Returns the field itself, so callers see and can change the live rectangle.
     */
    public RectF getCurrentRect() {
        return cropRect;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public VideoCropView(Context context) {
        super(context);
    }

    /**
     * Stores the point on which onSizeChanged centres the first rectangle.
     */
    public VideoCropView(Context context, float initialX, float initialY) {
        super(context);
        this.initialX = initialX;
        this.initialY = initialY;
    }

    public VideoCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Paint order matters: the fill goes first so the border, the four corner circles and the
     * top-right cross stay drawn over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制半透明黄色填充
        canvas.drawRect(cropRect, fillPaint);

        // 绘制边框
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, borderPaint); // 上边
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, borderPaint); // 左边
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, borderPaint); // 右边
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, borderPaint); // 下边

        // 绘制角点的圆
        canvas.drawCircle(cropRect.left, cropRect.top, handleRadius, borderPaint); // 左上角
        // All four corners get circles because any of them can be dragged.
        canvas.drawCircle(cropRect.right, cropRect.top, handleRadius, borderPaint); // 右上角
        canvas.drawCircle(cropRect.left, cropRect.bottom, handleRadius, borderPaint); // 左下角
        canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, borderPaint); // 右下角
        // 右上角画一个斜45度的直线
        canvas.drawLine(cropRect.right - handleRadius / 2f, cropRect.top - handleRadius / 2f, cropRect.right + handleRadius / 2f, cropRect.top + handleRadius / 2f, handlePaint);

        // 右上角画一个斜-45度的直线
        canvas.drawLine(cropRect.right - handleRadius / 2f, cropRect.top + handleRadius / 2f, cropRect.right + handleRadius / 2f, cropRect.top - handleRadius / 2f, handlePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets size-dependent state and rebuilds the rectangle, discarding any move or resize the user
     * made before a size change.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // 角点的触摸判定半径
        touchRadius = (float) Math.min(w, h) / 10;

        // On a 1080-pixel-wide screen this is a 27-pixel handle radius, and twice this value is
        // the smallest edge length a resize allows.
        handleRadius = ScreenUtils2.getScreenWidth(getContext()) / 40;

        // The fill colour is semi-transparent so that the content underneath stays visible.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#55FFE700")); // 半透明黄色
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(5f);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(6f);
        borderPaint.setStyle(Paint.Style.FILL); // 实心圆

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.BLACK);
        handlePaint.setStrokeWidth(4f);

        cropRect = new RectF();

        // 所在初始点 如果超过屏幕边界则闭合到边界
        float cropWidth = viewWidth / 3f;
        // The rectangle is one third of the view on each side.
        float cropHeight = viewHeight / 3f;
        // left and top here are the right and bottom edges of a rectangle centred on the initial
        // point.
        float left = initialX + cropWidth / 2f;
        float top = initialY + cropHeight / 2f;
        // Pushes the right edge back inside the view; for example viewWidth 900 (cropWidth 300):
        // initialX 100 gives 250, which would put left at or below 0, so the rectangle becomes 0
        // to 300; initialX 800 gives 950, which is clamped to 900.
        left = left > viewWidth ? viewWidth : left - cropWidth <= 0f ? cropWidth : left;
        // Same rule vertically, except that a bottom exactly at viewHeight is also set to
        // viewHeight.
        top = top >= viewHeight ? viewHeight : top - cropHeight <= 0f ? cropHeight : top;

        // Converts the right and bottom edges back into a full rectangle that lies inside the
        // view.
        cropRect.set(left - cropWidth, top - cropHeight, left, top); // 初始裁剪区域, 控制在屏幕边界内
        Logger.debug("video mark width=" + viewWidth + ",height=" + viewHeight);
    }

    /**
     * Updates touchX/touchY first because getHitHandle and getTouchState read them as fields.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            // A down event is consumed only on a corner or inside the rectangle; otherwise the
            // rest of the gesture is not delivered here.
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的位置
                downX = event.getX();
                downY = event.getY();

                // 确定拖拽的角点
                dragMode = getHitHandle();
                // 如果没有命中角点，检查是否命中了矩形区域
                return dragMode != HANDLE_NONE || getTouchState() != OUTSIDE;
            // Every move ends in one redraw and returns true, except a pan that finds the touch
            // OUTSIDE.
            case MotionEvent.ACTION_MOVE:
                // No corner grabbed, so the move pans the rectangle.
                if (dragMode == HANDLE_NONE) {
                    @TouchMode int touchState = getTouchState();
                    // 计算移动的偏移量
                    float dx = touchX - downX;
                    // The offset is relative to the last processed point because downX/downY
                    // advance after each step.
                    float dy = touchY - downY;

                    // 更新裁剪区域
                    float left = clamp(cropRect.left + dx, viewWidth);
                    // Edges are clamped one by one, so a box pushed against an edge would shrink;
                    // the checks below undo that per axis.
                    float right = clamp(cropRect.right + dx, viewWidth);
                    float top = clamp(cropRect.top + dy, viewHeight);
                    float bottom = clamp(cropRect.bottom + dy, viewHeight);

                    // A finger that has slid off the rectangle stops the pan without consuming the
                    // event.
                    if (touchState == OUTSIDE) {
                        // 超出边界暂不处理移动手柄
                        return false;
                    } else if (touchState == MODE_MOVE) {
                        // 碰到边界时该方向保持原位置
                        if (Math.abs(right - left - cropRect.width()) > 0.001) {
                            // A width change shows that clamping happened horizontally, so the
                            // horizontal position is kept while vertical movement still applies.
                            right = cropRect.right;
                            left = cropRect.left;
                        }
                        // The same check vertically keeps the height fixed at the top or bottom
                        // edge.
                        if (Math.abs(bottom - top - cropRect.height()) > 0.001) {
                            bottom = cropRect.bottom;
                            top = cropRect.top;
                        }
                        // 更新按下时的位置
                        downX = touchX;
                        // Advancing the anchor makes the next offset incremental.
                        downY = touchY;
                        // 更新裁剪区域
                        cropRect.set(left, top, right, bottom);
                    }
                } else {
                    // Clamping keeps the dragged corner inside the view.
                    touchX = clamp(touchX, viewWidth);
                    touchY = clamp(touchY, viewHeight);

                    // 根据拖拽的角点更新裁剪边框
                    switch (dragMode) {
                        // 左上角
                        case HANDLE_TOP_LEFT:
                            // 更新左上角坐标
                            if (touchX + handleRadius * 2 >= cropRect.right
                                    || touchY + handleRadius * 2 >= cropRect.bottom
                            ) {
                                // Each corner moves only its own two edges and is refused when the
                                // result would be no more than two handle radii on either side;
                                // for example, with handleRadius 27 and right 600, a top-left drag
                                // needs touchX below 546.
                                break;
                            }
                            cropRect.set(touchX, touchY, cropRect.right, cropRect.bottom);
                            break;
                        // 左下角
                        case HANDLE_BOTTOM_LEFT:
                            // 更新左下角坐标
                            if (touchX + handleRadius * 2 >= cropRect.right
                                    || touchY - handleRadius * 2 <= cropRect.top
                            ) {
                                // The bottom-left corner needs room from the right edge and from
                                // the top edge.
                                break;
                            }
                            cropRect.set(touchX, cropRect.top, cropRect.right, touchY);
                            break;
                        // 右上角
                        case HANDLE_TOP_RIGHT:
                            // 更新右上角坐标
                            if (touchX - handleRadius * 2 <= cropRect.left
                                    || touchY + handleRadius * 2 >= cropRect.bottom
                            ) {
                                // The top-right corner needs room from the left edge and from the
                                // bottom edge.
                                break;
                            }
                            cropRect.set(cropRect.left, touchY, touchX, cropRect.bottom);
                            break;
                        // 右下角
                        case HANDLE_BOTTOM_RIGHT:
                            // 更新右下角坐标
                            if (touchX - handleRadius * 2 <= cropRect.left
                                    || touchY - handleRadius * 2 <= cropRect.top
                            ) {
                                // The bottom-right corner needs room from the left edge and from
                                // the top edge.
                                break;
                            }
                            cropRect.set(cropRect.left, cropRect.top, touchX, touchY);
                            break;
                    }
                }

                // Redraws after pans, resizes and refused resizes alike.
                postInvalidate(); // 重绘

                return true;
            // Only the top-right corner reacts to release: within 10 pixels of the down point on
            // both axes it closes, and any drag from it is consumed without closing.
            case MotionEvent.ACTION_UP:
                if (dragMode == HANDLE_TOP_RIGHT) {
                    if (Math.abs(event.getX() - downX) < 10f
                            && Math.abs(event.getY() - downY) < 10f
                    ) {
                        listener.onClose();
                    }
                    return true;
                }
                // Other releases fall through to the default View handling.
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Limits a coordinate to the range 0 to viewSize inclusive.
     */
    private float clamp(float x, float viewSize) {
        if (x < 0) {
            return 0f;
        }
        if (x > viewSize) {
            return viewSize;
        }
        return x;
    }
}
