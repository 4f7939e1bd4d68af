/*
 * Wraps VideoView's prepared callback so the caller's prepared listener and a seek-complete hook
 * share one registration. Both listener fields are read when the player calls back, not when they
 * are set, so either one may be set before or after the video source.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that also reports when a seek has finished. The seek listener is hooked onto the
 * player when it is prepared, before the caller's own prepared listener runs.
 */
public class MyVideo extends VideoView {

    private MediaPlayer.OnPreparedListener preparedListener;
    private SeekCompleteListener seekCompleteListener;

    public MyVideo(Context context) {
        this(context, null);
    }

    public MyVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must go through super: the override below only stores a listener, so registering
        // through it would never reach the base VideoView. Passing null to setOnPreparedListener
        // later clears only the caller's listener; the seek hook is still attached.
        super.setOnPreparedListener(mp -> {
            // Attached on every prepare, so it is in place on whichever MediaPlayer this prepare
            // delivered.
            mp.setOnSeekCompleteListener(player -> {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            });
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setSeekCompleteListener(SeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public interface SeekCompleteListener {
        void onSeekComplete();
    }
}
