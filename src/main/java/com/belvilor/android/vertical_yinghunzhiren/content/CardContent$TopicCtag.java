package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class CardContent$TopicCtag {
	public CardContent$TopicCtag(CardContent parentContent) {
		this.parentContent = parentContent;
	}
	final CardContent parentContent;
	@Expose
	public String cid;
	
	@Expose
	public String ctag;
}
