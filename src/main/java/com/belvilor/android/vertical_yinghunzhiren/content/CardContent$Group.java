package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;

import java.util.ArrayList;

public class CardContent$Group {

	public CardContent$Group(CardContent parentContent) {
		this.parentContent = parentContent;
	}

	final CardContent parentContent;

	@Expose
	public PlayList playlist;

	@Expose
	public ArrayList<ScanVideo> videos;

	@Expose
	public String title;

	@Expose
	public String tabid;

	@Expose
	public ArrayList<CardContent$TopicCtag> topics;
}
