package com.belvilor.android.vertical_yinghunzhiren.content;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardContent$Card {

	public List<ZeromVideo> zVideos;
	public List<KeepVideo> kVideos;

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

	public List<Topic> getCardTopicsByTc(List<CardContent$TopicCtag> cardTopics) {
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
					t.ctag = cardTopics.get(i).ctag;
					this.cardTopics.add(t);
				}
			}
			return this.cardTopics;
		}
	}

	public List<Topic> getCardTopicsByTcOnTime(List<CardContent$TopicCtag> cardTopics) {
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
    public ArrayList<CardContent$Group> groups;

    @Expose
    @SerializedName("zhuanji")
    public Album album;

    @Expose
    @SerializedName("qudan")
    public PlayList playlist;

    @Expose
    public Topic topic;

    @Expose
    public ArrayList<CardContent$PlAlbumCard> infos;

    @Expose
    public CardContent$Advert advert;

    @Expose
    public String date;

    @Expose
    public ArrayList<CardContent$TopicCtag> topics;

    @Expose
    public int ad_type;

    @Expose
    public String ct;

    @Expose
    public List<PlayList> playlists;

    @Expose
    public CardContent$DealAdvert ad;

    @Expose
    public List<String> subtopic;
}
