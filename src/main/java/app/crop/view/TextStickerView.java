/*
 * A subtitle sticker view that keeps a text box the user can drag around and resize at a fixed
 * aspect ratio. initPaints runs from the sized constructor and from onSizeChanged; it measures the
 * text at the reference size, sizes the box to fit it and places the box centred just above the
 * bottom edge. onDraw fits the text size to the current box width, then draws the text, the
 * border, the corner circles and a cross on the top-right corner. onTouchEvent shares
 * touchX/touchY, downX/downY and dragMode across events: a down event picks a corner or the box
 * body, move events pan or resize boxRect, and the up event reports a delete or a tap. setText
 * rebuilds the box in the same way as initPaints, and a listener must be set before the first
 * touch, because down and up events call it directly.
 */
package app.crop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import app.tracking.ScreenUtils2;

import com.blankj.utilcode.util.SizeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TextStickerView extends View {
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
     * Reference size for measuring. getFittedTextSize scales from it to the size actually drawn.
     */
    private float initialTextSize = SizeUtils.dp2px(15f);
    /**
     * Caption that is measured and drawn; setText replaces it and resets the box.
     */
    private String text = "字幕字幕字幕字";
    /**
     * Live sticker box in view pixels, which every draw and touch reads and writes.
     */
    private RectF boxRect;
    private Rect textBounds;
    /**
     * Width over height, fixed when the box is built, so that corner resizes keep the shape.
     */
    private float aspectRatio;
    /**
     * Size last fitted to the box width; it is recomputed on every draw.
     */
    private float textSize = initialTextSize;

    private int viewWidth;
    private int viewHeight;
    /**
     * Radius of the drawn corner circles; twice this value is also the margin and the minimum box
     * size.
     */
    private int handleRadius;

    /**
     * Corner hit on the last down event, one of the HANDLE_ constants; HANDLE_NONE means the
     * gesture pans the box.
     */
    public int dragMode = 0;
    /**
     * Tokens returned by getResizeDirection to tell which axis drives a resize.
     */
    private final int horizontalDirection = 20001;
    private final int verticalDirection = 20002;

    private Paint borderPaint;
    private Paint handlePaint;
    private Paint textPaint;
    /**
     * Distance from a corner within which a touch counts as grabbing it, set in initPaints to one
     * seventh of the shorter view side.
     */
    private float touchRadius = 0f;

    private float touchX;
    private float touchY;
    /**
     * Anchor for pan offsets; it advances to each processed move point, so pan deltas are
     * incremental.
     */
    private float downX;
    private float downY;
    /**
     * Point of the down event, kept unchanged during a pan so that ACTION_UP can measure the total
     * travel for tap detection.
     */
    private float pressX;
    private float pressY;

    @IntDef(value = {HANDLE_NONE, HANDLE_TOP_LEFT, HANDLE_TOP_RIGHT, HANDLE_BOTTOM_RIGHT, HANDLE_BOTTOM_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextAnchor {
    }

    @IntDef(value = {OUTSIDE, MODE_PAN, MODE_ZOOM, MODE_MOVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextHandleMode {
    }

    private StickerListener listener;

    /**
     * Callbacks for a touch-down, a near-stationary tap, and a tap on the top-right cross.
     */
    public interface StickerListener {
        void onPress();
        void onTap();
        void onDelete();
    }

    /**
     * Builds the box at once from the given size and text instead of waiting for onSizeChanged.
     */
    public TextStickerView(Context context, int width, int height, String text) {
        super(context);
        this.text = text;
        viewWidth = width;
        viewHeight = height;
        initPaints();
    }

    /**
     * Corners are tested in a fixed order, so when the touch radius covers several corners the
     * first match wins: top-left, then bottom-left, then the right corners.
     */
    private int getHitHandle() {
        if (isWithinRadius(touchX, touchY, boxRect.left, boxRect.top)) {
            return HANDLE_TOP_LEFT;
        }
        if (isWithinRadius(touchX, touchY, boxRect.left, boxRect.bottom)) {
            return HANDLE_BOTTOM_LEFT;
        }
        // A box lower than the touch radius puts both right corners in reach; the nearer one wins.
        if (isWithinRadius(touchX, touchY, boxRect.right, boxRect.top) && touchY <= boxRect.centerY()) {
            return HANDLE_TOP_RIGHT;
        }
        if (isWithinRadius(touchX, touchY, boxRect.right, boxRect.bottom)) {
            return HANDLE_BOTTOM_RIGHT;
        }
        return HANDLE_NONE;
    }

    private boolean isSizeMismatch(RectF cropRect, float left, float top, float right, float bottom) {
        return Math.abs((right - left) - (cropRect.right - cropRect.left)) > 0.001
                || (Math.abs((bottom - top) - (cropRect.bottom - cropRect.top))) > 0.001;
    }

    /**
     * Centres the text in the box and draws it twice, a thick black stroke first and then white on
     * top, which gives an outlined caption.
     */
    private void drawText(Canvas canvas) {
        textSize = getFittedTextSize();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Horizontal start is the box centre minus half the measured advance width.
        int x = (int) (boxRect.left + boxRect.width() / 2 - textPaint.measureText(text) / 2);
        // The baseline sits half the glyph-bounds height below the box centre, which roughly
        // centres the ink vertically.
        int y = (int) (boxRect.top + boxRect.height() / 2 + textBounds.height() / 2);
        // The 10-pixel black fill-and-stroke pass draws the outline that the white pass then
        // covers inside.
        textPaint.setStrokeWidth(10);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText(text, x, y, textPaint);
        textPaint.setStrokeWidth(0);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Creates the paints, measures the text at the reference size and sets the initial box, aspect
     * ratio and radii; it needs viewWidth and viewHeight to be set first.
     */
    private void initPaints() {
        // 初始化画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(6f);
        borderPaint.setStyle(Paint.Style.FILL); // 实心圆

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.BLACK);
        handlePaint.setStrokeWidth(4f);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(initialTextSize);
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/subfont.otf"));

        textBounds = new Rect();
        boxRect = new RectF();

        // Measuring happens at initialTextSize, the same size getFittedTextSize scales from.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // For example, a 1080 by 1920 view gives a touch radius of about 154 pixels.
        touchRadius = (float) Math.min(viewWidth, viewHeight) / 7;

        // On a 1080-pixel-wide screen this gives a 15-pixel handle radius.
        handleRadius = ScreenUtils2.getScreenWidth(getContext()) / 70;

        // 长度根据字幕宽度和字间距变化
        float boxWidth = textBounds.width() + 20;
        // Caps the width so that the box plus a handle radius on each side fits the view.
        if (boxWidth >= viewWidth - handleRadius * 2) {
            boxWidth = viewWidth - handleRadius * 2;
        }

        // 高度固定
        float boxHeight = textBounds.height() + 30;

        // For example, viewWidth 1080, handleRadius 15 and text bounds 200 wide give boxWidth 220
        // and left 430, so the box is centred; its bottom sits 30 pixels above the view bottom.
        float left = (viewWidth - boxWidth) / 2f;
        float top = viewHeight - handleRadius * 2;
        // The ratio comes from the padded text box, so the corner drags in onTouchEvent resize it
        // without distorting its proportions.
        aspectRatio = boxWidth / boxHeight;

        boxRect.set(left, top - boxHeight, left + boxWidth, top); // 初始裁剪区域, 锁定横横向比例

        textSize = getFittedTextSize();
    }

    /**
     * Scales the reference size linearly by how much wider the box is than the text measured at
     * that size, keeping 10 pixels of slack; it also leaves the paint at the reference size and
     * left alignment.
     */
    private float getFittedTextSize() {
        textPaint.setTextSize(initialTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float textWidth = textPaint.measureText(text);
        // For example, a 45-pixel reference, text 300 wide and a 610-wide box give (610 - 10) * 45
        // / 300 = 90.
        return (boxRect.width() - 10) * initialTextSize / textWidth;
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns MODE_MOVE only when the box lies inside the view, the touch lies inside the box, and
     * the box does not fill the view in both dimensions; every other case is OUTSIDE.
     */
    public @TextHandleMode
    int getTouchState() {
        if (isOutOfBounds()) {
            return OUTSIDE;
        }
        if (!boxRect.contains(touchX, touchY)) {
            return OUTSIDE;
        }
        if (boxRect.right - boxRect.left >= viewWidth
                && boxRect.bottom - boxRect.top >= viewHeight) {
            return OUTSIDE;
        }
        return MODE_MOVE;
    }

    /**
     * Compares the total travel since the down point on each axis; horizontal wins only when
     * strictly larger, so ties count as vertical.
     */
    public int getResizeDirection(float downX, float downY, float touchX, float touchY) {
        if (Math.abs(touchX - downX) > Math.abs(touchY - downY)) {
            return horizontalDirection;
        }
        return verticalDirection;
    }

    /**
     * Euclidean distance test against touchRadius.
     */
    public boolean isWithinRadius(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return Math.pow(x * x + y * y, 0.5) <= touchRadius;
    }

    /**
     * Returns the field itself, so changes to it move the sticker.
     */
    public RectF getCurrentRect() {
        return boxRect;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isPointNearby(PointF point1, PointF point2) {
        float x = Math.abs(point1.x - point2.x);
        float y = Math.abs(point1.y - point2.y);
        return Math.pow(x * x + y * y, 0.5) <= touchRadius;
    }

    /**
     * True when any edge of the box has left the view rectangle.
     */
    public boolean isOutOfBounds() {
        return boxRect.left < 0 || boxRect.right > viewWidth || boxRect.top < 0 || boxRect.bottom > viewHeight;
    }

    /**
     * Replaces the caption, rebuilds the box from the new text width with the same rules as
     * initPaints, returns it to the bottom centre and recomputes the aspect ratio.
     */
    public void setText(String text) {
        this.text = text;
        // drawText leaves the fitted size in the paint; the box is measured at the reference size.
        textPaint.setTextSize(initialTextSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // 长度根据字幕宽度和字间距变化
        float boxWidth = textBounds.width() + 20;
        if (boxWidth >= viewWidth - handleRadius * 2) {
            boxWidth = viewWidth - handleRadius * 2;
        }
        // 高度固定
        float boxHeight = textBounds.height() + 30;

        // As in initPaints, the box is centred horizontally and its bottom sits twice handleRadius
        // above the view bottom.
        float left = (viewWidth - boxWidth) / 2f;
        float top = viewHeight - handleRadius * 2;
        aspectRatio = boxWidth / boxHeight;

        boxRect.set(left, top - boxHeight, left + boxWidth, top); // 初始裁剪区域
        // The next draw fits textSize to the new box.
        postInvalidate();
    }

    public TextStickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextStickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextStickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Text is drawn before the frame so that the border and circles stay visible over the outline.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
        // 绘制边框
        canvas.drawLine(boxRect.left, boxRect.top, boxRect.right, boxRect.top, borderPaint); // 上边
        canvas.drawLine(boxRect.left, boxRect.top, boxRect.left, boxRect.bottom, borderPaint); // 左边
        canvas.drawLine(boxRect.right, boxRect.top, boxRect.right, boxRect.bottom, borderPaint); // 右边
        canvas.drawLine(boxRect.left, boxRect.bottom, boxRect.right, boxRect.bottom, borderPaint); // 下边

        // 绘制角点的圆
        canvas.drawCircle(boxRect.left, boxRect.top, handleRadius, borderPaint); // 左上角
        // Circles are drawn on the top-left, top-right and bottom-right corners; the cross marks
        // the top-right one, which ACTION_UP treats as delete.
        canvas.drawCircle(boxRect.right, boxRect.top, handleRadius, borderPaint); // 右上角
        canvas.drawCircle(boxRect.right, boxRect.bottom, handleRadius, borderPaint); // 右下角
        // 右上角画一个斜45度的直线
        canvas.drawLine(boxRect.right - handleRadius / 2f, boxRect.top - handleRadius / 2f, boxRect.right + handleRadius / 2f, boxRect.top + handleRadius / 2f, handlePaint);

        // 右上角画一个斜-45度的直线
        canvas.drawLine(boxRect.right - handleRadius / 2f, boxRect.top + handleRadius / 2f, boxRect.right + handleRadius / 2f, boxRect.top - handleRadius / 2f, handlePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds paints and the box for the new size, which also resets any position or size the
     * user had set.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        initPaints();
    }

    /**
     * Updates touchX/touchY before the switch because getHitHandle and getTouchState read them
     * instead of taking parameters.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is called on every down, including touches that miss the sticker.
                listener.onPress();
                // 记录按下时的位置
                downX = event.getX();
                downY = event.getY();

                // The press point is stored separately from downX/downY, which pans overwrite.
                pressX = event.getX();
                pressY = event.getY();

                // 确定拖拽的角点
                dragMode = getHitHandle();
                // 如果没有命中角点，检查是否命中了矩形区域
                return dragMode != HANDLE_NONE || getTouchState() != OUTSIDE;
            case MotionEvent.ACTION_MOVE:
                // No corner was grabbed, so the move pans the whole box.
                if (dragMode == HANDLE_NONE) {
                    @TextHandleMode int touchState = getTouchState();
                    // 计算移动的偏移量
                    float dx = touchX - downX;
                    // Offset from the last processed point, because downX/downY advance after each
                    // pan step.
                    float dy = touchY - downY;

                    // 更新裁剪区域
                    float left = clamp(boxRect.left + dx, viewWidth);
                    // Each edge is clamped on its own, so an edge pushed past the view shrinks the
                    // moved box; the checks below detect that.
                    float right = clamp(boxRect.right + dx, viewWidth);
                    float top = clamp(boxRect.top + dy, viewHeight);
                    float bottom = clamp(boxRect.bottom + dy, viewHeight);

                    // Once the finger leaves the box or the box leaves the view, the move is not
                    // consumed.
                    if (touchState == OUTSIDE) {
                        // 超出边界暂不处理移动手柄
                        return false;
                    } else if (touchState == MODE_MOVE) {
                        // 碰到边界时该方向保持原位置
                        if (Math.abs(right - left - boxRect.width()) > 0.001) {
                            // A size change means clamping occurred on this axis, so the box keeps
                            // its old position there; for example left 0 with dx -20 clamps left
                            // but not right, and the horizontal move is dropped while the vertical
                            // one still applies.
                            right = boxRect.right;
                            left = boxRect.left;
                        }
                        // The same check for the vertical axis keeps the height unchanged at the
                        // top or bottom edge.
                        if (Math.abs(bottom - top - boxRect.height()) > 0.001) {
                            bottom = boxRect.bottom;
                            top = boxRect.top;
                        }
                        // 更新按下时的位置
                        downX = touchX;
                        // Advancing the anchor makes the next offset relative to this point.
                        downY = touchY;
                        // 更新裁剪区域
                        boxRect.set(left, top, right, bottom);
                        postInvalidate();
                    }
                    postInvalidate();
                } else {
                    // Any grabbed corner resizes from the fixed top-left corner, so the finger is
                    // clamped to the view first.
                    touchX = clamp(touchX, viewWidth);
                    touchY = clamp(touchY, viewHeight);
                    // The axis with more travel since the down point drives the size and the other
                    // is derived from aspectRatio.
                    int direction = getResizeDirection(downX, downY, touchX, touchY);
                    float left = boxRect.left;
                    float top = boxRect.top;
                    float bottom;
                    float right;

                    // 按宽高比同步缩放
                    if (direction == horizontalDirection) {
                        right = touchX;
                        // For example, aspectRatio 4, left 100, top 500 and touchX 300 give width
                        // 200 and bottom 500 + 200 / 4 = 550.
                        bottom = (right - left) / aspectRatio + top;
                    } else {
                        bottom = touchY;
                        right = (bottom - top) * aspectRatio + left;
                    }
                    // Sizes that reach the view's right or bottom edge are rejected, leaving the
                    // box unchanged.
                    if (bottom >= viewHeight || right >= viewWidth) break;
                    // Sizes with a width or height of twice handleRadius or less are rejected,
                    // which keeps a minimum box; either rejection breaks out to the super call
                    // instead of returning true.
                    if (right - handleRadius * 2 <= left || bottom - handleRadius * 2 <= top) break;
                    boxRect.set(left, top, right, bottom);
                    postInvalidate();
                }
                // Pans and accepted resizes consume the move.
                return true;
            case MotionEvent.ACTION_UP:
                // A release on the top-right cross within 10 pixels of the down point on both axes
                // counts as delete; any longer drag only ends the resize.
                if (dragMode == HANDLE_TOP_RIGHT) {
                    if (Math.abs(event.getX() - downX) < 10f
                            && Math.abs(event.getY() - downY) < 10f
                    ) {
                        listener.onDelete();
                    }
                    return true;
                } else {
                    // Otherwise travel is measured from the fixed press point, so a pan that
                    // wanders and returns within 10 pixels still counts as a tap.
                    if (Math.abs(event.getY() - pressY) < 10f
                            && Math.abs(event.getX() - pressX) < 10f
                    ) {
                        listener.onTap();
                    }
                }
                break;
        }
        // Unconsumed events go to the default View handling.
        return super.onTouchEvent(event);
    }

    public void setListener(StickerListener listener) {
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
