package unnamed;

/**
 * 选择的类型变化后，刷新提交按钮的背景
 */
public interface BackgroundRefreshListener {

	void updateButtonBackground();
}
