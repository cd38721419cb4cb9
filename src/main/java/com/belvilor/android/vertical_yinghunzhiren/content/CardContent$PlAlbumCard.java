package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.PlayList;

public class CardContent$PlAlbumCard {

	public CardContent$PlAlbumCard(CardContent parentContent) {
		this.parentContent = parentContent;
	}

	final CardContent parentContent;

	@Expose
	@SerializedName("zhuanji")
	public Album album;

	@Expose
	@SerializedName("qudan")
	public PlayList playList;

	@Expose
	public String ct;
}
