package unnamed;

/**
 * 播放页正在播放的视频来源：相关视频或趣单视频
 */
public enum PlayType {
	RELATE_VIDEO, PLAYLIST_VIDEO
}
