package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 歌曲, 以 id 标识
 */
public class Song implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String id;

	public Song() {
	}

	public Song(String id) {
		this.id = id;
	}
}
