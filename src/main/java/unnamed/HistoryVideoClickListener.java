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
        if (CardHistoryVideoView.getActivity(view).selectedVideos.contains(this.view.video)) {
            CardHistoryVideoView.getActivity(view).selectedVideos.remove(this.view.video);
        } else {
            CardHistoryVideoView.getActivity(view).selectedVideos.add(this.view.video);
        }

        this.view.updateSelectState(CardHistoryVideoView.getActivity(view).selectedVideos.contains(this.view.video));
        CardHistoryVideoView.getActivity(view).refreshSelectedState();
    }
}
