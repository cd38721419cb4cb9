/*
 * Shows a list of Video items with a single view type. The card class is chosen only from the
 * adapter's title, so every row in one adapter uses the same class. Each card is wired back to
 * this adapter and receives the refer, tag and source values as query, referCid and referWid.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardHistoryVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardNativeVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardPlaylistVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRelateVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardTopPlayListVideoView;

public class VideoCardAdapter extends CardAdapter<Video> {

	public VideoCardAdapter(Context context, String title) {
		super(context, title);
	}

	@Override
	public int getCardTypeCount() {
		return 1;
	}

	@Override
	public int getCardType(int position) {
		// Always 0, matching the single type count, so row recycling never separates items by
		// type.
		return 0;
	}

	@Override
	public AbstractCard<Video> createCard(ViewGroup parent, int position,
			int viewType) {
		AbstractCard card = null;
		// "pplays" maps to the related-video card, "pplays_lv" to the native video card, "phis"
		// and "plf" to the history card, and "ptop_qudan" to the top-playlist card. "pqudan",
		// "pzhuanji" and every unmatched title use the playlist video card.
		if ("pplays".equals(title)) {
			card = new CardRelateVideoView(context, title, this);
		} else if ("pplays_lv".equals(title)) {
			card = new CardNativeVideoView(context, title, this);
		} else if ("phis".equals(title) || "plf".equals(title)) {
			card = new CardHistoryVideoView(context, title);
		} else if ("pqudan".equals(title) || "pzhuanji".equals(title)) {
			card = new CardPlaylistVideoView(context, title, this);
		} else if ("ptop_qudan".equals(title)) {
			card = new CardTopPlayListVideoView(context, title);
		} else {
			card = new CardPlaylistVideoView(context, title, this);
		}
		card.cardCallback = this;
		card.query = refer;
		card.referCid = tag;
		card.referWid = source;
		return card;
	}
}
