package unnamed;

/**
 * 个推向外提供的访问权限
 */
public final class GetuiPermissions {

	/**
	 * GetuiSdk向外部提供的权限permission
	 */
	public static final String GETUI_PERMISSION = "getui.permission.GetuiService."
			+ "com.belvilor.android.vertical_yinghunzhiren";

}
