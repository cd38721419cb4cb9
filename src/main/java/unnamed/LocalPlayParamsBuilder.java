/*
 * Builds fresh params from the fragment's current video; sourceType 3 and mode 1 are set only when
 * a video is found, otherwise every field keeps its default.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BasePlayFragment;

/**
 *播放本地参数的类型建造者
 * 
 */
public class LocalPlayParamsBuilder extends PlayParamsBuilder {

	@Override
	public PlayParams buildPlayParams(BasePlayFragment fragment) {
		params = new PlayParams();
		if (fragment != null) {
			params.video = fragment.getCurrentVideo();
		}

		if (params.video != null) {
			params.sourceType = 3;
			params.mode = 1;
		}
		return params;
	}
}
