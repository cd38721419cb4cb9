/*
 * Forwards any click on the view it is attached to into the wrapped card's download method,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardEditVideoItemView;

public class EditVideoClickListener implements View.OnClickListener {
    final CardEditVideoItemView view;

    public EditVideoClickListener(CardEditVideoItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.download();
    }
}
