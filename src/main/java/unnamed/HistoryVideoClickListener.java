/*
 * Toggles the card's video in the owning activity's selectedItems on each click. It then syncs the
 * card's check mark to the new membership and lets the activity refresh its buttons.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardHistoryVideoView;

public class HistoryVideoClickListener implements View.OnClickListener {
    final CardHistoryVideoView view;

    public HistoryVideoClickListener(CardHistoryVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (CardHistoryVideoView.getActivity(view).selectedItems.contains(this.view.video)) {
            CardHistoryVideoView.getActivity(view).selectedItems.remove(this.view.video);
        } else {
            CardHistoryVideoView.getActivity(view).selectedItems.add(this.view.video);
        }

        // Membership is read again after the toggle rather than assumed, so the check mark follows
        // whatever the collection now holds.
        this.view.setEditChecked(CardHistoryVideoView.getActivity(view).selectedItems.contains(this.view.video));
        CardHistoryVideoView.getActivity(view).updateButtons();
    }
}
