/*
 * RecyclerView decoration that adds 15dp of space above every item, the first item included; the
 * other sides keep the default zero offset.
 */
package app.crop.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.ScreenUtils2;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public ItemSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = ScreenUtils2.dp2px(15);
    }
}
