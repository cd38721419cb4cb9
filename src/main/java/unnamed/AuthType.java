package unnamed;

import com.belvilor.android.framework.store.model.UserInfo;

/**
 * 第三方登录类型, type为AuthHandler和登录接口用的来源编号
 */
public enum AuthType {

    QQ_AUTH(UserInfo.USER_TYPE_QQ),
    WX_AUTH(UserInfo.USER_TYPE_WX),
    SINA_AUTH(UserInfo.USER_TYPE_SNWB);

    public final String type;

    AuthType(String type) {
        this.type = type;
    }
}
