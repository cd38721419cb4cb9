package unnamed;

import android.view.View;

/**
 * 播放器拖动面板的滑动、展开、收起回调
 */
public interface PanelSlideListener {

	void onPanelSlide(View panel, float slideOffset);

	void onPanelExpanded(View panel);

	void onPanelCollapsed(View panel);

	void onPanelAnchored(View panel);
}
