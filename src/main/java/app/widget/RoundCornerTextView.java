/*
 * Text view whose content is clipped to a rounded rectangle covering the whole view. The corner
 * radius comes from the roundRadius attribute and defaults to 20 pixels. The path and rectangle
 * are created once and reused on each draw.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ft.extraslib.R;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundCornerTextView extends AppCompatTextView {

    private Path clipPath;

    private RectF rect;

    private float radius = 20;

    public RoundCornerTextView(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.hn, defStyleAttr, 0);
        int indexCount = ta.getIndexCount();
        // Only attributes actually set appear in the index list. The loop stops at roundRadius, so
        // radius keeps 20 when that attribute is not given.
        for (int i = 0; i < indexCount; i++) {
            int index = ta.getIndex(i);
            if (index == R.styleable.hn_roundRadius) {
                radius = ta.getDimension(index, 20);
                break;
            }
        }
        ta.recycle();
        clipPath = new Path();
        rect = new RectF();

    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // The rectangle is rebuilt on every draw, so the clip follows the view's current size.
        rect.set(0.0f, 0.0f, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clipping happens before super.onDraw, so the text and background are drawn inside the
        // rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // restore undoes the clip that save set up, so drawing after this view is not clipped.
        canvas.restore();
    }

}
