package com.belvilor.android.framework.parser;

import com.belvilor.android.framework.utils.PrefsUtil;

/**
 * 同步解析脚本。
 * 代码中没有脚本的下载地址（播放地址由VideoUrlAuther鉴权取得），这里只记录同步时间，不做其他事情。
 */
public class SyncParserScriptTask {

	public static final String FLAG_SYNC_PARSER_TIME = "flag_sync_parser_time";

	private static SyncParserScriptTask instance;

	private SyncParserScriptTask() {
	}

	public static synchronized SyncParserScriptTask getInstance() {
		if (instance == null) {
			instance = new SyncParserScriptTask();
		}
		return instance;
	}

	public void syncParser() {
		PrefsUtil.saveCommonLongPrefs(FLAG_SYNC_PARSER_TIME, System.currentTimeMillis());
	}
}
