/*
 * Callbacks a list drives: onPrepare, and onRefresh, which RefreshClickListener fires on click.
 */
package unnamed;

public interface PullListener {
	void onPrepare();

	void onRefresh();
}
