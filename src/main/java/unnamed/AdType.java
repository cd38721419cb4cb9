package unnamed;

/**
 * 广告统计中的广告类型
 */
public enum AdType {
    INFO_VIDEO,
    INFO_IMAGE
}
