package app.player;

/**
 * 音频准备回调监听器
 */
public interface PrepareListener {

    /**
     * 准备完成
     */
    void onPrepare();
}
