/*
 * Declares two no-argument callbacks, search and back, for implementors to handle.
 */
package unnamed;

public interface OnSearchActionListener {

	public void onSearch();
	public void onBack();

}
