/*
 * Callbacks a menu invokes for its delete, cancel and extra actions.
 */
package unnamed;

public interface MenuActionListener {
	void onDelete();

	void onCancel();
	
	void onExtra();
}
