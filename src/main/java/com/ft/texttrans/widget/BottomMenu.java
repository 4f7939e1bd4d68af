/*
 * Bottom navigation bar of four MenuButtons that both drives and follows a ViewPager. Tapping
 * button i sets the pager's current item to i. The pager's page-selected callback then marks only
 * button i as selected and passes the position to the listener. Until setupViewPager is called,
 * taps do nothing and no selection is shown.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ft.texttrans.R;

public class BottomMenu extends FrameLayout{

    /**
     * The array order sets which page each button opens: index 0 is lq, 1 is kq, 2 is jq and 3 is
     * mq.
     */
    @BindViews({R.id.lq,R.id.kq,R.id.jq,R.id.mq})
    public MenuButton[] menuButtons;
    private ViewPager viewPager;
    public OnMenuSelectedListener listener;
    public BottomMenu(Context context) {
        this(context,null);
    }

    public BottomMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public BottomMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.v6, this,true);
        ButterKnife.bind(this);
        for(int i=0;i<menuButtons.length;i++){
            // Copies the loop index into an effectively final local so the lambda can capture it.
            int finalI = i;
            menuButtons[i].setOnClickListener(v -> {
                onMenuItemClick(finalI,v);
            });
        }
    }

    private void onMenuItemClick(int position,View view){
        if(viewPager!=null){
            viewPager.setCurrentItem(position);
        }
    }

    public void setDotVisible(int index, boolean show) {
        // Out-of-range indexes are ignored instead of throwing.
        if (index >= 0 && index < menuButtons.length) {
            menuButtons[index].setDotVisible(show);
        }
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener l) {
        listener = l;
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Selection state changes only through this callback, so a programmatic setCurrentItem
        // also refreshes the buttons. Each call to setupViewPager adds one more listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for(int i=0;i< menuButtons.length;i++){
                    menuButtons[i].setMenuSelected(i == position);
                }
                if (listener != null) {
                    listener.onMenuSelected(position);
                }
            }
        });
    }

    public interface OnMenuSelectedListener {
        void onMenuSelected(int position);
    }

}
