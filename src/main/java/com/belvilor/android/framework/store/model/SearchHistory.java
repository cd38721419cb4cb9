package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 搜索历史: 关键词, 搜索次数, 最后搜索时间
 */
public class SearchHistory implements Serializable, Comparable<SearchHistory> {

	private static final long serialVersionUID = -1227939717518142102L;

	public String keyword;
	public Integer frequency;
	public long updateTime;

	public SearchHistory() {
	}

	public SearchHistory(String keyword) {
		this.keyword = keyword;
	}

	public SearchHistory(String keyword, int frequency, long updateTime) {
		this.keyword = keyword;
		this.frequency = frequency;
		this.updateTime = updateTime;
	}

	/**
	 * 搜索次数多的在前, 次数相同时最近的在前
	 */
	@Override
	public int compareTo(SearchHistory another) {
		int f = frequency == null ? 0 : frequency;
		int af = another.frequency == null ? 0 : another.frequency;
		if (f != af) {
			return af > f ? 1 : -1;
		}
		return another.updateTime > updateTime ? 1 : (another.updateTime == updateTime ? 0 : -1);
	}
}
