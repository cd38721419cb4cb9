// Stand-in for the Vitamio VideoView (not on any registry): plays nothing, drives the listeners like a player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.util.Map;

public class VideoView extends SurfaceView {

    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private boolean buffering;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private MediaController mediaController;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            long left = player.getTimeToEnd();
            if (left > 0) {
                handler.postDelayed(this, left);
                return;
            }
            player.pause();
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path == null ? "" : path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /** The headers would go with the request for the stream; nothing is requested. */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        openVideo(uri == null ? null : new String[] {uri.toString()});
    }

    /** Plays the segments one after the other as one video; (null, null) only clears the source. */
    public void setVideoSegments(String[] segments, String cacheDir) {
        if (segments == null) {
            release();
            return;
        }
        openVideo(segments);
    }

    private void openVideo(String[] sources) {
        release();
        seekWhenPrepared = 0;
        player = new MediaPlayer();
        final MediaPlayer opened = player;
        if (!isPlayable(sources)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(opened, MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(opened);
                }
                if (player != opened) {
                    return;
                }
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (startWhenPrepared) {
                    start();
                }
                buffer();
            }
        });
    }

    /** A source with nothing in it, or a local file that is not there, can't be played. */
    private static boolean isPlayable(String[] sources) {
        if (sources == null || sources.length == 0) {
            return false;
        }
        for (String source : sources) {
            if (TextUtils.isEmpty(source)) {
                return false;
            }
            Uri uri = Uri.parse(source);
            String scheme = uri.getScheme();
            if ((scheme == null || "file".equals(scheme)) && (uri.getPath() == null || !new File(uri.getPath()).isFile())) {
                return false;
            }
        }
        return true;
    }

    /** Fills the buffer the way a player reports it: start, progress, end. */
    private void buffer() {
        final MediaPlayer opened = player;
        buffering = true;
        if (onInfoListener != null) {
            onInfoListener.onInfo(opened, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(opened, 100);
                }
                buffering = false;
                if (onInfoListener != null) {
                    onInfoListener.onInfo(opened, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        });
    }

    private void release() {
        handler.removeCallbacksAndMessages(null);
        player = null;
        prepared = false;
        buffering = false;
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared) {
            player.start();
            handler.removeCallbacks(completionCheck);
            handler.post(completionCheck);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared) {
            player.pause();
            handler.removeCallbacks(completionCheck);
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        release();
    }

    public void seekTo(long msec) {
        if (!prepared) {
            seekWhenPrepared = msec;
            return;
        }
        player.seekTo(msec);
        if (player.isPlaying()) {
            handler.removeCallbacks(completionCheck);
            handler.post(completionCheck);
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isBuffering() {
        return buffering;
    }

    /** Nothing is read ahead, so there is no buffer to size. */
    public void setBufferSize(int bufferSize) {
    }

    /** Nothing is drawn, so there is no chroma to choose. */
    public void setVideoChroma(int chroma) {
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setPlayer(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (prepared && mediaController != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return false;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
