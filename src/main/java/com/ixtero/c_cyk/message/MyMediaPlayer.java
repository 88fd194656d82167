/*
 * Process-wide singleton whose only job is to stop whichever voice message QFVoiceMedia is
 * playing.
 */
package com.ixtero.c_cyk.message;

import com.ixtero.c_cyk.QFView.QFVoiceMedia;

/**
 * 语音消息播放：语音由 QFVoiceMedia 播放，这里负责停止正在播放的语音
 */
public class MyMediaPlayer {

    private static MyMediaPlayer instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still end up sharing one instance.
     */
    public static synchronized MyMediaPlayer getInstance() {
        if (instance == null) {
            instance = new MyMediaPlayer();
        }
        return instance;
    }

    /**
     * 停止正在播放的语音消息
     */
    public void stopMusic() {
        QFVoiceMedia.getInstance().stopPlayer();
    }
}
