/*
 * Card for a locally stored video. Binding marks the video as scanned in storage and fills in the
 * thumbnail, HTML-rendered title and duration. It then shows either the video's playlist tag or a
 * counts line, plus the topic name and icon, and wires the click listeners. Finally it saves a
 * video event under the topic's channel id.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import io.vov.vitamio.utils.StringUtils;

import unnamed.ActionListener;
import unnamed.ItemClickListener;
import unnamed.ReplayClickListener;
import unnamed.TimeAgoUtil;
import unnamed.TopicImageClickListener;

public class CardLocalVideoView extends CardVideoItemView {

	public CardLocalVideoView(Context context, String pageRefer, ActionListener actionListener) {
		super(context, pageRefer);
		// actionListener is an inherited field; the AttributeSet constructor leaves it unset.
		this.actionListener = actionListener;
	}

	public CardLocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindContent() {
		if (video != null) {
			// The cast requires the bound video to be a ZeromVideo.
			ZeromVideo zeromVideo = (ZeromVideo)video;
			// The scanned flag moves from 0 to 1 and is written to storage only once; later binds
			// skip the write.
			if (zeromVideo.scaned == 0) {
				zeromVideo.scaned = 1;//scaned video
				DaoManager.getDao(ZeromVideoDao.class).update(zeromVideo);
			}
			ImageUtil.loadImage(video.imgUrl, ctrlAttr.videoImage);
			titleView.setText(StringUtil.isNull(video.title) ? "" : Html.fromHtml(video.title));
			// Duration is treated as seconds and converted to milliseconds for formatting; for
			// example, 125 becomes 125000.
			ctrlAttr.duration.setText(StringUtils.generateTime(video.duration * 1000L));

			PlayList playList = null;
			// The playlist is looked up by id only when the video names one. If one is found, its
			// tag replaces the counts line; otherwise the counts line shows watch count, favourite
			// count and time since creation.
			if (!TextUtils.isEmpty(video.playlist)) {
				playList = DaoManager.getDao(PlaylistDao.class).getForEq(PlayList.class, "id", video.playlist);
			}
			if (playList != null) {
				playlistTagLayout.setVisibility(View.VISIBLE);
				countView.setVisibility(View.GONE);
				playlistTitle.setText(playList.name);
			} else {
				countView.setVisibility(View.VISIBLE);
				playlistTagLayout.setVisibility(View.GONE);
				countView.setText(String.format(descFormat,
						CommonUtil.getFilterCount(video.watchCount),
						CommonUtil.getFilterCount(video.favCount),
						TimeAgoUtil.formatTimeAgo(video.createTime)));
			}

			Topic topic = video.getTopic();
			// With no topic, both the topic name and the icon are hidden. Otherwise the icon is
			// loaded from a URL built from the topic cid, with topic_default as the fallback
			// drawable.
			if(topic == null){
				topicView.setVisibility(View.GONE);
				topicImage.setVisibility(View.GONE);
			}else{
				topicView.setVisibility(View.VISIBLE);
				topicImage.setVisibility(View.VISIBLE);
				topicView.setText(topic.name);
				ImageUtil.loadImage(String.format("http://img.videosite.example/topics/icon/%s.jpg",topic.cid), topicImage, R.drawable.topic_default);
			}

			// The play button and the card body share ItemClickListener, and both preview controls
			// share ReplayClickListener. The topic listeners receive the topic, which may be null.
			ctrlAttr.playVideoBtn.setOnClickListener(new ItemClickListener(this));
			ctrlAttr.setOnClickListener(new ItemClickListener(this));
			ctrlAttr.replayPreview.setOnClickListener(new ReplayClickListener(this));
			ctrlAttr.clickPlayPreview.setOnClickListener(new ReplayClickListener(this));
			topicImage.setOnClickListener(new TopicImageClickListener(this, topic));
			topicView.setOnClickListener(new TopicImageClickListener(this, topic));

			// The event uses an empty channel id when the video has no topic.
			saveVideoEvent(video, topic == null ? "" : topic.cid, getStatPage(), position);
		}
	}

}
