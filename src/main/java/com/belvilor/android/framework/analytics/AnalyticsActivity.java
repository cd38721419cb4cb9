/*
 * Base activity that reports page events tagged with the subclass's getRefer(). It sends "rss" on
 * every resume and "rse" on every pause. On resume it also sends a page-start event with refer and
 * rseq, but only while mEnable is true.
 */
package com.belvilor.android.framework.analytics;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class AnalyticsActivity extends FragmentActivity {


	public boolean mEnable = true;

	/**
	 * 是否统计页面启动
	 * 
	 * @param enable
	 */
	public void enableAnalytics(boolean enable) {
		mEnable = enable;
	}

	private long mReferSeq;

	/**
	 * 获取此refer的开始时间戳
	 * 
	 * @return
	 */
	public long getReferSeq() {
		// The sequence is taken from the clock on first use and then kept, so every resume reports
		// the same rseq until resetReferSeq is called.
		if (mReferSeq == 0) {
			mReferSeq = System.currentTimeMillis();
		}
		return mReferSeq;
	}

	/**
	 * 重置此refer的开始时间戳
	 */
	public void resetReferSeq() {
		mReferSeq = System.currentTimeMillis();
	}

	public abstract String getRefer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "rss" is sent even when page-start reporting is disabled; mEnable only controls the "ps"
		// event.
		Analytics.getInstance().event("rss", "refer:" + getRefer());
		if (mEnable) {
			Analytics.getInstance().onPageStart("refer:" + getRefer(), "rseq:" + getReferSeq());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().event("rse", "refer:" + getRefer());
	}
}
