package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.SinglePlayListView;

public class PlayListAdapter extends CardAdapter<PlayList> {

	public PlayListAdapter(Context context, String title) {
		super(context, title);
	}

	@Override
	public int getCardTypeCount() {
		return 1;
	}

	@Override
	public int getCardType(int position) {
		return 0;
	}

	@Override
	public AbstractCard<PlayList> createCard(ViewGroup parent, int position,
			int viewType) {
		AbstractCard card = null;
		card = new SinglePlayListView(context, title);
		card.cardCallback = this;
		card.query = refer;
		card.referCid = tag;
		card.referWid = source;
		return card;
	}
}
