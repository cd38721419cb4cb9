/*
 * Receives taps on history entries, with a flat list index, and requests to delete an entry.
 */
package unnamed;

public interface  SearchHistoryListener {

	public void onHistoryClick(int postion, Object history);

	public void onHistoryDelete(Object history);

}
