package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class CardContent$Advert {

	public CardContent$Advert(CardContent parentContent) {
		this.parentContent = parentContent;
	}

	final CardContent parentContent;

	@Expose
	public String id;

	@Expose
	public String link;

	@Expose
	public String desc;

	@Expose
	public String img;
}
