/*
 * Pairs a video with the double score that ScoreComparator sorts on.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Video;

class ScoredVideo {
	public double score;
	public Video video;

	public ScoredVideo(double tempSore, Video tempVideo) {
		score = tempSore;
		video = tempVideo;
	}
}
