package com.belvilor.android.framework.lib.data;

import java.io.Serializable;

/**
 * 接口返回数据的基类
 */
public class DataContent implements Serializable {

	private static final long serialVersionUID = 1L;
}
