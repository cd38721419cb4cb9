package unnamed;

/**
 * 第三方登录结果回调
 */
public interface LoginCallback {

    void onLoginSuccess(LoginInfo info);

    void onLoginFailed();
}
