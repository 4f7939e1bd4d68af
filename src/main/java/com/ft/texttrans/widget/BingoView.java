/*
 * Horizontal, centred row inflated from a layout and bound by ButterKnife. Its text label
 * announces that a given user's phone number claimed free time. The avatar image is bound but
 * never set here.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.texttrans.R;
import com.ft.texttrans.model.BingoUser;

public class BingoView extends LinearLayout{
    @BindView(R.id.g2)
    public TextView tvDesc;
    @BindView(R.id.f2)
    public ImageView ivAvatar;
    public BingoView(Context context) {
        this(context,null);
    }

    public BingoView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 on to the three-argument constructor, which inflates and binds, so every
        // constructor path sets up the views.
        this(context, attrs,-1);
    }

    public BingoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.t6,this,true);
        ButterKnife.bind(this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void setUser(BingoUser user){
        // user must not be null.
        tvDesc.setText("用户"+user.getPhone()+"已成功领取30分钟免费时长");
    }
}
