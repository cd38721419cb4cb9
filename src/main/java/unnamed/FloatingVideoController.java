package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.parser.VideoUrlParser;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 悬浮窗播放器：按列表顺序播放视频(本地文件优先)，点按暂停/继续，暂停时显示播放图标
 */
public class FloatingVideoController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private Context context;
	private VideoView videoView;
	private ImageView pausedIcon;
	private List<Video> videos;
	private Video currentVideo;
	private VideoUrlParser urlParser = new VideoUrlParser();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler handler = new Handler(Looper.getMainLooper());

	public FloatingVideoController(Context context, VideoView videoView, ImageView pausedIcon) {
		this.context = context;
		this.videoView = videoView;
		this.pausedIcon = pausedIcon;
	}

	public void init() {
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		pausedIcon.setVisibility(View.GONE);
	}

	public void play(List<Video> videos, Video currentPlay) {
		this.videos = videos;
		playVideo(currentPlay);
	}

	private void playVideo(final Video video) {
		currentVideo = video;
		videoView.stopPlayback();
		pausedIcon.setVisibility(View.GONE);
		if (video == null) {
			return;
		}
		if (FileHelper.downloadVideo(video.wid)) {
			List<File> files = FileHelper.getVideoSegments(video.wid, FileHelper.getVideoExistsDir(video.wid));
			if (!CommonUtil.isEmpty(files)) {
				String[] paths = new String[files.size()];
				for (int i = 0; i < files.size(); i++) {
					paths[i] = files.get(i).getAbsolutePath();
				}
				openUrls(paths);
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final VideoResolu resolution = new VideoResolu(video.wid, PrefsUtil.getCommonStringPrefs("flag_play_resolution", "normal"));
				urlParser.parse(video, resolution, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (video != currentVideo) {
							return;
						}
						if (CommonUtil.isEmpty(resolution.urls)) {
							playNext();
						} else {
							openUrls(resolution.urls.toArray(new String[resolution.urls.size()]));
						}
					}
				});
			}
		});
	}

	private void openUrls(String[] urls) {
		if (urls.length == 1) {
			videoView.setVideoURI(Uri.parse(urls[0]));
		} else {
			videoView.setVideoSegments(urls, context.getCacheDir().getPath());
		}
		videoView.start();
	}

	private void playNext() {
		int index = videos == null ? -1 : videos.indexOf(currentVideo);
		if (index >= 0 && index + 1 < videos.size()) {
			playVideo(videos.get(index + 1));
		} else {
			stop();
		}
	}

	public void togglePlayback() {
		if (videoView.isPlaying()) {
			videoView.pause();
			pausedIcon.setVisibility(View.VISIBLE);
		} else if (currentVideo != null) {
			videoView.start();
			pausedIcon.setVisibility(View.GONE);
		}
	}

	public void stop() {
		currentVideo = null;
		videoView.stopPlayback();
		pausedIcon.setVisibility(View.VISIBLE);
	}

	public void release() {
		stop();
		executor.shutdownNow();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.d("-----floating play error: " + what);
		playNext();
		return true;
	}
}
