package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;

import java.util.Comparator;

/**
 * 离线话题按视频数从多到少排列，数目相同按话题id
 */
public class TopicCountComparator implements Comparator<TopicCount> {

	final LocalFragment fragment;

	public TopicCountComparator(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(TopicCount lhs, TopicCount rhs) {
		if (lhs.count != rhs.count) {
			return lhs.count > rhs.count ? -1 : 1;
		}
		return String.valueOf(lhs.topic.cid).compareTo(String.valueOf(rhs.topic.cid));
	}
}
