/*
 * A full-width dialog that offers to follow a playlist. The constructors build the views once,
 * showPlayList fills in the title and shows the dialog, and onClick either likes the stored
 * playlist through PlaylistLikeHelper or just closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class PlaylistAttentionDialog extends Dialog implements
		View.OnClickListener {

	private Context context;
	/**
	 * Passed on to PlaylistLikeHelper; stays empty until showPlayList sets it.
	 */
	private String fromSource = "";
	
	private TextView titleView;
	private TextView attentionView;
	private TextView cancelView;
	private RelativeLayout layoutView;
	
	private PlayList playList;

	public PlaylistAttentionDialog(Context context) {
		super(context, R.style.attention_pl_dialog_style);
		this.context = context;
		initViews();
	}

	public PlaylistAttentionDialog(Context context, int theme) {
		super(context, R.style.attention_pl_dialog_style);
		this.context = context;
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs from the constructors so the views exist before showPlayList writes the title. The
	 * window is widened to the screen with zero decor padding, and this dialog handles clicks on
	 * the background layout and the attention and cancel views.
	 */
	private void initViews() {
		setContentView(R.layout.layer_attention_pl_dialog);
		Window window = this.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		this.setCanceledOnTouchOutside(true);

		titleView = (TextView) findViewById(R.id.tv_pl_title);
		attentionView = (TextView) findViewById(R.id.tv_pl_attention);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		layoutView = (RelativeLayout) findViewById(R.id.layer_pl_attention);

		layoutView.setOnClickListener(this);
		attentionView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/**
	 * A null playlist does nothing: the dialog is not shown, and any earlier playlist and source
	 * are kept.
	 */
	public void showPlayList(PlayList playList, String fromSource) {
		if (playList != null) {
			this.playList = playList;
			this.fromSource = fromSource;
			titleView.setText(this.playList.name);
			show();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == attentionView) {
			PlaylistLikeHelper.likePlaylist(context, playList,
					fromSource, null, "");
			dismiss();
		} else if (v == cancelView || v == layoutView) {
			dismiss();
		}
	}

}
