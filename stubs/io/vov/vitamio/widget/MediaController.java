// Stand-in for the maker's fork of Vitamio's MediaController (not on any registry): a pause/play button and a seek bar over the VideoView it is given.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.StringUtils;

/**
 * Its parts are the children the layout gives it under the ids mediacontroller_play_pause, mediacontroller_seekbar,
 * mediacontroller_time_current, mediacontroller_time_total and mediacontroller_file_name; a missing pause button or
 * seek bar is made here.
 */
public class MediaController extends FrameLayout {

    private static final int SHOW_TIMEOUT = 3000;
    private static final int PROGRESS_MAX = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView player;
    private View pauseButton;
    private SeekBar seekBar;
    private TextView currentTime;
    private TextView endTime;
    private TextView fileNameView;
    private boolean showing;
    private boolean alongShow;
    private boolean dragging;

    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    private OnPauseStartClickListener onPauseStartClickListener;
    private OnSeekChangeListener onSeekChangeListener;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        initControllerView();
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initControllerView();
    }

    private void initControllerView() {
        pauseButton = findPart("mediacontroller_play_pause");
        seekBar = (SeekBar) findPart("mediacontroller_seekbar");
        currentTime = (TextView) findPart("mediacontroller_time_current");
        endTime = (TextView) findPart("mediacontroller_time_total");
        fileNameView = (TextView) findPart("mediacontroller_file_name");
        if (pauseButton == null || seekBar == null) {
            LinearLayout bar = new LinearLayout(getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            if (pauseButton == null) {
                pauseButton = new ImageButton(getContext());
                bar.addView(pauseButton);
            }
            if (seekBar == null) {
                seekBar = new SeekBar(getContext());
                bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        seekBar.setMax(PROGRESS_MAX);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPauseStartClickListener != null) {
                    onPauseStartClickListener.onPauseStartClick();
                }
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                updateProgress();
                scheduleHide();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null && player.getDuration() > 0) {
                    long position = player.getDuration() * progress / PROGRESS_MAX;
                    player.seekTo(position);
                    if (currentTime != null) {
                        currentTime.setText(StringUtils.generateTime(position));
                    }
                }
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                handler.removeCallbacks(hideTask);
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStopTrackingTouch(bar);
                }
                updateProgress();
                scheduleHide();
            }
        });
    }

    private View findPart(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    void setPlayer(VideoView player) {
        this.player = player;
        updateProgress();
    }

    boolean isShowing() {
        return showing;
    }

    private void updateProgress() {
        boolean playing = player != null && player.isPlaying();
        if (pauseButton instanceof ImageView) {
            ((ImageView) pauseButton).setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
        if (player == null || dragging) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) (PROGRESS_MAX * position / duration));
        }
        if (currentTime != null) {
            currentTime.setText(StringUtils.generateTime(position));
        }
        if (endTime != null) {
            endTime.setText(StringUtils.generateTime(Math.max(0, duration)));
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideTask);
        if (showing && !alongShow) {
            handler.postDelayed(hideTask, SHOW_TIMEOUT);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (!showing) {
            showing = true;
            if (onShownListener != null) {
                onShownListener.onShown();
            }
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        scheduleHide();
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
        setVisibility(GONE);
        if (showing) {
            showing = false;
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    /** Keeps the controller on screen once shown, instead of hiding it after a while. */
    public void setAlongShow(boolean alongShow) {
        this.alongShow = alongShow;
        scheduleHide();
    }

    public void setFileName(String name) {
        if (fileNameView != null) {
            fileNameView.setText(name);
        }
    }

    public View getPauseButton() {
        return pauseButton;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }

    public void setOnPauseStartClickListener(OnPauseStartClickListener listener) {
        onPauseStartClickListener = listener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        onSeekChangeListener = listener;
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnPauseStartClickListener {
        void onPauseStartClick();
    }

    public interface OnSeekChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
