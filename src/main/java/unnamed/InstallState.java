package unnamed;

/**
 * Computed fresh by getInstallState on every call and never persisted here.
 */
public enum InstallState {

   NORMAL, // 默认
   INSTALL, // 待安装
   LAUNCH // 待唤起
}
