/*
 * An image view that clips its drawing to a rounded rectangle covering the whole view, with
 * corners of radius pixels (20 by default).
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private int radius = 20;// 圆角大小

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A fresh path on each draw follows the current size, and the clip is set before super
        // draws so the image corners are cut away.
        Path path = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());// 矩形
        // 向矩形添加圆角
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Does not invalidate, so a new radius shows only on the next redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
