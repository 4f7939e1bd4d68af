/*
 * A vertical, centred menu item that inflates an icon, a label and a dot view. It reads its label,
 * its selected colour, its two icon resources and its starting selected state from styled
 * attributes. Selection swaps the icon and the label colour between the two sets. The dot's
 * visibility is set on its own.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ft.texttrans.R;

public class MenuButton extends LinearLayout {


    private TextView labelView;
    private ImageView iconView;
    private View dotView;
    /**
     * A fixed grey, also used as the selected colour when that attribute is not set.
     */
    private final int unselectedColor = Color.parseColor("#999999");
    private int selectedColor;
    private boolean selected;
    private int selectedIconRes, unselectedIconRes;
    private String label;

    public MenuButton(Context context) {
        this(context, null);
    }


    public MenuButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public MenuButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.B6, this, true);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Fm);

        // The indexes are positions in the R.styleable.Fm array, so they must match its attribute
        // order.
        selectedColor = typedArray.getColor(3, unselectedColor);
        selectedIconRes = typedArray.getResourceId(2, R.drawable.O4);
        unselectedIconRes = typedArray.getResourceId(4, R.drawable.N4);
        label = typedArray.getString(0);
        selected = typedArray.getBoolean(1, false);
        // The values have been copied into fields, so the array can be recycled before initViews
        // reads them.
        typedArray.recycle();

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // Must run after the attributes are read, since it uses the icon resources, colours, label
        // and selected flag.
        initViews();
    }

    private void initViews() {
        //noinspection ConstantConditions
        iconView = findViewById(R.id.vr);
        dotView = findViewById(R.id.NC);
        iconView.setImageResource(selectedIconRes);
        labelView = findViewById(R.id.xr);

        // When the attribute is missing or empty, the label keeps the text from the layout.
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
        // Overrides the icon set a few lines above, according to the starting selected state.
        iconView.setImageResource(selected ? selectedIconRes : unselectedIconRes);
        labelView.setTextColor(selected ? selectedColor : unselectedColor);

    }


    /**
     * 更新选中与不选中状态
     *
     * @param selected
     */
    public void setMenuSelected(boolean selected) {
        // Skips redrawing when the state has not changed.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        iconView.setImageResource(selected ? selectedIconRes : unselectedIconRes);
        labelView.setTextColor(selected ? selectedColor : unselectedColor);
    }

    public void setDotVisible(boolean visible) {
        // GONE takes the dot out of the layout, not just out of view.
        dotView.setVisibility(visible ? VISIBLE : GONE);
    }
}
