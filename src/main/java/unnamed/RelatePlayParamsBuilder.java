/*
 * Builds fresh params holding the fragment's current video with sourceType 1; mode stays 0, and a
 * null fragment yields all defaults.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BasePlayFragment;

/**
 *播放相关视频的参数类型建造者
 * 
 */
public class RelatePlayParamsBuilder extends PlayParamsBuilder {

	@Override
	public PlayParams buildPlayParams(BasePlayFragment fragment) {
		params = new PlayParams();
		if (fragment != null) {
			params.video = fragment.getCurrentVideo();
			params.sourceType = 1;
		}
		return params;
	}
}
