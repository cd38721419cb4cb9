/*
 * Reorders, merges and filters lists of videos. reorderByTopic ranks videos against a reference
 * video's topic. Videos with the same topic cid come first, then videos with a score taken from
 * the topic's cf JSON, and videos whose wid is in the given list are placed at the end in that
 * list's order. The ranking uses a TreeMap with ScoredVideo keys and ScoreComparator.
 * mergeAroundVideo rotates two concatenated lists so the sequence continues after a given video.
 * excludeDuplicates drops the videos whose wid appears in another list.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VideoListUtil {

	private static Map<String, Object> topicExtras(Topic topic) {
		// Never returns null: a missing cf gives an empty map, and a cf that fails to parse is
		// logged and also gives an empty map.
		Map<String, Object> extras = new ArrayMap<String, Object>(8);
		if (!TextUtils.isEmpty(topic.cf)) {
			try {
				extras.putAll(StringUtil.parseJSONToHash(topic.cf));
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return extras;
	}

	private static void quickSort(String[] n, int lo, int hi) {
		// Sorts n[lo..hi], both ends inclusive, in ascending order of parseScore.
		if (lo < hi) {
			int i = partition(n, lo, hi);
			quickSort(n, lo, i - 1);
			quickSort(n, i + 1, hi);
		}
	}

	private static int partition(String[] n, int lo, int hi) {

		// Uses the first element as the pivot and fills holes from both ends. The pivot lands at
		// its final index, which is returned.
		String povit = n[lo];
		while (lo < hi) {
			while (lo < hi && parseScore(n[hi]) >= parseScore(povit)) {
				hi--;
			}
			n[lo] = n[hi];
			while (lo < hi && parseScore(n[lo]) <= parseScore(povit)) {
				lo++;
			}
			n[hi] = n[lo];
		}
		n[lo] = povit;
		return lo; // O(n)
	}

	private static double parseScore(String data) {
		// Takes the text between the first and second ":" and drops its last character. Example:
		// "k:0.5}" gives "0.5}", then "0.5", then 0.5.
		data = data.split(":")[1];
		return Double
				.parseDouble(data.substring(0, data.length() - 1));
	}

	static public List<Video> reorderByTopic(List<Video> originVideos,Video video,List<String> wids){
		if ((video.getTopic() == null)){
			// Returns the caller's own list untouched when the reference video has no topic.
			return originVideos;
		}
		List<Video> reorderedVideos = null;
		try {
			final TreeMap<ScoredVideo, Video> sortKeys = new TreeMap<ScoredVideo, Video>(new ScoreComparator());
			Map<String, Object> topicExtras = topicExtras(video.getTopic());
			ScoredVideo theKey = null;
			for (Video v : originVideos) {
				if(wids.contains(v.wid)){
					LogUtil.d("------------wid "+v.wid);
					// A wid at index 0 scores -1, index 1 scores -2, and so on. Negative scores
					// sort after every other video, and the earlier wid stays ahead.
					theKey = new ScoredVideo((-(wids.indexOf(v.wid)+1)), v);
				}else{
					if (v.getTopic() == null) {
						theKey = new ScoredVideo(0d, v);
					} else if (v.getTopic().cid.equals(video.getTopic().cid)) {
						theKey = new ScoredVideo(1d, v);
					} else if (topicExtras.keySet().contains(v.getTopic().cid)) {
						// A value that is not a Double throws ClassCastException, which is caught
						// below, and the method then returns null.
						theKey = new ScoredVideo((Double)topicExtras.get(v.getTopic().cid), v);
					} else {
						theKey = new ScoredVideo(0d, v);
					}
				}

				sortKeys.put(theKey, v);
			}

			reorderedVideos = new ArrayList<Video>(sortKeys.size());
			for (ScoredVideo key : sortKeys.keySet()) {
				reorderedVideos.add(sortKeys.get(key));
			}
			topicExtras.clear();
			sortKeys.clear();
			//清空原list
			originVideos.clear();
			originVideos = reorderedVideos;
		} catch (Exception e) {
			LogUtil.e(e);
			reorderedVideos = null;
		}
		return reorderedVideos;
	}

	public static List<Video> mergeAroundVideo(
			List<? extends Video> videoList1, List<? extends Video> videoList2, Video video) {

		List<Video> mergedVideoList = new ArrayList<Video>();
		List<? extends Video> fromBefore = new ArrayList<Video>();
		List<? extends Video> others = new ArrayList<Video>();

		if (videoList1.contains(video)) {
			// indexOf is never below 0 here, so splitIndex is at most the list size and the check
			// always passes. Example: list1 [a,b,c], list2 [d,e] and video b give [c,d,e,a,b].
			int splitIndex = videoList1.indexOf(video) + 1;
			if (splitIndex <= videoList1.size()) {
				fromBefore = videoList1.subList(0, splitIndex);
				others = videoList1.subList(splitIndex, videoList1.size());
			}
			mergedVideoList.addAll(others);
			mergedVideoList.addAll(videoList2);
			mergedVideoList.addAll(fromBefore);
		} else if (videoList2.contains(video)) {
			int splitIndex = videoList2.indexOf(video) + 1;
			if (splitIndex <= videoList2.size()) {
				fromBefore = videoList2.subList(0, splitIndex);
				others = videoList2.subList(splitIndex, videoList2.size());
			}
			mergedVideoList.addAll(others);
			mergedVideoList.addAll(videoList1);
			mergedVideoList.addAll(fromBefore);
		} else {
			// When neither list holds the video, the result is list1 followed by list2.
			mergedVideoList.addAll(videoList1);
			mergedVideoList.addAll(videoList2);
		}
		return mergedVideoList;
	}

	/**从bulkVideos中去掉inLovedList中已有的视频**/
	public static List<Video> excludeDuplicates(List<? extends Video> inLovedList,
			List<? extends Video> bulkVideos) {
		List<Video> resultList = null;
		if (CommonUtil.isEmpty(bulkVideos)) {
			// Returns an immutable empty list when bulkVideos is null or empty.
			resultList = Collections.emptyList();
		} else if (CommonUtil.isEmpty(inLovedList)) {
			// Returns the caller's bulkVideos object itself rather than a copy.
			resultList = (ArrayList<Video>) bulkVideos;
		} else {

			for (int i = 0; i < inLovedList.size(); i++) {
				Video loveVideo = inLovedList.get(i);
				// Removes matches from the caller's list in place. The j-- revisits the index
				// after each removal. Example: loved [w1] with bulk [w1,w2,w1] leaves [w2].
				for (int j = 0; j < bulkVideos.size(); j++) {
					Video video = bulkVideos.get(j);

					if (video.wid.equals(loveVideo.wid)) {
						bulkVideos.remove(j);
						j--;
					}
				}
			}
			resultList = new ArrayList<Video>(bulkVideos);
		}

		return resultList;
	}

}
