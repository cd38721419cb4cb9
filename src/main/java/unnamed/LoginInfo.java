package unnamed;

/**
 * 登录成功的用户: uid, 昵称, 第三方账号id, 第三方头像
 */
public class LoginInfo {

    public String uid;
    public String nickname;
    public String sns;
    public String logo;

    public LoginInfo(String uid, String nickname, String sns, String logo) {
        this.uid = uid;
        this.nickname = nickname;
        this.sns = sns;
        this.logo = logo;
    }
}
