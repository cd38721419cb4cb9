/*
 * Handles a click on a PlayTopicView by liking either the related playlist or the current video's
 * topic. When the view has no video, nothing happens. In playlist mode the like state of the
 * activity's related playlist is toggled through PlaylistLikeHelper. Otherwise TopicDao decides
 * which TopicLikeUtil call is made for the video's topic.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PlayTopicView;

/**
 * 话题喜欢的点击监听
 */
public class PlayTopicClickListener implements View.OnClickListener{
final PlayTopicView playView;

public PlayTopicClickListener(PlayTopicView view) {
	this.playView = view;
}

@Override
public void onClick(View v) {
	if (PlayTopicView.getVideo(playView)!= null) {

		if (PlayTopicView.isUsePlayList(playView)) {
			PlayList list = PlayTopicView.getPlayView(playView).getActivity().getRelatePlayList();
			if (list != null) {
				// If the playlist is already liked, it is unliked and the view stays shown.
				// Otherwise it is liked, the play view's playlist ids are cleared and this view is
				// hidden. A null playlist does nothing.
				if (list.liked) {
					PlaylistLikeHelper.unlikePlaylist(PlayTopicView.getPlayView(playView).getActivity(),
						list, PlayTopicView.getSource(playView), null, "");
				}else {
					PlaylistLikeHelper.likePlaylist(PlayTopicView.getPlayView(playView).getActivity(),
							list, PlayTopicView.getSource(playView), null, "");
					PlayTopicView.getPlayView(playView).getPlaylistIds().clear();
					playView.setVisibility(View.GONE);
				}
			}
		}else {
			if (PlayTopicView.getVideo(playView).getTopic() != null) {
				// Both branches pass true. Only the not-yet-liked branch adds the extra flag and
				// hides the view. A video without a topic does nothing.
				if(DaoManager.getDao(TopicDao.class).liked(PlayTopicView.getVideo(playView).getTopic().cid)) {
					TopicLikeUtil.setTopicLiked(PlayTopicView.getVideo(playView).getTopic(), true,PlayTopicView.getSource(playView));
				}else {
					TopicLikeUtil.setTopicLiked(PlayTopicView.getVideo(playView).getTopic(), true,PlayTopicView.getSource(playView),true);
					playView.setVisibility(View.GONE);
				}
			}
		}
	}

}
}
