/*
 * Image view whose content is clipped to a rounded rectangle covering the whole view. The corner
 * radius comes from the roundRadius attribute, defaults to 20 pixels, and can be changed with
 * setRadius. The path and rectangle are allocated once in the constructor and refilled on every
 * draw.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ft.extraslib.R;

public class RoundImageView extends AppCompatImageView {

    private Path clipPath;

    private RectF rect;

    private float radius = 20;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Qt, defStyleAttr, 0);
        int indexCount = ta.getIndexCount();
        // Stops at the first roundRadius entry; if the attribute is missing, the default of 20
        // stays.
        for (int i = 0; i < indexCount; i++) {
            int index = ta.getIndex(i);
            if (index == R.styleable.Qt_roundRadius) {
                radius = ta.getDimension(index, 20);
                break;
            }
        }
        ta.recycle();
        clipPath = new Path();
        rect = new RectF();

    }

    /**
     * Takes whole pixels and does not redraw, so the new radius appears on the next draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Refilled on each draw so the clip matches the view's current width and height.
        rect.set(0.0f, 0.0f, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is applied before the image is drawn, so the image's corners are cut off.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Balances the earlier save so the clip does not leak to sibling views.
        canvas.restore();
    }

}
