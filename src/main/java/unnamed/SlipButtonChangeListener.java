package unnamed;

import android.view.View;

/**
 * 滑动开关(SlipButton)状态改变回调
 */
public interface SlipButtonChangeListener {

	public void onChanged(View v, boolean checkState);

}
