/*
 * Base list card view. It keeps the hosting activity, the bound Card, the page name and the refer
 * fields, and leaves binding to the abstract setCardContent. The save methods turn a card, ad,
 * video, playlist, album or topic interaction into an event row and save it through DaoManager.
 * Card and ad events carry the card's stat page. The context must be an Activity, and each save
 * method that passes its null checks casts it to BaseActivity to read the refer sequence.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LAbwEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.LAbwEvent;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.LadEvent;
import com.belvilor.android.framework.store.model.LcwEvent;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

import unnamed.CardAdapter;

public abstract class AbstractCard<T> extends LinearLayout {
	public Activity activity;
	protected Context context;
	/**
	 * Bound card data. The ad and card save methods do nothing while it is null.
	 */
	public Card card;
	public String pageName;
	/**
	 * Copied, together with referWid and query, into video, playlist and album events.
	 */
	public String referCid;
	public String referWid;
	public String query;// 搜索视频词
	public CardAdapter cardCallback;

	public AbstractCard(Context context, String pageName) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException when the context is not an Activity.
		this.activity = (Activity) context;
		this.pageName = pageName;
	}

	/**
	 * The constructors that take attrs leave pageName null. getStatPage then returns null, or
	 * "null_" plus the card type once a card is set.
	 */
	public AbstractCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (Activity) context;
	}

	@TargetApi(11)
	public AbstractCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.activity = (Activity) context;
	}

	/**
	 * 卡片绑定操作
	 * 
	 * @param card
	 *            卡片
	 * @param pos
	 *            卡片所在行
	 */
	public abstract void setCardContent(T card, int pos, ViewGroup parent);
	
	/**
	 * 获取统计页面
	 * 
	 */
	public String getStatPage() {
		// Appends the card's ct to the page name, so page "phome" with ct x gives "phome_x".
		// Without a card, the bare page name is used.
		return card == null ? pageName : pageName + "_" + card.ct;
	}

	public String getReferCid() {
		String rcid = "";
		// Only these two hosts supply a channel id, and UserRecommendActivity falls back to "2".
		// Any other host gets an empty string.
		if (getContext() instanceof TopicHomeActivity) {
			rcid = ((TopicHomeActivity) getContext()).getCurrentTopic().cid;
		} else if (getContext() instanceof UserRecommendActivity) {
			rcid = ((UserRecommendActivity) getContext()).getCid();
		}

		return rcid;
	}

	/**
	 * 保存广告事件
	 */
	protected void saveAdEvent(int pos, String otherinfo) {
		if (card == null || card.ad == null) {
			return;
		}
		// The card's hash code serves as its id, so events from the same Card object share it. A
		// missing ad id is saved as an empty string.
		LadEvent event = new LadEvent(String.valueOf(card.hashCode()), StringUtil.isNull(card.ad.adid) ? "" : card.ad.adid, getStatPage(), ((BaseActivity) getContext()).getReferSeq());
		event.position = pos;
		event.otherinfo = otherinfo;
		DaoManager.getDao(LadEventDao.class).save(event);
	}

	protected void saveAdPicEvent(int position, String adId, String title, String type, String extra) {
		if (card == null) {
			return;
		}
		LadEvent event = new LadEvent(String.valueOf(card.hashCode()), adId, getStatPage(), ((BaseActivity) getContext()).getReferSeq());
		event.position = position;
		event.type = type;
		event.title = title;
		// Style info is wrapped as "pic!" + extra + "#", so extra "3" gives "pic!3#".
		event.otherinfo = "pic!" + extra + "#";
		DaoManager.getDao(LadEventDao.class).save(event);
	}

	/**
	 * 保存卡片事件
	 */
	protected void saveCardEvent(int pos, String otherinfo) {
		if (card == null) {
			return;
		}
		LcwEvent event = new LcwEvent(card.ct, card.hashCode(), getStatPage(), ((BaseActivity) getContext()).getReferSeq());
		event.position = pos;
		if (card.topic == null) {
			event.otherinfo = otherinfo;
		} else {
			// Cards with a topic get its cid appended, so otherinfo "a" with cid 7 becomes "a#7".
			event.otherinfo = otherinfo + "#" + card.topic.cid;
		}
		DaoManager.getDao(LcwEventDao.class).save(event);
	}

	/**
	 * 保存视频事件
	 */
	protected void saveVideoEvent(Video video, String otherinfo, String refer, int pos) {
		// There is no null check here, so video must be non-null. refer is passed in rather than
		// taken from getStatPage.
		LdwEvent event = new LdwEvent(video.wid, otherinfo, video.ctag, video.hashCode(), refer);
		event.position = pos;
		event.referCid = referCid;
		event.query = query;
		event.referWid = referWid;
		event.rseq = ((BaseActivity) getContext()).getReferSeq();
		DaoManager.getDao(LdwEventDao.class).save(event);
	}

	protected void savePlayListEvent(PlayList playList, String otherinfo, int pos) {
		LPlwEvent event = new LPlwEvent(playList.id, playList.hashCode(), otherinfo);
		event.position = pos;
		event.referCid = referCid;
		event.syb = playList.update_count;
		event.query = query;
		event.referWid = referWid;
		event.ctag = playList.ctag;
		event.cid = playList.getTopic() == null ? "" : playList.getTopic().cid;
		event.rseq = ((BaseActivity) getContext()).getReferSeq();
		// Only the first video's wid is saved, or null when the playlist has no videos. hot is
		// stored as 1 or 0.
		event.wids = CommonUtil.isEmpty(playList.videos) ? null : playList.videos.get(0).wid;
		event.hot = playList.hot ? 1 : 0;
		DaoManager.getDao(LPlwEventDao.class).save(event);
	}

	protected void saveAlbumEvent(Album album, String otherinfo, int pos) {
		LAbwEvent event = new LAbwEvent(album.id, album.hashCode(), otherinfo);
		event.isUserMake = album.isUserMake;
		event.position = pos;
		event.referCid = referCid;
		event.query = query;
		event.referWid = referWid;
		event.ctag = album.ctag;
		// cid is empty when the album has no topic.
		event.cid = album.getTopic() == null ? "" : album.getTopic().cid;
		event.rseq = ((BaseActivity) getContext()).getReferSeq();
		event.wids = CommonUtil.isEmpty(album.videos) ? null : album.videos.get(0).wid;
		DaoManager.getDao(LAbwEventDao.class).save(event);
	}

	protected void saveTopicEvent(Topic topic, String otherinfo) {
		// Topic events carry only the topic's cid, its hash code, otherinfo and the refer
		// sequence, with no position or refer fields from this card.
		LpwEvent event = new LpwEvent(topic.cid, topic.hashCode(), otherinfo, ((BaseActivity) getContext()).getReferSeq());
		DaoManager.getDao(LpwEventDao.class).save(event);
	}
}
