package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 直播的主播
 */
public class Anchor implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
}
