/*
 * Callback pair telling a listener that an action happened or was dismissed.
 */
package unnamed;

public interface ActionListener {
	
	/**
	 * 动作产生
	 */
	void onAction();
	
	/**
	 * 忽略动作
	 */
	void onDismiss();
}
