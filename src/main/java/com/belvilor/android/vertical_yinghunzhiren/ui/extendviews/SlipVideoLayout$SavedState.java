/*
 * Holds the panel state of SlipVideoLayout across instance-state save and restore. The base view
 * state is written first and then the enum name as a string, and reading follows the same order. A
 * stored name that matches no PanelState constant falls back to COLLAPSED.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.ParcelConstructorTag;
import unnamed.PanelState;

public class SlipVideoLayout$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<SlipVideoLayout$SavedState> CREATOR = new Parcelable.Creator<SlipVideoLayout$SavedState>() {
		@Override
		public SlipVideoLayout$SavedState createFromParcel(Parcel in) {
			// The tag argument is not used; it only routes to the private parcel constructor,
			// which reads the base state before the panel name.
			return new SlipVideoLayout$SavedState(in, null);
		}

		@Override
		public SlipVideoLayout$SavedState[] newArray(int size) {
			return new SlipVideoLayout$SavedState[size];
		}
	};
	PanelState panelState;

	public SlipVideoLayout$SavedState(Parcel in, ParcelConstructorTag tag) {
		this(in);
	}

	SlipVideoLayout$SavedState(Parcelable superState) {
		super(superState);
	}

	private SlipVideoLayout$SavedState(Parcel in) {
		super(in);
		try {
			panelState = Enum.valueOf(PanelState.class, in.readString());
		} catch (IllegalArgumentException e) {
			panelState = PanelState.COLLAPSED;
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(panelState.toString());
	}
}
