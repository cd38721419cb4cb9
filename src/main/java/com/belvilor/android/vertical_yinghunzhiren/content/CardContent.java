/*
 * Gson-mapped response for a card feed: topics, a last_pos string and a list of Card objects, plus
 * string constants naming card types. Card carries fields used by many card kinds, along with
 * nested holders for groups, album and playlist pairs, adverts and topic tags. Card also resolves
 * topic ids to Topic rows through TopicDao and caches the results in its private fields. As a
 * result, getCardTopic and getCardTopicsByTc query the database only until their cache is filled.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 卡片数据接口
 */
public class CardContent extends DataContent {

	public static final String CARD_TYPE_MPLC = "mplc";
	public static final String CARD_TYPE_PTC = "ptc";
	public static final String CARD_TYPE_PL_ALBUM = "qzmix";
	public static final String CARD_TYPE_DAY = "day";
	public static final String CARD_TYPE_DAY_PL = "pl-byday";
	public static final String CARD_TYPE_TRC = "trc";
	public static final String CARD_TYPE_KVC = "kvc";
	public static final String CARD_TYPE_ZVC = "zvc";
	public static final String CARD_TYPE_VIDEO = "v";
    public static final String CARD_TYPE_PLAYLIST = "q";
	public static final String CARD_TYPE_S_TOPIC = "s_topic";

	public static final String CARD_TYPE_AD = "ad";

	public static final String CARD_TYPE_SINGLE_PIC_AD = "tbad-single";
	public static final String CARD_TYPE_MORE_PIC_AD = "tbad-multi";

	public static final String CARD_TYPE_BAI_DU_NATIVE_AD = "bdad";

	@Expose
	public List<Topic> topics;
	@Expose
    public String last_pos;
	@Expose
	public List<Card> cards;


public static class Card {

	public List<ZeromVideo> zVideos;
	public List<KeepVideo> kVideos;

	/**
	 * Returns null for an empty cid. The first non-null lookup is cached in cardTopic, and later
	 * calls return it whatever cid they pass. A null lookup leaves the cache empty, so the next
	 * call queries again.
	 */
	public Topic getCardTopic(String cid) {
		if (TextUtils.isEmpty(cid)) {
			return null;
		} else if (cardTopic != null) {
			return cardTopic;
		} else {
			TopicDao topicDao = DaoManager.getDao(TopicDao.class);
			cardTopic = topicDao.getForEq(Topic.class, "cid", cid);
			return cardTopic;
		}
	}
	private Topic cardTopic;

	private List<Topic> cardTopics;

	public void setCardTopics(List<Topic> cardTopics) {
		this.cardTopics = cardTopics;
	}

	public List<Topic> getCardTopics() {
		return cardTopics;
	}

	/**
	 * Empty input returns an immutable empty list and leaves the cache alone. Otherwise a
	 * non-empty cache is returned as is, ignoring the argument. If the cache is empty, each tag's
	 * cid is looked up, missing rows are skipped, and each found Topic gets the tag's ctag.
	 * Example: three tags with one unknown cid give two topics. If no rows are found, the cache
	 * stays empty and is rebuilt on the next call.
	 */
	public List<Topic> getCardTopicsByTc(List<TopicCtag> cardTopics) {
		if (CommonUtil.isEmpty(cardTopics)) {
			return Collections.emptyList();
		} else {
			if (!CommonUtil.isEmpty(this.cardTopics)) {
				return this.cardTopics;
			}
			this.cardTopics = new ArrayList<Topic>(
					cardTopics.size());
			for (int i = 0, j = cardTopics.size(); i < j; i++) {
				TopicDao topicDao = DaoManager
						.getDao(TopicDao.class);
				Topic t = topicDao.getForEq(Topic.class, "cid", cardTopics.get(i).cid);
				if (t != null) {
					// Copies ctag onto the Topic object returned by the DAO, so the tag travels
					// with it.
					t.ctag = cardTopics.get(i).ctag;
					this.cardTopics.add(t);
				}
			}
			return this.cardTopics;
		}
	}

	/**
	 * Performs the same lookup as getCardTopicsByTc but never reuses the cache: every non-empty
	 * call replaces it with a fresh query result.
	 */
	public List<Topic> getCardTopicsByTcOnTime(List<TopicCtag> cardTopics) {
		if (CommonUtil.isEmpty(cardTopics)) {
			return Collections.emptyList();
		} else {
			this.cardTopics = new ArrayList<Topic>(
					cardTopics.size());
			for (int i = 0, j = cardTopics.size(); i < j; i++) {
				TopicDao topicDao = DaoManager
						.getDao(TopicDao.class);
				Topic t = topicDao.getForEq(Topic.class, "cid",
						cardTopics.get(i).cid);
				if (t != null) {
					t.ctag = cardTopics.get(i).ctag;
					this.cardTopics.add(t);
				}
			}
			return this.cardTopics;
		}
	}

    @Expose
    public ScanVideo video;

    @Expose
    public ArrayList<ScanVideo> videos;

    @Expose
    public String title;
    @Expose
    public ArrayList<Group> groups;

    /**
     * Read from the JSON key zhuanji; playlist below comes from qudan.
     */
    @Expose
    @SerializedName("zhuanji")
    public Album album;

    @Expose
    @SerializedName("qudan")
    public PlayList playlist;

    @Expose
    public Topic topic;

    @Expose
    public ArrayList<PlAlbumCard> infos;

    @Expose
    public Advert advert;

    @Expose
    public String date;

    /**
     * These cid and ctag pairs match the input type of getCardTopicsByTc and
     * getCardTopicsByTcOnTime, which turn them into Topic rows.
     */
    @Expose
    public ArrayList<TopicCtag> topics;

    @Expose
    public int ad_type;

    @Expose
    public String ct;

    @Expose
    public List<PlayList> playlists;

    @Expose
    public DealAdvert ad;

    @Expose
    public List<String> subtopic;
}

public static class PlAlbumCard {

	public PlAlbumCard(CardContent parentContent) {
		this.parentContent = parentContent;
	}

	final CardContent parentContent;

	@Expose
	@SerializedName("zhuanji")
	public Album album;

	@Expose
	@SerializedName("qudan")
	public PlayList playList;

	@Expose
	public String ct;
}

public static class DealAdvert {
	public DealAdvert(CardContent parentContent) {
		this.parentContent = parentContent;
	}
	final CardContent parentContent;
	@Expose
	public String adid;
	@Expose
	public float reservePrice;
	@Expose
	public float zkPrice;
	@Expose
	public float zkRate;
	@Expose
	public int totalNum;
	@Expose
	public float totalFee;
	@Expose
	public String title;
	@Expose
	public String subTitle;
	@Expose
	public String url;
	@Expose
	public ArrayList<String> images;
}

public static class Group {

	public Group(CardContent parentContent) {
		this.parentContent = parentContent;
	}

	final CardContent parentContent;

	@Expose
	public PlayList playlist;

	@Expose
	public ArrayList<ScanVideo> videos;

	@Expose
	public String title;

	@Expose
	public String tabid;

	@Expose
	public ArrayList<TopicCtag> topics;
}

public static class Advert {

	public Advert(CardContent parentContent) {
		this.parentContent = parentContent;
	}

	final CardContent parentContent;

	@Expose
	public String id;

	@Expose
	public String link;

	@Expose
	public String desc;

	@Expose
	public String img;
}

/**
 * One topic reference: cid selects the Topic row, and the Card lookups copy ctag onto it.
 */
public static class TopicCtag {
	public TopicCtag(CardContent parentContent) {
		this.parentContent = parentContent;
	}
	final CardContent parentContent;
	@Expose
	public String cid;
	
	@Expose
	public String ctag;
}
}
