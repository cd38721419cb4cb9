package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

/**
 * 离线管理：关注的趣单，关闭自动下载时置灰
 */
public class DownLoadPlaylistAdapter extends BaseListAdapter<PlayList> {

	private boolean downloadEnabled = true;

	public DownLoadPlaylistAdapter(Context context) {
		super(context);
	}

	public void setDownloadEnabled(boolean downloadEnabled) {
		this.downloadEnabled = downloadEnabled;
	}

	public void setData(List<PlayList> playlists) {
		setItems(playlists);
	}

	public List<PlayList> getData() {
		return getItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_topic, null);
		}
		PlayList playlist = getItems().get(position);
		((TextView) convertView.findViewById(R.id.tv_topic_name)).setText(playlist.name);
		ImageUtil.loadImage(playlist.image, (ImageView) convertView.findViewById(R.id.cir_topic_pic), R.drawable.topic_default);
		convertView.setAlpha(downloadEnabled ? 1f : 0.4f);
		return convertView;
	}
}
