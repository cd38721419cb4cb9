package unnamed;

/**
 * 视频播放界面状态改变事件回调接口
 */
public interface PlayHelperListener {

	/**
	 * 播放视图状态改变
	 * @param stateCode
	 */
	void onStateChanged(int stateCode);

	/**
	 * 视频播放切换
	 */
	void onVideoChanged();

	/**
	 * 播放界面是否切换到全屏
	 * @param fullScreen
	 */
	void onFullScreenChanged(boolean fullScreen);
}
