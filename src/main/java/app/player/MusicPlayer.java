/*
 * Wraps one Android MediaPlayer at a time to play either a raw resource or a URI string, and tells
 * a PrepareListener when playback has started so the caller can read the audio session id. Each
 * play call first releases the previous player, so only the newest sound is held. Playback
 * failures are only logged; callers get no exception and no failure result. release must be called
 * when done, because the held player keeps native resources.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.log.Logger;

/**
 * 音频播放器类
 */
public class MusicPlayer {

    /**
     * Only the public constructor sets this; an instance from the private constructor would pass a
     * null context to MediaPlayer.create.
     */
    private Context context;

    private MediaPlayer mediaPlayer;

    /**
     * May be null, in which case playback starts without any notification; it is checked before
     * each call.
     */
    private PrepareListener listener;

    /**
     * 播放音频资源
     *
     * @param resId resId
     */
    public void playResource(int resId) {
        try {
            // The sound before is stopped and its player freed.
            release();
            // MediaPlayer.create returns null when the resource cannot be opened or prepared,
            // which the check below turns into a log line and an empty player.
            mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer == null) {
                Logger.debug("mediaPlayer is null");
                return;
            }
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepare();
                    }
                }
            });
            mediaPlayer.start();
            // create has prepared the player before the listener above was set.
            if (listener != null) {
                listener.onPrepare();
            }
        } catch (Exception e) {
            // Any failure is swallowed here; a player created before the failure may still be held
            // and is freed by the next play or release.
            Logger.debug(e.getMessage());
        }
    }

    /**
     * 播放音频地址
     *
     * @param path path
     */
    public void playUri(String path) {
        try {
            release();
            // The string is parsed as a Uri, so it needs a scheme such as file or content for
            // create to open it.
            mediaPlayer = MediaPlayer.create(context, Uri.parse(path));
            if (mediaPlayer == null) {
                Logger.debug("mediaPlayer is null");
                return;
            }
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepare();
                    }
                }
            });
            mediaPlayer.start();
            // create has prepared the player before the listener above was set.
            if (listener != null) {
                listener.onPrepare();
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * 获取audioSessionId
     *
     * @return audioSessionId
     */
    public int getAudioSessionId() {
        // Valid only after a successful play and before release; with no held player this throws
        // NullPointerException, which the view's onPrepare catches.
        return mediaPlayer.getAudioSessionId();
    }

    // 释放音频播放资源
    public void release() {
        // The null check and the reset of the field to null make a repeated release do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setListener(PrepareListener listener) {
        this.listener = listener;
    }

    private MusicPlayer() {
    }

    public MusicPlayer(Context context) {
        this.context = context;
    }
}
