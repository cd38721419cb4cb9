/*
 * Base for builders that turn a play fragment into PlayParams; each build replaces params.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BasePlayFragment;

/**
 *播放参数类型建造者
 *
 */
public abstract class PlayParamsBuilder {
	protected PlayParams params;

	public abstract PlayParams buildPlayParams(BasePlayFragment fragment);
}
