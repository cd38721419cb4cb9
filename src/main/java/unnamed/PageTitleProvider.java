package unnamed;

/**
 * ViewPager适配器提供标签标题 (TabPageIndicator读取)
 */
public interface PageTitleProvider {

	public String getTabTitle(int position);

}
