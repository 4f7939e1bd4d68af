/*
 * An ImageView that the user can drag up and down within set bounds, that treats a touch which
 * barely moves as a click, and that slides half its width aside after a pause in touching. The
 * constructor picks its icon from a stored boolean flag, and the first click sets that flag and
 * switches to the clicked icon. Every touch cancels any pending hide and clears the slide-out, and
 * each finger-up posts hideRunnable again. The click listener is kept in its own field because
 * setOnClickListener is overridden without calling super, so only onTouchEvent invokes it.
 */
package com.ft.texttrans.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ft.texttrans.R;

import app.tracking.PreferenceStore;

@SuppressLint("AppCompatCustomView")
public class DragImageView extends ImageView {
    private static final String HAS_CLICKED_FLAG_KEY = "FLAG_HAS_CLICKED";

    private float downRawY;
    private float downRawX;
    /**
     * Both bounds stay 0 until setDragBounds is called, and with both at 0 every drag clamps y to
     * 0.
     */
    private float minY;  //拖动的最小y 坐标值
    private float maxY;  //拖动的最大y坐标值
    /**
     * Compared by hideRunnable so that the slide-out is skipped if a touch came in after the hide
     * was posted.
     */
    private long lastTouchTime = 0;


    public DragImageView(Context context) {
        this(context, null);
    }


    public DragImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click that was saved in an earlier session brings back the clicked icon straight away.
        boolean hasClicked = PreferenceStore.getInstance().getBoolean(HAS_CLICKED_FLAG_KEY, false);
        if (hasClicked) {
            setImageResource(R.drawable.H4);
        } else {
            setImageResource(R.drawable.G4);
        }
    }


    /**
     * 设置能够允许拖动的最小和最大y坐标值
     *
     * @param minY
     * @param maxY
     */
    public void setDragBounds(float minY, float maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Resetting the time, the pending hide and the fill-after slide-out on every event brings
        // the view back into place as soon as it is touched.
        lastTouchTime = System.currentTimeMillis();//记录用户最后触摸时间
        removeCallbacks(hideRunnable);
        clearAnimation();

        int action = event.getAction();
        float y;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Returning true claims the gesture, so the later MOVE and UP events reach this
                // view.
                return true;

            case MotionEvent.ACTION_MOVE:
                //判断是否仅仅是偶尔的移动事件
                if (Math.abs(event.getRawY() - downRawY) > 5) {
                    // Centres the view on the finger and lifts it 50 px, e.g. rawY 600 and height
                    // 100 give 600 - 50 - 50 = 500, then clamped to [minY, maxY].
                    y = event.getRawY() - getMeasuredHeight() / 2f - 50; //减去一些y上的偏移量
                    if (y <= minY) {
                        y = minY;
                    } else if (y >= maxY) {
                        y = maxY;
                    }
                    setY(y);
                    return true;
                }
                break;


            case MotionEvent.ACTION_UP:
                //判断手指抬起的地方是否和按下的地方是同一个地方,是则表示点击事件, 否则为拖动
                if (Math.abs(downRawX - event.getRawX()) < 2 && Math.abs(downRawY - event.getRawY()) < 2) {
                    setImageResource(R.drawable.H4);  //切换为已点击时候的图标
                    PreferenceStore.getInstance().putBoolean(HAS_CLICKED_FLAG_KEY, true); //保存已点击记录
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                //一段时间未触摸后收起
                postDelayed(hideRunnable, 2100);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 如果用户长时间未触摸该view ,则开始隐藏
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // The up event set lastTouchTime 2100 ms earlier, so this passes unless a newer touch
            // updated the time.
            if (now - lastTouchTime > 1500) {
                playSlideOutAnimation();//隐藏到一边
            }
        }
    };


    /**
     * 开始平移动画,隐藏自身
     */
    private void playSlideOutAnimation() {
        // Slides along X from 0 to half of its own width, with Y unchanged; fill-after keeps it
        // shifted until the next touch clears it.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 0.f, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF
                , 0.0f, Animation.RELATIVE_TO_SELF
                , 0.0f);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        startAnimation(translateAnimation);
    }


    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }
}
