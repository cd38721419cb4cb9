/*
 * Base for play-card contents, adding two plain fields not marked @Expose.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.belvilor.android.framework.lib.data.DataContent;

public abstract class AbstractPlayCardContent extends DataContent {

	public boolean needLocate = false;
	public int loadType;
}
