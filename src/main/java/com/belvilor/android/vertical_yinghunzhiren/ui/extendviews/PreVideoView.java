/*
 * Plays a preview clip on this TextureView, muted unless a preference says otherwise.
 * setPreviewSource picks a cached file (keyed by wid, then by the MD5 of the preview URL) or
 * starts a background PreviewLoadTask. When the texture becomes available it is stored and a new
 * MediaPlayer is built for the current URI. The player's callbacks go to internal listener objects
 * built with this view, and the static accessors expose the caller's listeners and preparePlayer
 * to those classes. A URI must be set before the texture appears, or openVideo must be called
 * afterwards, because preparePlayer does nothing while the URI is null.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;

import com.belvilor.android.framework.download.PreviewDownloader.OnRreviewDownloadProgress;
import com.belvilor.android.framework.image.ImageWorkerAsyncTask;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.io.File;
import java.util.Map;

import unnamed.PreVideoCompletionListener;
import unnamed.PreVideoErrorListener;
import unnamed.PreVideoPreparedListener;
import unnamed.PreviewLoadTask;

/**
 * Plays a preview video on a TextureView.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) public class PreVideoView extends TextureView implements SurfaceTextureListener {

    /**
     * Set in onSurfaceTextureAvailable and cleared in onSurfaceTextureDestroyed; preparePlayer
     * wraps it in a VideoSurface to give the player its output.
     */
    private SurfaceTexture surfaceTexture = null;
    /**
     * Null whenever no player exists; stopAndRelease resets it after a successful stop and
     * release.
     */
    private MediaPlayer mediaPlayer = null;
    private Uri videoUri;
    private Map<String, String> videoHeaders;

    /**
     * Caller-supplied listeners, stored by the setters near the end of the class; they are not
     * registered on the player directly.
     */
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnRreviewDownloadProgress progressListener;

    /**
     * Despite the names, these hold the texture size reported by onSurfaceTextureSizeChanged, not
     * the decoded video size, and stay 0 until the first size change.
     */
    private int videoWidth;
    private int videoHeight;
    private PreviewLoadTask loadTask;

    /**
     * The listeners actually registered on each new player; each is constructed with this view.
     */
    private OnCompletionListener internalCompletionListener = new PreVideoCompletionListener(this);
    private OnErrorListener internalErrorListener = new PreVideoErrorListener(this);
    private OnPreparedListener internalPreparedListener = new PreVideoPreparedListener(this);

    /**
     * Reset to -1 at the start of every preparePlayer and returned by getDuration whenever nothing
     * is playing.
     */
    private int savedDuration;

    // Accessors for the listener and loader classes
    public static OnCompletionListener getCompletionListener(PreVideoView view) {
        return view.completionListener;
    }

    public static OnErrorListener getErrorListener(PreVideoView view) {
        return view.errorListener;
    }

    public static OnPreparedListener getPreparedListener(PreVideoView view) {
        return view.preparedListener;
    }

    public static OnRreviewDownloadProgress getProgressListener(PreVideoView view) {
        return view.progressListener;
    }

    /**
     * Lets code outside the class rebuild the player for the current URI, for example once a
     * download has finished.
     */
    public static void openVideo(PreVideoView view) {
        view.preparePlayer();
    }

    public PreVideoView(Context context) {
        super(context);
        init(context);
    }

    public PreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 获取视频播放时长
     *
     * @return 播放时长
     */
    public int getDuration() {
        // While paused, or prepared but not started, this returns savedDuration rather than asking
        // the player; right after preparePlayer that is -1.
        return isPlaying() ? mediaPlayer.getDuration() : savedDuration;
    }

    public int getCurrentPosition() {
        // Reports 0 while paused, not the paused position.
        return isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void init(Context context) {
        // Registering this view as its own listener is what makes texture availability create the
        // player and texture destruction tear it down.
        this.setSurfaceTextureListener(this);
    }

    /**
     * 异步下载视频
     *
     * @param video 视频实体
     */
    private void loadPreviewAsync(Video video) {
        // A running task for a different preview URL is cancelled. If it is for the same URL it
        // keeps running, but a new task is still started and replaces the reference.
        if (isLoading() && !loadTask.getPreviewUrl().equals(video.preview)) {
            loadTask.cancel(true);
        }
        loadTask = new PreviewLoadTask(this, video);
        loadTask.executeOnExecutor(ImageWorkerAsyncTask.DUAL_THREAD_EXECUTOR);
    }

    /**
     * Set the video URL.
     */
    public void setVideoUrl(String url) {
        // Only stores the URI; playback is set up the next time preparePlayer runs.
        videoUri = Uri.parse(url);
    }

    /**
     * Set the video filepath.
     */
    public void setVideoPath(String filepath) {
        videoUri = Uri.fromFile(new File(filepath));
    }

    public void setPreviewSource(Video video) {
        // Lookup order: the per-video cache named by wid, then the ad cache named by the MD5 of
        // the preview URL. The file path is the directory string joined directly with that key.
        // Only when neither check succeeds does an asynchronous download begin.
        if (FileHelper.downloadPreviewVideo(video.wid)) {
            setVideoPath(FileHelper.getPreviewDir() + video.wid);
            return;
        } else if (FileHelper.downloadAdPreviewVideo(CommonUtil.getMd5String(video.preview))) {
            setVideoPath(FileHelper.getAdPreviewDir() + CommonUtil.getMd5String(video.preview));
            return;
        } else {
            loadPreviewAsync(video);
        }
    }

    /**
     * Prepare a new player for the current video URI.
     */
    @SuppressWarnings("deprecation")
    private void preparePlayer() {
        if (videoUri == null) {
            return;
        }

        // Marks the duration as unknown for the player about to be built.
        savedDuration = -1;
        // In case we've still got a player instance running, stop and release
        // it.
        stopAndRelease(false);

        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(getContext(), videoUri, videoHeaders);

            final VideoSurface surface = new VideoSurface(this, surfaceTexture);
            // The surface is attached only when valid; otherwise the player is prepared with no
            // video output.
            if (surface != null && surface.isValid())
                mediaPlayer.setSurface(surface);

            // Returns at once; readiness is reported later through internalPreparedListener.
            mediaPlayer.prepareAsync();

            // The default is true, so previews start silent unless the preference has been stored
            // as false.
            if (PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true)) {
                mediaPlayer.setVolume(0, 0);
            }
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            LogUtil.e(e);
            // Any failure while building or configuring the player is reported through the
            // internal error listener as MEDIA_ERROR_UNKNOWN with extra 0; the player passed may
            // be only partly configured.
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play() {
        try {
            // With no player, or in a state where start is not allowed, the exception is logged
            // and the player is torn down; the screen is kept on only after start succeeds.
            mediaPlayer.start();
            setKeepScreenOn(true);
        } catch (Exception e) {
            LogUtil.e(e);
            stopAndRelease(true);
        }
    }

    public void pause() {
        try {
            mediaPlayer.pause();
            setKeepScreenOn(false);
        } catch (Exception e) {
            LogUtil.e(e);
            stopAndRelease(true);
        }
    }

    /**
     * Stop any current playback and release resources.
     */
    public void release() {
        // Does nothing when no player exists; otherwise clears the keep-screen-on flag set by
        // play.
        if (mediaPlayer != null) {
            this.setKeepScreenOn(false);
            stopAndRelease(true);
        }
    }

    public boolean isLoading() {
        return loadTask != null && loadTask.isRunning();
    }

    public void cancelLoad() {
        if (isLoading()) {
            loadTask.cancel(true);
        }
    }

    /**
     * 释放资源
     */
    public void stopAndRelease(boolean remember) {
        try {
            if (mediaPlayer != null) {
                // Stop runs before release. The field is cleared only if neither call throws; an
                // exception leaves mediaPlayer unchanged.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Invoked from VideoSurface's finalizer: drops the current player, then releases the given
     * surface.
     */
    protected void releaseSurface(Surface surface) {
        try {
            stopAndRelease(false);
            surface.release();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 静音
     *
     * @param mute true, 静音
     */
    public void setMuted(boolean mute) {
        if (mediaPlayer != null) {
            // Unmuting sets 0.5 per channel, not full volume. The change lasts only for the
            // current player, because preparePlayer applies the stored preference again.
            float volume = mute ? 0.0f : 0.5f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture has to be stored before preparePlayer, since the VideoSurface is built from
        // this field.
        surfaceTexture = surface;
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the field and the player before returning true means nothing keeps drawing to a
        // texture the TextureView is about to release.
        surfaceTexture = null;
        stopAndRelease(true);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnReceiveProgress(OnRreviewDownloadProgress l) {
        progressListener = l;
    }
}
