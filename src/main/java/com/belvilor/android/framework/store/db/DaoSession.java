package com.belvilor.android.framework.store.db;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.store.dao.AdvertisementDao;
import com.belvilor.android.framework.store.dao.AlbumDao;
import com.belvilor.android.framework.store.dao.AppInfoDao;
import com.belvilor.android.framework.store.dao.CategoryDao;
import com.belvilor.android.framework.store.dao.ChannelDao;
import com.belvilor.android.framework.store.dao.EventDao;
import com.belvilor.android.framework.store.dao.FbMessageDao;
import com.belvilor.android.framework.store.dao.FbMessageSessionDao;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.LAbwEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.dao.MTDownloadSplitterDao;
import com.belvilor.android.framework.store.dao.MessageDao;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.ScanVideoDao;
import com.belvilor.android.framework.store.dao.SearchHistoryDao;
import com.belvilor.android.framework.store.dao.SearchTopicHistoryDao;
import com.belvilor.android.framework.store.dao.SongDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.AppInfo;
import com.belvilor.android.framework.store.model.Category;
import com.belvilor.android.framework.store.model.Channel;
import com.belvilor.android.framework.store.model.Event;
import com.belvilor.android.framework.store.model.FbMessage;
import com.belvilor.android.framework.store.model.FbMessageSession;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.LAbwEvent;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.LadEvent;
import com.belvilor.android.framework.store.model.LcwEvent;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.store.model.MTDownloadSplitter;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.store.model.Song;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.ZeromVideo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig appInfoDaoConfig;
	private final DaoConfig channelDaoConfig;
	private final DaoConfig eventDaoConfig;
	private final DaoConfig hisVideoDaoConfig;
	private final DaoConfig keepVideoDaoConfig;
	private final DaoConfig lcwEventDaoConfig;
	private final DaoConfig ldwEventDaoConfig;
	private final DaoConfig lPlwEventDaoConfig;
	private final DaoConfig lpwEventDaoConfig;
	private final DaoConfig messageDaoConfig;
	private final DaoConfig playListDaoConfig;
	private final DaoConfig albumDaoConfig;
	private final DaoConfig scanVideoDaoConfig;
	private final DaoConfig searchHistoryDaoConfig;
	private final DaoConfig searchTopicHistoryDaoConfig;
	private final DaoConfig songDaoConfig;
	private final DaoConfig topicDaoConfig;
	private final DaoConfig zeromVideoDaoConfig;
	private final DaoConfig fbMessageDaoConfig;
	private final DaoConfig fbMessageSessionDaoConfig;
	private final DaoConfig feedbackDaoConfig;
	private final DaoConfig advertisementDaoConfig;
	private final DaoConfig ladEventDaoConfig;
	private final DaoConfig categoryDaoConfig;
	private final DaoConfig userInfoDaoConfig;
	private final DaoConfig mTDownloadSplitterDaoConfig;
	private final DaoConfig lAbwEventDaoConfig;
	private final DaoConfig offlineVideoDaoConfig;

	private final AppInfoDao appInfoDao;
	private final ChannelDao channelDao;
	private final EventDao eventDao;
	private final HisVideoDao hisVideoDao;
	private final KeepVideoDao keepVideoDao;
	private final LcwEventDao lcwEventDao;
	private final LdwEventDao ldwEventDao;
	private final LPlwEventDao lPlwEventDao;
	private final LpwEventDao lpwEventDao;
	private final MessageDao messageDao;
	private final PlaylistDao playListDao;
	private final AlbumDao albumDao;
	private final ScanVideoDao scanVideoDao;
	private final SearchHistoryDao searchHistoryDao;
	private final SearchTopicHistoryDao searchTopicHistoryDao;
	private final SongDao songDao;
	private final TopicDao topicDao;
	private final ZeromVideoDao zeromVideoDao;
	private final FbMessageDao fbMessageDao;
	private final FbMessageSessionDao fbMessageSessionDao;
	private final FeedbackDao feedbackDao;
	private final AdvertisementDao advertisementDao;
	private final LadEventDao ladEventDao;
	private final CategoryDao categoryDao;
	private final UserInfoDao userInfoDao;
	private final MTDownloadSplitterDao mTDownloadSplitterDao;
	private final LAbwEventDao lAbwEventDao;
	private final OfflineVideoDao offlineVideoDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
		appInfoDaoConfig.initIdentityScope(type);

		channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
		channelDaoConfig.initIdentityScope(type);

		eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
		eventDaoConfig.initIdentityScope(type);

		hisVideoDaoConfig = daoConfigMap.get(HisVideoDao.class).clone();
		hisVideoDaoConfig.initIdentityScope(type);

		keepVideoDaoConfig = daoConfigMap.get(KeepVideoDao.class).clone();
		keepVideoDaoConfig.initIdentityScope(type);

		lcwEventDaoConfig = daoConfigMap.get(LcwEventDao.class).clone();
		lcwEventDaoConfig.initIdentityScope(type);

		ldwEventDaoConfig = daoConfigMap.get(LdwEventDao.class).clone();
		ldwEventDaoConfig.initIdentityScope(type);

		lPlwEventDaoConfig = daoConfigMap.get(LPlwEventDao.class).clone();
		lPlwEventDaoConfig.initIdentityScope(type);

		lpwEventDaoConfig = daoConfigMap.get(LpwEventDao.class).clone();
		lpwEventDaoConfig.initIdentityScope(type);

		messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
		messageDaoConfig.initIdentityScope(type);

		playListDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
		playListDaoConfig.initIdentityScope(type);

		albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
		albumDaoConfig.initIdentityScope(type);

		scanVideoDaoConfig = daoConfigMap.get(ScanVideoDao.class).clone();
		scanVideoDaoConfig.initIdentityScope(type);

		searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
		searchHistoryDaoConfig.initIdentityScope(type);

		searchTopicHistoryDaoConfig = daoConfigMap.get(SearchTopicHistoryDao.class).clone();
		searchTopicHistoryDaoConfig.initIdentityScope(type);

		songDaoConfig = daoConfigMap.get(SongDao.class).clone();
		songDaoConfig.initIdentityScope(type);

		topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
		topicDaoConfig.initIdentityScope(type);

		zeromVideoDaoConfig = daoConfigMap.get(ZeromVideoDao.class).clone();
		zeromVideoDaoConfig.initIdentityScope(type);

		fbMessageDaoConfig = daoConfigMap.get(FbMessageDao.class).clone();
		fbMessageDaoConfig.initIdentityScope(type);

		fbMessageSessionDaoConfig = daoConfigMap.get(FbMessageSessionDao.class).clone();
		fbMessageSessionDaoConfig.initIdentityScope(type);

		feedbackDaoConfig = daoConfigMap.get(FeedbackDao.class).clone();
		feedbackDaoConfig.initIdentityScope(type);

		advertisementDaoConfig = daoConfigMap.get(AdvertisementDao.class).clone();
		advertisementDaoConfig.initIdentityScope(type);

		ladEventDaoConfig = daoConfigMap.get(LadEventDao.class).clone();
		ladEventDaoConfig.initIdentityScope(type);

		categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
		categoryDaoConfig.initIdentityScope(type);

		userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
		userInfoDaoConfig.initIdentityScope(type);

		mTDownloadSplitterDaoConfig = daoConfigMap.get(MTDownloadSplitterDao.class).clone();
		mTDownloadSplitterDaoConfig.initIdentityScope(type);

		lAbwEventDaoConfig = daoConfigMap.get(LAbwEventDao.class).clone();
		lAbwEventDaoConfig.initIdentityScope(type);

		offlineVideoDaoConfig = daoConfigMap.get(OfflineVideoDao.class).clone();
		offlineVideoDaoConfig.initIdentityScope(type);

		appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
		channelDao = new ChannelDao(channelDaoConfig, this);
		eventDao = new EventDao(eventDaoConfig, this);
		hisVideoDao = new HisVideoDao(hisVideoDaoConfig, this);
		keepVideoDao = new KeepVideoDao(keepVideoDaoConfig, this);
		lcwEventDao = new LcwEventDao(lcwEventDaoConfig, this);
		ldwEventDao = new LdwEventDao(ldwEventDaoConfig, this);
		lPlwEventDao = new LPlwEventDao(lPlwEventDaoConfig, this);
		lpwEventDao = new LpwEventDao(lpwEventDaoConfig, this);
		messageDao = new MessageDao(messageDaoConfig, this);
		playListDao = new PlaylistDao(playListDaoConfig, this);
		albumDao = new AlbumDao(albumDaoConfig, this);
		scanVideoDao = new ScanVideoDao(scanVideoDaoConfig, this);
		searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
		searchTopicHistoryDao = new SearchTopicHistoryDao(searchTopicHistoryDaoConfig, this);
		songDao = new SongDao(songDaoConfig, this);
		topicDao = new TopicDao(topicDaoConfig, this);
		zeromVideoDao = new ZeromVideoDao(zeromVideoDaoConfig, this);
		fbMessageDao = new FbMessageDao(fbMessageDaoConfig, this);
		fbMessageSessionDao = new FbMessageSessionDao(fbMessageSessionDaoConfig, this);
		feedbackDao = new FeedbackDao(feedbackDaoConfig, this);
		advertisementDao = new AdvertisementDao(advertisementDaoConfig, this);
		ladEventDao = new LadEventDao(ladEventDaoConfig, this);
		categoryDao = new CategoryDao(categoryDaoConfig, this);
		userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
		mTDownloadSplitterDao = new MTDownloadSplitterDao(mTDownloadSplitterDaoConfig, this);
		lAbwEventDao = new LAbwEventDao(lAbwEventDaoConfig, this);
		offlineVideoDao = new OfflineVideoDao(offlineVideoDaoConfig, this);

		registerDao(AppInfo.class, appInfoDao);
		registerDao(Channel.class, channelDao);
		registerDao(Event.class, eventDao);
		registerDao(HisVideo.class, hisVideoDao);
		registerDao(KeepVideo.class, keepVideoDao);
		registerDao(LcwEvent.class, lcwEventDao);
		registerDao(LdwEvent.class, ldwEventDao);
		registerDao(LPlwEvent.class, lPlwEventDao);
		registerDao(LpwEvent.class, lpwEventDao);
		registerDao(Message.class, messageDao);
		registerDao(PlayList.class, playListDao);
		registerDao(Album.class, albumDao);
		registerDao(ScanVideo.class, scanVideoDao);
		registerDao(SearchHistory.class, searchHistoryDao);
		registerDao(SearchTopicHistory.class, searchTopicHistoryDao);
		registerDao(Song.class, songDao);
		registerDao(Topic.class, topicDao);
		registerDao(ZeromVideo.class, zeromVideoDao);
		registerDao(FbMessage.class, fbMessageDao);
		registerDao(FbMessageSession.class, fbMessageSessionDao);
		registerDao(Feedback.class, feedbackDao);
		registerDao(Advertisement.class, advertisementDao);
		registerDao(LadEvent.class, ladEventDao);
		registerDao(Category.class, categoryDao);
		registerDao(UserInfo.class, userInfoDao);
		registerDao(MTDownloadSplitter.class, mTDownloadSplitterDao);
		registerDao(LAbwEvent.class, lAbwEventDao);
		registerDao(OfflineVideo.class, offlineVideoDao);
	}

	public void clear() {
		appInfoDaoConfig.getIdentityScope().clear();
		channelDaoConfig.getIdentityScope().clear();
		eventDaoConfig.getIdentityScope().clear();
		hisVideoDaoConfig.getIdentityScope().clear();
		keepVideoDaoConfig.getIdentityScope().clear();
		lcwEventDaoConfig.getIdentityScope().clear();
		ldwEventDaoConfig.getIdentityScope().clear();
		lPlwEventDaoConfig.getIdentityScope().clear();
		lpwEventDaoConfig.getIdentityScope().clear();
		messageDaoConfig.getIdentityScope().clear();
		playListDaoConfig.getIdentityScope().clear();
		albumDaoConfig.getIdentityScope().clear();
		scanVideoDaoConfig.getIdentityScope().clear();
		searchHistoryDaoConfig.getIdentityScope().clear();
		searchTopicHistoryDaoConfig.getIdentityScope().clear();
		songDaoConfig.getIdentityScope().clear();
		topicDaoConfig.getIdentityScope().clear();
		zeromVideoDaoConfig.getIdentityScope().clear();
		fbMessageDaoConfig.getIdentityScope().clear();
		fbMessageSessionDaoConfig.getIdentityScope().clear();
		feedbackDaoConfig.getIdentityScope().clear();
		advertisementDaoConfig.getIdentityScope().clear();
		ladEventDaoConfig.getIdentityScope().clear();
		categoryDaoConfig.getIdentityScope().clear();
		userInfoDaoConfig.getIdentityScope().clear();
		mTDownloadSplitterDaoConfig.getIdentityScope().clear();
		lAbwEventDaoConfig.getIdentityScope().clear();
		offlineVideoDaoConfig.getIdentityScope().clear();
	}

	public AppInfoDao getAppInfoDao() {
		return appInfoDao;
	}

	public ChannelDao getChannelDao() {
		return channelDao;
	}

	public EventDao getEventDao() {
		return eventDao;
	}

	public HisVideoDao getHisVideoDao() {
		return hisVideoDao;
	}

	public KeepVideoDao getKeepVideoDao() {
		return keepVideoDao;
	}

	public LcwEventDao getLcwEventDao() {
		return lcwEventDao;
	}

	public LdwEventDao getLdwEventDao() {
		return ldwEventDao;
	}

	public LPlwEventDao getLPlwEventDao() {
		return lPlwEventDao;
	}

	public LpwEventDao getLpwEventDao() {
		return lpwEventDao;
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public PlaylistDao getPlayListDao() {
		return playListDao;
	}

	public AlbumDao getAlbumDao() {
		return albumDao;
	}

	public ScanVideoDao getScanVideoDao() {
		return scanVideoDao;
	}

	public SearchHistoryDao getSearchHistoryDao() {
		return searchHistoryDao;
	}

	public SearchTopicHistoryDao getSearchTopicHistoryDao() {
		return searchTopicHistoryDao;
	}

	public SongDao getSongDao() {
		return songDao;
	}

	public TopicDao getTopicDao() {
		return topicDao;
	}

	public ZeromVideoDao getZeromVideoDao() {
		return zeromVideoDao;
	}

	public FbMessageDao getFbMessageDao() {
		return fbMessageDao;
	}

	public FbMessageSessionDao getFbMessageSessionDao() {
		return fbMessageSessionDao;
	}

	public FeedbackDao getFeedbackDao() {
		return feedbackDao;
	}

	public AdvertisementDao getAdvertisementDao() {
		return advertisementDao;
	}

	public LadEventDao getLadEventDao() {
		return ladEventDao;
	}

	public CategoryDao getCategoryDao() {
		return categoryDao;
	}

	public UserInfoDao getUserInfoDao() {
		return userInfoDao;
	}

	public MTDownloadSplitterDao getMTDownloadSplitterDao() {
		return mTDownloadSplitterDao;
	}

	public LAbwEventDao getLAbwEventDao() {
		return lAbwEventDao;
	}

	public OfflineVideoDao getOfflineVideoDao() {
		return offlineVideoDao;
	}

}
