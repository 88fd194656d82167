/*
 * Shared singleton for voice messages, with one player and one recorder. player stops any current
 * clip, then prepares the new one asynchronously and reports START, STOP, COMPLETION or ERROR with
 * the path it was given. startRecord cancels any recording in progress and writes a new AMR file
 * under files/voice. While recording, a main-thread Handler reports volume and elapsed time every
 * 100 ms. stopRecord ends the recording and reports it, and a failed stop deletes the file and
 * reports a time of zero. cancelRecord deletes the file without calling onStop. Both listeners are
 * single slots, so setting one replaces the previous listener.
 */
package com.ixtero.c_cyk.QFView;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.c_cyk.YTBApplication;

import java.io.File;

/**
 * 语音消息的录音和播放（单例）。
 * 播放：player(本地路径或网址)，状态每次变化都回调 OnMediaPlayerListener；
 * 录音：startRecord 开始，stopRecord 结束并回调 onStop(文件, 时长毫秒)，cancelRecord 放弃（不回调 onStop）
 */
public class QFVoiceMedia {

    /** 播放状态 */
    public enum QFVoiceMediaType {
        /**
         * STOP comes from stopPlayer, COMPLETION from the end of playback, ERROR from a player
         * error or a failed setup, and START from playback starting.
         */
        START, STOP, COMPLETION, ERROR
    }

    public interface OnMediaPlayerListener {
        void playStateBack(MediaPlayer mp, QFVoiceMediaType type, String playerFile);
    }

    public interface OnMediaRecorderUpdateListener {
        /**
         * 录音中定时回调：音量分贝和已录时长（毫秒）
         */
        void onUpdate(double db, long time);

        /**
         * 录音结束：文件路径和时长（毫秒）
         */
        void onStop(String filePath, long time);
    }

    /**
     * Milliseconds between recording updates.
     */
    private static final int UPDATE_INTERVAL = 100;
    /**
     * Created lazily and never released, so the player, the recorder and the listeners persist for
     * the whole process.
     */
    private static QFVoiceMedia instance;

    private MediaPlayer mediaPlayer;
    private String playFilePath;
    /**
     * Set to true before preparing finishes and cleared only in releasePlayer, so it also covers
     * the preparing phase.
     */
    private boolean playing = false;
    private OnMediaPlayerListener mediaPlayerListener;

    private MediaRecorder mediaRecorder;
    private String recordFilePath;
    private long recordStartTime;
    private OnMediaRecorderUpdateListener mediaRecorderUpdateListener;
    /**
     * Bound to the main looper, so updates reach the listener on the UI thread no matter which
     * thread started recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself until releaseRecorder removes it; the null check also stops it if the
     * recorder was released between posts.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            // getMaxAmplitude returns the peak since its previous call, so each update reflects
            // about the last 100 ms.
            int amplitude = mediaRecorder.getMaxAmplitude();
            // An amplitude of 1000 gives 20 × 3 = 60 dB; 0 or 1 gives 0, which avoids the log of
            // 0.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (mediaRecorderUpdateListener != null) {
                mediaRecorderUpdateListener.onUpdate(db, System.currentTimeMillis() - recordStartTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    /**
     * Synchronized so that two threads cannot each create an instance on first use.
     */
    public static synchronized QFVoiceMedia getInstance() {
        if (instance == null) {
            instance = new QFVoiceMedia();
        }
        return instance;
    }

    private QFVoiceMedia() {
    }

    // ------------------------------ 播放 ------------------------------

    public void setMediaPlayerListener(OnMediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }

    /**
     * 播放一段语音，正在播放的先停掉
     */
    public void player(String path) {
        // The previous clip is stopped first, so its listener gets STOP with the old path before
        // playFilePath moves to the new one.
        stopPlayer();
        playFilePath = path;
        playing = true;
        mediaPlayer = new MediaPlayer();
        // For a normal play, START reaches the listener twice: once right after prepareAsync and
        // again here when playback actually begins.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playStateBack(mp, QFVoiceMediaType.START);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released before the listener runs, so mp in the callback is
                // already released and isPlaying() already reads false.
                releasePlayer();
                playStateBack(mp, QFVoiceMediaType.COMPLETION);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releasePlayer();
                playStateBack(mp, QFVoiceMediaType.ERROR);
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // 准备期间也算在播放，界面马上显示播放状态
            playStateBack(mediaPlayer, QFVoiceMediaType.START);
        } catch (Exception e) {
            e.printStackTrace();
            // A reference is kept because releasePlayer clears the field, and the ERROR callback
            // still passes the player.
            MediaPlayer mp = mediaPlayer;
            releasePlayer();
            playStateBack(mp, QFVoiceMediaType.ERROR);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        // A local copy is kept for the STOP callback after releasePlayer clears the field.
        MediaPlayer mp = mediaPlayer;
        try {
            if (mp.isPlaying()) {
                mp.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The player is released even if stop threw, so a half-prepared player does not leak.
        releasePlayer();
        playStateBack(mp, QFVoiceMediaType.STOP);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 正在播放（或最后播放）的语音，即传给 player 的那个字符串
     */
    public String getPlayFilePath() {
        return playFilePath;
    }

    /**
     * Safe to call more than once; it always clears the playing flag, even when there is no
     * player.
     */
    private void releasePlayer() {
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playStateBack(MediaPlayer mp, QFVoiceMediaType type) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.playStateBack(mp, type, playFilePath);
        }
    }

    // ------------------------------ 录音 ------------------------------

    public void setMediaRecorderUpdateListener(OnMediaRecorderUpdateListener listener) {
        this.mediaRecorderUpdateListener = listener;
    }

    /**
     * 开始录音，文件放在应用目录的 voice 下
     */
    public void startRecord() {
        // Any earlier recording is discarded and its file deleted, so only one recording is ever
        // active.
        cancelRecord();
        File dir = new File(YTBApplication.getAppContext().getFilesDir(), "voice");
        dir.mkdirs();
        // Named by the current time in milliseconds, so two recordings a millisecond apart get
        // different names.
        recordFilePath = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getPath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The start time is taken only after start succeeds; a failed setup leaves
            // mediaRecorder null, so stopRecord and cancelRecord do nothing afterwards.
            recordStartTime = System.currentTimeMillis();
            // The first volume update comes 100 ms after recording starts.
            handler.postDelayed(updateRunnable, UPDATE_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 结束录音并回调 onStop
     */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // The time is measured before stopping; for example, a stop 3200 ms after start reports
        // 3200 unless the stop fails.
        long time = System.currentTimeMillis() - recordStartTime;
        // A false result means MediaRecorder.stop threw, which happens for example when almost
        // nothing was recorded; the file is then deleted and the time reported as 0.
        if (!releaseRecorder()) {
            // 录音太短时 stop 会失败，文件无效
            new File(recordFilePath).delete();
            time = 0;
        }
        if (mediaRecorderUpdateListener != null) {
            mediaRecorderUpdateListener.onStop(recordFilePath, time);
        }
    }

    /**
     * 放弃录音，删除文件
     */
    public void cancelRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // No onStop is sent, and the file is deleted whether or not stop succeeded.
        releaseRecorder();
        new File(recordFilePath).delete();
    }

    /**
     * 停止并释放录音机，stop 成功返回 true
     */
    private boolean releaseRecorder() {
        // The update loop is removed first, so no update arrives after the recorder is released.
        handler.removeCallbacks(updateRunnable);
        boolean stopped = true;
        try {
            // Any RuntimeException from stop is treated as a failed recording rather than passed
            // to the caller.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        return stopped;
    }
}
