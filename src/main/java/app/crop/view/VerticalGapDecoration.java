/*
 * Puts 5dp of space above every RecyclerView item, the first one included, leaving the other sides
 * at zero.
 */
package app.crop.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.ScreenUtils2;

/**
 * 列表项上方间距
 */
public class VerticalGapDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public VerticalGapDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Set after the base call zeroes the offsets, so the 5dp top gap is the only offset
        // returned.
        outRect.top = ScreenUtils2.dp2px(5);
    }
}
