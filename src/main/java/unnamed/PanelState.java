package unnamed;

/**
 * 可拖动视频面板的状态
 */
public enum PanelState {
	EXPANDED,
	COLLAPSED
}
