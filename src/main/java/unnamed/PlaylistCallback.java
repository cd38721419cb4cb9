package unnamed;

/**
 * 播放页趣单列表(PlaylistView)的回调：关注状态变化，上拉/下拉加载前后分页
 */
public interface PlaylistCallback extends LikeStateListener {

	void loadPrevious();

	void loadNext();
}
