/*
 * Chooses which play fragment and which builder supply the next PlayParams, switching on the
 * network type code from NetworkUtil. Codes 0 and 1 read the related-video fragment through the
 * relate builder. Every other code reads the local-video fragment through the local builder.
 */
package unnamed;

import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BasePlayFragment;

/**
 *播放参数的类型的解析类（判断本地或者是远程）
 * 
 */
public class PlayParamsResolver {
	private PlayParamsBuilder localBuilder;
	private PlayParamsBuilder relateBuilder;

	private PlayActivity activity;

	public PlayParamsResolver(PlayActivity activity) {
		localBuilder = new LocalPlayParamsBuilder();
		relateBuilder = new RelatePlayParamsBuilder();
		this.activity = activity;
	}

	public PlayParams resolvePlayParams() {
		PlayParams playParams = null;
		BasePlayFragment fragment = null;
		switch (NetworkUtil.getNetType()) {
		case 0:
		case 1:
			// The container must hold a BasePlayFragment or the cast fails; an empty container
			// gives null, which the builders turn into params with no video.
			fragment = (BasePlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
			playParams = relateBuilder.buildPlayParams(fragment);
			break;
		default:
			fragment = (BasePlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_local_video);
			playParams = localBuilder.buildPlayParams(fragment);
			break;
		}
		return playParams;
	}

}
