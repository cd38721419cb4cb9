package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;

import java.util.Comparator;

/**
 * 话题按其下的条目数从多到少排列，数目相同按话题id
 */
public class TopicPositionComparator implements Comparator<TopicPosition> {

	final KeptBaseActivity activity;

	public TopicPositionComparator(KeptBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(TopicPosition lhs, TopicPosition rhs) {
		if (lhs.position != rhs.position) {
			return lhs.position > rhs.position ? -1 : 1;
		}
		return String.valueOf(lhs.topic.cid).compareTo(String.valueOf(rhs.topic.cid));
	}
}
