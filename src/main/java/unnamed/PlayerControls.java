/*
 * Binds the player's controller widgets found in the given view and reacts to the
 * MediaController's show, hide, pause/start and seek callbacks. It toggles the action bar, lock
 * button and resolution views by orientation, logs Analytics events, and switches between normal
 * and super resolution through the PlayView. The resolution field is shared state: setVideo loads
 * it from preferences, the picker changes it, and refreshResolutionViews draws it. setVideo must
 * be called before any callback that reads the video.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

import io.vov.vitamio.widget.MediaController;

public class PlayerControls implements View.OnClickListener, MediaController.OnHiddenListener, MediaController.OnPauseStartClickListener, MediaController.OnSeekChangeListener, MediaController.OnShownListener {
	/**Video resolution
	 *标清*/
	private static final String NORMAL = "normal";
	/**Video resolution
	 *高清*/
	private static final String SUPER = "super";
	private PlayView playView;
	private RelativeLayout contentLayout;
	private ImageButton lockButton;
	private RelativeLayout actionBar;
	private MediaController mediaController;
	private ImageButton prevButton,nextButton;
	private LinearLayout switchResoluLayout;
	private TextView superResoluView,normalResoluView,currentResoluView;
	/**
	 * Holds NORMAL, SUPER, or whatever the preference or setResolution stores; any value other
	 * than NORMAL is drawn as super.
	 */
	private String resolution;
	private Video video;
	private long seekStart = 0;

	/**
	 * The view must contain every id looked up below; this object becomes the listener for the
	 * buttons and for the controller callbacks.
	 */
	public PlayerControls(PlayView playView, View view){
		this.playView = playView;
		contentLayout = (RelativeLayout) view.findViewById(R.id.rl_mediacontraner_conttainer);
		lockButton = (ImageButton) view.findViewById(R.id.tv_video_lock);
		actionBar = (RelativeLayout) view.findViewById(R.id.rl_fragment_actionbar);
		mediaController = (MediaController)view.findViewById(R.id.video_controller);
		prevButton = (ImageButton) view.findViewById(R.id.mediacontroller_play_pre);
		nextButton = (ImageButton) view.findViewById(R.id.mediacontroller_play_next);

		switchResoluLayout = (LinearLayout) view.findViewById(R.id.switch_resolu_layout);
		superResoluView = (TextView) view.findViewById(R.id.tv_super_resolu);
		normalResoluView = (TextView) view.findViewById(R.id.tv_normal_resolu);
		currentResoluView = (TextView) view.findViewById(R.id.tv_video_resolu);

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mediaController.setOnShownListener(this);
		mediaController.setOnHiddenListener(this);
		mediaController.setOnSeekChangeListener(this);
		mediaController.setOnPauseStartClickListener(this);

		currentResoluView.setOnClickListener(this);
		superResoluView.setOnClickListener(this);
		normalResoluView.setOnClickListener(this);
	}

	@Override
	public void onHidden() {
		// Only the lock button follows the controller out; the action bar keeps its state.
		lockButton.setVisibility(View.GONE);
	}

	@Override
	public void onShown() {
		playView.videoFileName.setVisibility(View.GONE);
		// Undoes the picker state left by tapping the resolution label, which hid contentLayout
		// and showed the picker.
		contentLayout.setVisibility(View.VISIBLE);
		switchResoluLayout.setVisibility(View.GONE);
		if (playView.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			actionBar.setVisibility(View.GONE);
			lockButton.setVisibility(View.GONE);
			currentResoluView.setVisibility(View.GONE);
		} else {
			actionBar.setVisibility(View.VISIBLE);
			lockButton.setVisibility(View.VISIBLE);

			// In landscape the resolution label shows only when FileHelper.downloadVideo is false
			// for this wid.
			if (FileHelper.downloadVideo(video.wid)) {
				currentResoluView.setVisibility(View.GONE);
			} else {
				currentResoluView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPauseStartClick() {
		// Branches on the state at click time: a playing video logs "pcs", and a paused,
		// unfinished one logs "pcp".
		if (playView.getVideoViewInstance().isPlaying()) {
			Analytics.getInstance().event("pcs");
		} else {
			if (!playView.isCompleted()) {
				Analytics.getInstance().event("pcp");
			} else {
				// For a finished video, logs "rsp" with the wid, source tag, a 1/0 dd flag, ctag
				// and seq, then restarts play and hides the overlays.
				Analytics.getInstance().event("rsp", "wid:" + video.wid, "refer:" + playView.getPlayHelperInstance().getSourceTag(),"dd:" + (FileHelper.downloadVideo(video.wid) ? "1" : "0"), "ctag:" + video.ctag, "seq:" + video.sequenceId);
				playView.startPlay(false);
				lockButton.setVisibility(View.GONE);
				actionBar.setVisibility(View.GONE);
			}
		}
	}

	public void setVideo(Video video) {
		// The preference is re-read only when the video changes, so a manual switch survives
		// setting the same video again; the video must not be null.
		if (this.video == null || !this.video.equals(video)) {
			resolution = PrefsUtil.getCommonStringPrefs("flag_play_resolution", NORMAL);
		}
		this.video = video;
		mediaController.setFileName(this.video.title);
		refreshResolutionViews();
	}

	public void refreshResolutionViews() {
		// A null resolution falls back to NORMAL; the chosen option gets blue text and a
		// background, and the other gets white text and none.
		if (StringUtil.isNull(resolution)) {
			resolution = NORMAL;
		}

		if (NORMAL.equals(resolution)) {
			currentResoluView.setText(R.string.video_normal_resolu);
			superResoluView.setTextColor(playView.getResources().getColor(R.color.white));
			superResoluView.setBackgroundDrawable(null);
			normalResoluView.setTextColor(playView.getResources().getColor(R.color.blue_normal));
			normalResoluView.setBackgroundResource(R.drawable.bg_category_edit_done);
		} else {
			currentResoluView.setText(R.string.video_super_resolu);
			superResoluView.setTextColor(playView.getResources().getColor(R.color.blue_normal));
			superResoluView.setBackgroundResource(R.drawable.bg_category_edit_done);
			normalResoluView.setTextColor(playView.getResources().getColor(R.color.white));
			normalResoluView.setBackgroundDrawable(null);
		}
	}

	public void show(){
		// Hides the controller before attaching it to the video view and forcing portrait, then
		// shows it again.
		hideController();
		playView.getVideoViewInstance().setMediaController(mediaController);
		playView.setOrientationMode(Configuration.ORIENTATION_PORTRAIT, true);
		showController();
	}

	public void showController() {
		mediaController.show();
	}

	public void hideController(){
		mediaController.hide();
	}

	public void setAlongShow(boolean alongShow) {
		mediaController.setAlongShow(alongShow);
	}

	public void setControlsVisibility(int visibility) {
		// Covers the pause button and the controller's previous and next layouts, not prevButton
		// and nextButton.
		mediaController.getPauseButton().setVisibility(visibility);
		mediaController.findViewById(R.id.pre_video_layout).setVisibility(visibility);
		mediaController.findViewById(R.id.next_video_layout).setVisibility(visibility);
	}

	public void setPrevNextVisibility(int visibility) {
		prevButton.setVisibility(visibility);
		nextButton.setVisibility(visibility);
	}

	public void setSeekProgress(int progress) {
		mediaController.getSeekBar().setProgress(progress);
	}

	public void hideOverlays() {
		actionBar.setVisibility(View.GONE);
		lockButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == prevButton) {
			playView.setActivityFlag(1);
		} else if (v == nextButton) {
			playView.requestActivityOrientation(1);
		} else if (v == currentResoluView) {
			contentLayout.setVisibility(View.GONE);
			lockButton.setVisibility(View.GONE);
			switchResoluLayout.setVisibility(View.VISIBLE);
		} else if (v == superResoluView) {
			switchResolution(true);
		} else if (v == normalResoluView) {
			switchResolution(false);
		}
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getResolution() {
		// When StringUtil.isNotNull rejects the field, reads the stored preference (default
		// NORMAL) without caching it.
		return StringUtil.isNotNull(resolution) ? resolution : PrefsUtil.getCommonStringPrefs("flag_play_resolution", NORMAL);
	}

	public void switchResolution(boolean highQuality) {
		// Reloads only on an actual change: "normal" with highQuality true becomes SUPER and
		// replays, while choosing the current option just closes the picker. The preference is not
		// written here.
		if (highQuality && !SUPER.equals(resolution)) {
			resolution = SUPER;
			playView.playVideoWithResolution(video, resolution);
		} else if (!highQuality && !NORMAL.equals(resolution)){
			resolution = NORMAL;
			playView.playVideoWithResolution(video, resolution);
		}
		switchResoluLayout.setVisibility(View.GONE);
		refreshResolutionViews();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		long point = 0l;
		if (seekBar.getProgress() != 0) {
			// Progress is taken as thousandths of the duration: duration 240000 at progress 250
			// gives point 60000, and progress 0 leaves point at 0.
			point = playView.getVideoViewInstance().getDuration() * seekBar.getProgress() / 1000;
		}
		Analytics.getInstance().event("pseek", "wid:" + video.wid, "seq:" + video.sequenceId, "ctag:" + video.ctag, "point:" + point);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seekStart = seekBar.getProgress();
	}
}
