/*
 * Builds UserInfo objects: copies that get a fixed sid and a fresh creation time, and profile-only
 * users that UserDbManager uses to pick a database. Also compares two users by child versus
 * non-child profile.
 */
package unnamed;

import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.PrefsUtil;

public class UserInfoUtil {
    /**
     * The copy's sid is always the literal "sid" and its createTime is the current time. Its
     * accessToken is taken from the source's token field, not from the source's accessToken.
     */
    public static UserInfo copyUserInfo(UserInfo userInfo) {
        UserInfo ui = new UserInfo();
        ui.uid = userInfo.uid;
        ui.sid = "sid";
        ui.profile = userInfo.profile;
        ui.qqNumber = userInfo.qqNumber;
        ui.token = userInfo.token;
        ui.source = userInfo.source;
        ui.createTime = System.currentTimeMillis();
        ui.firstAccess = userInfo.firstAccess;
        ui.thirdPratyId = userInfo.thirdPratyId;
        ui.nickName = userInfo.nickName;
        ui.signature = userInfo.signature;
        ui.accessToken = userInfo.token;
        ui.secret = userInfo.secret;
        ui.expiresIn = userInfo.expiresIn;
        ui.firstAccess = userInfo.firstAccess;
        ui.picAddress = userInfo.picAddress;
        return ui;
    }

    public static UserInfo getCurrentUserInfo() {
        return createUserInfoForProfile(PrefsUtil.getProfile());
    }

    /**
     * Only profile is taken from the argument. The fixed sid, the fixed source and the current
     * time are set; every other field keeps UserInfo's default.
     */
    public static UserInfo createUserInfoForProfile(String profile) {
        UserInfo userInfo = new UserInfo();
        userInfo.sid = "sid";
        userInfo.source = "00";
        userInfo.profile = profile;
        userInfo.createTime = System.currentTimeMillis();
        return userInfo;
    }

    /**
     * Two users match when both profiles are "general_child" or neither is, and a null profile
     * counts as non-child. For example, "general_child" against any other string gives false.
     * oldUserInfo must be non-null.
     */
    public static boolean isSameProfileType(UserInfo userInfo, UserInfo oldUserInfo) {
        if ("general_child".equals(oldUserInfo.profile)) {
            return "general_child".equals(userInfo.profile);
        }
        return !"general_child".equals(userInfo.profile);
    }
}
