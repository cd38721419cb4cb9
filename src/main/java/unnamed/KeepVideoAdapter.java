package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSaveVideoView;

import java.util.List;

/**
 * 收藏视频列表(含下载状态)
 */
public class KeepVideoAdapter extends CardAdapter<Video> {

	public DownloadProgressUpdater progressUpdater;

	public KeepVideoAdapter(Context context, String refer) {
		super(context, refer);
	}

	/**
	 * 绑定列表，并接收下载进度
	 */
	public void attachListView(AbsListView listView) {
		setListView(listView);
		progressUpdater = new DownloadProgressUpdater(this);
		VideoDownloader.getInstance().setHandler(progressUpdater);
	}

	public void setList(List<Video> list) {
		setItems(list);
	}

	public List<Video> getList() {
		return getItems();
	}

	public void clearList() {
		clearItems();
	}

	/**
	 * 列表内容切换时，清除正在显示的下载进度
	 */
	public void resetState() {
		if (progressUpdater != null) {
			progressUpdater.reset();
		}
	}

	@Override
	public int getCardTypeCount() {
		return 1;
	}

	@Override
	public int getCardType(int position) {
		return 0;
	}

	@Override
	public AbstractCard<Video> createCard(ViewGroup parent, int position, int type) {
		CardSaveVideoView card = new CardSaveVideoView(context, title, this);
		card.cardCallback = this;
		return card;
	}
}
