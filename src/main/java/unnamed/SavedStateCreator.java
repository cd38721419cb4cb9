/*
 * A Parcelable creator that rebuilds PageSlidingIndicator.SavedState from a Parcel and makes typed
 * arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

/** Creator for the savedstate which is used when activity is discontinued. */
public final class SavedStateCreator implements Parcelable.Creator<PageSlidingIndicator.SavedState> {

  public SavedStateCreator() {}

  @Override
  public PageSlidingIndicator.SavedState createFromParcel(final Parcel in) {
    return new PageSlidingIndicator.SavedState(in, null);
  }

  @Override
  public PageSlidingIndicator.SavedState[] newArray(final int size) {
    // Returns an array of the given size with every slot null, ready to be filled.
    return new PageSlidingIndicator.SavedState[size];
  }
}
