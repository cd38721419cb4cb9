// Stand-in for the Vitamio player (not on any registry): plays nothing, keeps the playback clock a player would.
package io.vov.vitamio;

import android.os.SystemClock;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /** Nothing is decoded, so no source has a length of its own: each one lasts this long. */
    private static final long DURATION = 60 * 1000L;

    private long position;
    private long startedAt;
    private boolean playing;
    private float speed = 1.0f;

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public long getDuration() {
        return DURATION;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long played = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(DURATION, position + played);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (playing) {
            return;
        }
        if (position >= DURATION) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(DURATION, msec));
        startedAt = SystemClock.uptimeMillis();
    }

    /** Milliseconds of wall time until the end is reached at the current speed. */
    public long getTimeToEnd() {
        return (long) ((DURATION - getCurrentPosition()) / speed);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
