package unnamed;

/**
 * 提供当前关联的数据(视频或趣单)，供强推应用头部点击时使用
 */
public interface RelatedDataProvider {

    Object getCurrentData();
}
