// Stand-in for the Aliyun video player SDK (a renderer): keeps the player's state, position, length and quality and reports through its listeners; decodes and shows nothing.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Models the player as a state machine whose timing runs on the main-thread Handler. Each
 * prepareAsync only checks that its input is non-empty, then a posted task moves the player to
 * Prepared or Error. Play and seek schedule the completion task for the remaining length. The
 * position comes from the uptime clock, not from media. The generation counter makes a later
 * prepare, reset or release drop reports already posted.
 */
public class AliyunVodPlayer {
    /** The stand-in reads no media: an on-demand video counts as this long; a stream has no length. */
    private static final long ON_DEMAND_DURATION_MS = 10 * 60 * 1000;
    /** The quality codes an on-demand video offers. */
    private static final List<String> QUALITIES = Arrays.asList("FD", "LD", "SD", "HD");
    private static final int ERROR_NO_SOURCE = 4001;
    private static final int ERROR_NO_QUALITY = 4002;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder display;

    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;
    private long duration;
    /** Position when last paused, sought or stopped; while started, plus the time since startedAt. */
    private long position;
    private long startedAt;
    private String quality = "";
    private AliyunMediaInfo mediaInfo;
    /** Bumped on every new source, reset or release, so reports still on their way are dropped. */
    private int generation;

    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnChangeQualityListener onChangeQualityListener;
    private IAliyunVodPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != IAliyunVodPlayer.PlayerState.Started) {
                return;
            }
            position = duration;
            state = IAliyunVodPlayer.PlayerState.Completed;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * The empty body ignores the size change, unlike the SDK, where this call lets the player
     * adapt its picture to the resized surface.
     */
    public void surfaceChanged() {
    }

    /** A stream or file by URL: no length and no quality list. */
    public void prepareAsync(AliyunLocalSource source) {
        // Only a non-empty URL is checked here, so preparing always succeeds for any such string.
        // The SDK opens the URL and reports an error when it cannot be read.
        boolean ok = source != null && source.source != null && !source.source.isEmpty();
        prepare(ok, 0, "", null);
    }

    /** An on-demand video by id and credential, at the quality asked for. */
    public void prepareAsync(AliyunPlayAuth auth) {
        // Only a non-empty id and credential are checked. The SDK checks the credential with the
        // video service, so a wrong or expired one fails there but prepares here.
        boolean ok = auth != null && auth.vid != null && !auth.vid.isEmpty()
                && auth.playAuth != null && !auth.playAuth.isEmpty();
        String wanted = ok && QUALITIES.contains(auth.quality) ? auth.quality : QUALITIES.get(0);
        prepare(ok, ON_DEMAND_DURATION_MS, wanted, new AliyunMediaInfo(QUALITIES));
    }

    private void prepare(final boolean ok, final long length, final String startQuality, final AliyunMediaInfo info) {
        if (state == IAliyunVodPlayer.PlayerState.Released) {
            return;
        }
        handler.removeCallbacks(completion);
        final int gen = ++generation;
        state = IAliyunVodPlayer.PlayerState.Idle;
        position = 0;
        duration = 0;
        quality = "";
        mediaInfo = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                if (!ok) {
                    state = IAliyunVodPlayer.PlayerState.Error;
                    if (onErrorListener != null) {
                        onErrorListener.onError(ERROR_NO_SOURCE, 0, "no source to play");
                    }
                    return;
                }
                duration = length;
                quality = startQuality;
                mediaInfo = info;
                state = IAliyunVodPlayer.PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                // Nothing has to be fetched: an on-demand video is at hand in full.
                if (gen == generation && duration > 0 && onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(100);
                }
            }
        });
    }

    public void start() {
        switch (state) {
            case Completed:
                position = 0;
                // fall through
            case Prepared:
            case Paused:
                play();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            state = IAliyunVodPlayer.PlayerState.Paused;
        }
    }

    public void resume() {
        if (state == IAliyunVodPlayer.PlayerState.Paused) {
            play();
        }
    }

    public void stop() {
        switch (state) {
            case Prepared:
            case Started:
            case Paused:
            case Completed:
                position = getCurrentPosition();
                handler.removeCallbacks(completion);
                state = IAliyunVodPlayer.PlayerState.Stopped;
                break;
            default:
                break;
        }
    }

    /** After release the player ignores every call. */
    public void release() {
        handler.removeCallbacks(completion);
        generation++;
        state = IAliyunVodPlayer.PlayerState.Released;
    }

    public void reset() {
        if (state == IAliyunVodPlayer.PlayerState.Released) {
            return;
        }
        handler.removeCallbacks(completion);
        generation++;
        state = IAliyunVodPlayer.PlayerState.Idle;
        position = 0;
        duration = 0;
        quality = "";
        mediaInfo = null;
    }

    /** Plays the prepared video again from its start. */
    public void replay() {
        switch (state) {
            case Prepared:
            case Started:
            case Paused:
            case Stopped:
            case Completed:
                handler.removeCallbacks(completion);
                position = 0;
                play();
                break;
            default:
                break;
        }
    }

    public void changeQuality(final String newQuality) {
        final boolean ok = mediaInfo != null && mediaInfo.getQualities().contains(newQuality)
                && state != IAliyunVodPlayer.PlayerState.Released;
        if (ok) {
            quality = newQuality;
        }
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || onChangeQualityListener == null) {
                    return;
                }
                if (ok) {
                    onChangeQualityListener.onChangeQualitySuccess(newQuality);
                } else {
                    onChangeQualityListener.onChangeQualityFail(ERROR_NO_QUALITY, "quality not available: " + newQuality);
                }
            }
        });
    }

    public long getCurrentPosition() {
        long now = position;
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            now += SystemClock.uptimeMillis() - startedAt;
        }
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    /** How far the media is at hand: all of an on-demand video, a stream up to where it plays. */
    public int getBufferingPosition() {
        return (int) (duration > 0 ? duration : getCurrentPosition());
    }

    public boolean isPlaying() {
        return state == IAliyunVodPlayer.PlayerState.Started;
    }

    public void seekTo(int ms) {
        switch (state) {
            case Prepared:
            case Started:
            case Paused:
            case Stopped:
            case Completed:
                long target = Math.max(0, ms);
                if (duration > 0) {
                    target = Math.min(target, duration);
                }
                position = target;
                if (state == IAliyunVodPlayer.PlayerState.Started) {
                    handler.removeCallbacks(completion);
                    play();
                }
                break;
            default:
                break;
        }
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return state;
    }

    /** The qualities of a prepared on-demand video; null for a stream or before preparing. */
    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getCurrentQuality() {
        return quality;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
        onChangeQualityListener = listener;
    }

    public void setOnBufferingUpdateListener(IAliyunVodPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** Runs from the current position; an on-demand video completes when its length is reached. */
    private void play() {
        startedAt = SystemClock.uptimeMillis();
        state = IAliyunVodPlayer.PlayerState.Started;
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }
}
