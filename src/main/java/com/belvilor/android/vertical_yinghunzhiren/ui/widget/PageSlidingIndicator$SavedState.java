package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.PagerHolder;
import unnamed.SavedStateCreator;

public class PageSlidingIndicator$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<PageSlidingIndicator$SavedState> CREATOR 
	= new SavedStateCreator();
	int savedPosition;

	public PageSlidingIndicator$SavedState(Parcel in, PagerHolder holder) {
		this(in);
	}

	private PageSlidingIndicator$SavedState(Parcel in) {
		super(in);
		savedPosition = in.readInt();
	}

	public PageSlidingIndicator$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(savedPosition);
	}
}
