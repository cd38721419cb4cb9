/*
 * Holds a signed-in user's account data: session and third-party login fields, profile, tokens and
 * their timing values. Fields marked @Expose take part in Gson serialization when Gson is set to
 * skip fields without @Expose, and myProfiles and id are not marked. Two helpers classify the user
 * from stored strings, one by the login source and one by the profile.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;

public class UserInfo extends DataContent {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String sid;
	@Expose
	public String uid;
	@Expose
	public String profile;
	@Expose
	public String token;
	@Expose
	public String source;
	@Expose
	public long createTime;
	@Expose
	public String nickName;
	@Expose
	public String accessToken;
	@Expose
	public boolean firstAccess;
	@Expose
	public String thirdPratyId;

	//个人中心:第三方登录
	@Expose
	public String secret;
	@Expose
	public long qqNumber;
	@Expose
	public String picAddress;
	@Expose
	public String signature;
	//expires_in; token失效时间
	@Expose
	public long expiresIn;
	@Expose
	public long availableTime;

	@Expose
	public int scope;
	@Expose
	public String last_profile;
	public String myProfiles;

	public Long id;
	public static final String USER_TYPE_QQ = "01";//qq登陆用户
	public static final String USER_TYPE_WX = "02";//微信登陆用户
	public static final String USER_TYPE_SNWB = "03";//新浪微博登陆用户
	//通过sid登陆的用户类型
	public static final String USER_TYPE_SID = "00";

	public UserInfo() {};

	public UserInfo(Long id) {
		this.id = id;
	};

	/**
	 * Copies every argument straight into the matching field with no checks, and id stays a boxed
	 * Long that may be null.
	 */
	public UserInfo(final Long id, final String sid,final String uid,final String profile,
                    final long qqNumber,final String token, final String source,final long createTime,
                    final String myProfiles, final boolean firstAccess, final String thirdPratyId, final String picAddress,
                    final String nickName, final String signature, final String secret,final String accessToken,
                    final long expiresIn, final String last_profile,final long availableTime,final int scope) {
		this.id = id;
		this.sid = sid;
		this.uid = uid;
		this.profile = profile;
		this.qqNumber = qqNumber;
		this.token = token;
		this.source = source;
		this.createTime = createTime;
		this.myProfiles = myProfiles;
		this.firstAccess = firstAccess;
		this.thirdPratyId = thirdPratyId;
		this.picAddress = picAddress;
		this.nickName = nickName;
		this.signature = signature;
		this.secret = secret;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
		this.last_profile = last_profile;
		this.availableTime = availableTime;
		this.scope = scope;
	}

	/**
	 * Compares from the constant side, so a null source gives false instead of throwing.
	 */
	public boolean isSidUser() {
		return USER_TYPE_SID.equals(source);
	}

	/**
	 * Only the exact profile "general_child" counts as a child, so any other value, including
	 * null, counts as adult.
	 */
	public boolean isAdult(){
        return !"general_child".equals(profile);
    }
}
