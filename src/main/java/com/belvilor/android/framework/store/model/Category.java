package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 首页分类
 */
public class Category implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String cid;
	@Expose
	public String name;
	@Expose
	public int fav;
	@Expose
	public boolean isEditable;
	@Expose
	public int init_line;

	public Category() {
	}

	public Category(String cid, String name, int fav, boolean isEditable, int init_line) {
		this.cid = cid;
		this.name = name;
		this.fav = fav;
		this.isEditable = isEditable;
		this.init_line = init_line;
	}
}
