/*
 * Shows a list that can mix playlists, online videos, local videos and ads, choosing each card
 * from the item's runtime class. setTopicCid stores the current topic id as the base tag.
 * createCard passes that tag to every card as referCid, and also into the recommended-video
 * constructor. setList, getList and clearList pass straight through to the base item storage and
 * take a raw List, so one list can hold several item classes.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardLocalVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommendVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.SinglePlayListView;

import java.util.List;

public class PlayListAdapter extends CardAdapter<PlayList> {

	private static final int TYPE_PLAYLIST = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_LOCAL_VIDEO = 2;
	private static final int TYPE_AD = 3;

	/** 列表所在的页面 */
	private Fragment hostFragment;

	public PlayListAdapter(Context context, String title) {
		super(context, title);
	}

	public void setHostFragment(Fragment fragment) {
		hostFragment = fragment;
	}

	/**
	 * 当前筛选的话题，卡片统计时作为referCid
	 */
	public void setTopicCid(String cid) {
		setTag(cid);
	}

	/**
	 * 列表内容：趣单、视频或广告
	 */
	@SuppressWarnings("unchecked")
	public void setList(List list) {
		setItems(list);
	}

	public List getList() {
		return getItems();
	}

	public void clearList() {
		clearItems();
	}

	@Override
	public int getCardTypeCount() {
		return 4;
	}

	@Override
	public int getCardType(int position) {
		// There is no empty-list guard, so position must index an existing item.
		Object item = getItems().get(position);
		// The ZeromVideo test comes first, so an item that is both a ZeromVideo and a Video gets
		// the local-video card.
		if (item instanceof ZeromVideo) {
			return TYPE_LOCAL_VIDEO;
		} else if (item instanceof Video) {
			return TYPE_VIDEO;
		} else if (item instanceof Advertisement) {
			return TYPE_AD;
		}
		// Any item matching none of the three classes, such as a PlayList, uses the playlist card.
		return TYPE_PLAYLIST;
	}

	@Override
	public AbstractCard<PlayList> createCard(ViewGroup parent, int position,
			int viewType) {
		AbstractCard card = null;
		if (viewType == TYPE_LOCAL_VIDEO) {
			card = new CardLocalVideoView(context, title, null);
		} else if (viewType == TYPE_VIDEO) {
			// The current tag is passed to the recommended-video card here as well as through
			// referCid below.
			card = new CardRecommendVideoView(context, title, null, tag);
		} else if (viewType == TYPE_AD) {
			card = new CardAdView(context, title);
		} else {
			card = new SinglePlayListView(context, title);
		}
		// Every card type gets the same callback and referral wiring from this adapter's fields.
		card.cardCallback = this;
		card.query = refer;
		card.referCid = tag;
		card.referWid = source;
		return card;
	}
}
