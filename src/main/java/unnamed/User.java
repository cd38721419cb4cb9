package unnamed;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.google.gson.annotations.Expose;

/**
 * 用户信息(昵称, 头像, 第三方账号和头像); 当前用户的信息存在登录时写下的配置里
 */
public class User {

    private static final String PREF_AVATAR = "login_avatar";

    @Expose
    public String userName;
    @Expose
    public String nickName;
    @Expose
    public String avatar;
    @Expose
    public String snsId;
    @Expose
    public String snsAvatar;

    public static User loadCurrent() {
        User user = new User();
        user.nickName = PrefsUtil.getStringPrefs("login_nickname", "");
        user.snsId = PrefsUtil.getStringPrefs("login_sns", "");
        user.snsAvatar = PrefsUtil.getStringPrefs("login_logo", "");
        user.avatar = PrefsUtil.getStringPrefs(PREF_AVATAR, user.snsAvatar);
        return user;
    }

    public void saveCurrent() {
        PrefsUtil.saveStringPrefs("login_nickname", nickName);
        PrefsUtil.saveStringPrefs(PREF_AVATAR, avatar);
    }

    public static void clearCurrent() {
        PrefsUtil.deleteCommonKey("login_uid");
        PrefsUtil.deleteCommonKey("login_nickname");
        PrefsUtil.deleteCommonKey("login_sns");
        PrefsUtil.deleteCommonKey("login_logo");
        PrefsUtil.deleteCommonKey(PREF_AVATAR);
    }

    public String getDisplayName() {
        return StringUtil.getValueOrDefault(nickName, StringUtil.getValueOrDefault(userName, ""));
    }

    /**
     * 头像对应的类型: 默认头像按地址区分, 其余为第三方头像
     */
    public Gender getGender() {
        if (avatar != null) {
            if (avatar.endsWith("/ic_men.jpg")) {
                return Gender.MEN;
            } else if (avatar.endsWith("/ic_women.jpg")) {
                return Gender.WOMEN;
            } else if (avatar.endsWith("/ic_aged.jpg")) {
                return Gender.AGED;
            } else if (avatar.endsWith("/ic_child.jpg")) {
                return Gender.CHILD;
            }
        }
        return StringUtil.isNull(snsId) ? Gender.MEN : Gender.SNS;
    }
}
