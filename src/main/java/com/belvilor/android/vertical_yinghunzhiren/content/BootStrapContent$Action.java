package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BootStrapContent$Action {

	public BootStrapContent$Action(BootStrapContent parentContent) {
		this.parentContent = parentContent;
	}

	final BootStrapContent parentContent;

	@Expose
	public List<String> titles;

	@Expose
	public int count;

	@Expose
	public int type;
}
