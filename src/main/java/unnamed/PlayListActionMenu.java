/*
 * Play list menu that always shows only the share item. Tapping share opens the share screen for
 * the play list with the referrer and the topic cid, and every tap then dismisses the menu.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;

public class PlayListActionMenu extends ActionMenu implements View.OnClickListener {
	private Video video;
	private int position;
	private PlayList playList;
	private MenuActionListener listener;
	private TextView closeItem;
	private String referrer = "";

	public PlayListActionMenu(Context context, String referrer) {
		super(context);
		this.referrer = referrer;
		shareItem.setOnClickListener(this);

	}

	@Override
	protected void refreshItems() {
		deleteItem.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Rebuilds the container with just the share item each time, before the base shows it.
		showShareOnly();
		super.show();
	}

	private void showShareOnly() {
		visibleItems.clear();
		visibleItems.add(shareItem);
		menuContainer.removeAllViews();

		for (View item : visibleItems) {
			item.setVisibility(View.GONE);
			menuContainer.addView(item);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == shareItem) {
			// setVideo must run first, because the topic comes from the video; a missing topic
			// sends an empty cid.
			Topic topic = video.getTopic();
			BlutoothShareActivity.start(context, playList, referrer, topic == null ? "" : topic.cid, 2);
		} else if (view == closeItem) {
			if (null != listener) {
				listener.onCancel();
			}
		} else if (view == deleteItem) {
			if (null != listener) {
				listener.onDelete();
			}
		}
		super.dismiss();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setVideo(Video video) {
		this.video = video;

	}

	public void setPlayList(PlayList playList) {
		this.playList = playList;

	}

	public void setListener(MenuActionListener listener) {
		this.listener = listener;
	}
}
