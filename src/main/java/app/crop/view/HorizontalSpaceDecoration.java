/*
 * Adds 4dp of horizontal space on both sides of every RecyclerView item, so neighbouring items end
 * up 8dp apart and the first and last items sit 4dp in from the list edges.
 */
package app.crop.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.ScreenUtils2;

/**
 * 水平间距
 */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public HorizontalSpaceDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call sets all offsets to zero, so top and bottom stay 0 while left and right
        // are overwritten.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = ScreenUtils2.dp2px(4);
        outRect.left = ScreenUtils2.dp2px(4);
    }
}
