/*
 * Declares four no-argument card callbacks; implementors decide what each one does.
 */
package unnamed;

public interface CardActionListener {

	public void onRefresh();

	public void onLoadMore();

	public void onEmpty();

	public void onRetry();

}
