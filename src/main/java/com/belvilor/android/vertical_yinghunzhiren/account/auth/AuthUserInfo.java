/*
 * Plain holder for a provider's login result; the constructor fills every field except uid.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.auth;

public class AuthUserInfo {

	/**
	 * Not set by the constructor, so it stays null until assigned.
	 */
	public String uid;

	public String type;
	public String snsId;
	public String nickname;
	public String profileUrl;
	public String token;
	public String secret;
	public long expiresIn;

	public AuthUserInfo(String type, String snsId, String nickname, String profileUrl, String token, String secret,
						long expiresIn) {
		this.type = type;
		this.snsId = snsId;
		this.nickname = nickname;
		this.profileUrl = profileUrl;
		this.token = token;
		this.secret = secret;
		this.expiresIn = expiresIn;
	}
}
