package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 频道, 以 ctag 标识
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String ctag;

	public Channel() {
	}

	public Channel(String ctag) {
		this.ctag = ctag;
	}
}
