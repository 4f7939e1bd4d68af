/*
 * Forwards three JzvdStd player states to one optional PlayStatusListener. Each override runs the
 * player's own handling first and then calls the listener if one is set. Setting a new listener
 * replaces the old one, and null stops the callbacks.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd that reports play, pause and completion to one listener.
 */
public class MyJzvdStd extends JzvdStd {

    private PlayStatusListener playStatusListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playStatusListener != null) {
            playStatusListener.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (playStatusListener != null) {
            playStatusListener.pause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playStatusListener != null) {
            playStatusListener.complete();
        }
    }

    /**
     * onPlay follows onStatePlaying, pause follows onStatePause and complete follows
     * onStateAutoComplete; each call arrives after the base class has handled the state change.
     */
    public interface PlayStatusListener {
        void onPlay();

        void complete();

        void pause();
    }
}
