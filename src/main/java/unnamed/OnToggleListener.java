/*
 * Declares a callback that receives a toggle's new checked state as a boolean.
 */
package unnamed;

/**
 * 开关按钮状态切换回调
 */
public interface OnToggleListener {

	public void onCheckedChange(boolean checked);

}
