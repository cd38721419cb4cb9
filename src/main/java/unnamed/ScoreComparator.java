/*
 * Orders ScoredVideo objects by score, highest first, and breaks ties by video title in ascending
 * order. VideoListUtil.reorderByTopic uses this order for the keys of its TreeMap.
 */
package unnamed;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
	@Override
	public int compare(Object obj0, Object obj1) {
		return compareByScore((ScoredVideo) obj0, (ScoredVideo) obj1);
	}

	public int compareByScore(ScoredVideo a, ScoredVideo b) {
		// Example: scores 1.0 and -2.0 put the 1.0 video first; two scores of 0.0 fall back to
		// comparing titles.
		return b.score > a.score ? 1 : (b.score < a.score ? -1 : (a.video.title
				.compareTo(b.video.title)));
	}
}
