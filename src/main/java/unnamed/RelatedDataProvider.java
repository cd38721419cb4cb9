package unnamed;

/**
 * 播放页相关列表提供当前数据(正在播放的视频)
 */
public interface RelatedDataProvider {

	Object getCurrentData();
}
