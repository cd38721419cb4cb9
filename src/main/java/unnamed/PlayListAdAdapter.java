/*
 * Shows a list that mixes playlists with native-ad cards. getCardType picks one of three view
 * types from each item's runtime class and, for ad cards, from their ad_type. createCard builds
 * the matching view and wires in this adapter together with the shared refer, tag and source
 * values. The ad listener from the three-argument constructor goes only to the two ad views.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBaiduNativeAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBaiduNativeBigAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.SinglePlayListView;

public class PlayListAdAdapter extends CardAdapter<Object> {

    public static final int TYPE_PLAYLIST = 0;
    public static final int TYPE_AD = 1;

    public static final int TYPE_AD_BIG = 2;

    public boolean visible;

    private AdCardListener adListener;

    public PlayListAdAdapter(Context context, String title) {
        super(context, title);
    }

    public PlayListAdAdapter(Context context, String title, AdCardListener llistener) {
        super(context, title);
        adListener = llistener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getCardTypeCount() {
        // Must match the three TYPE_ constants, 0 to 2, that getCardType can return.
        return 3;
    }

    @Override
    public int getCardType(int position) {
        // An empty list gives the playlist type without indexing into the list.
        if (CommonUtil.isEmpty(items)) {
            return TYPE_PLAYLIST;
        }
        Object item = items.get(position);

        // A PlayList gives type 0. A CardContent.Card is treated as an ad and split by ad_type: 0
        // gives the small ad (1), and any other value gives the big ad (2). Items of any other
        // class also fall back to type 0.
        if (item instanceof PlayList) {
            return TYPE_PLAYLIST;

        } else if (item instanceof CardContent.Card) {
            CardContent.Card card = (CardContent.Card) item;
            if (card.ad_type == 0) {
                return TYPE_AD;
            } else {
                //TYPE_AD_BIG
                return TYPE_AD_BIG;
            }
        }
        return TYPE_PLAYLIST;
    }

    @Override
    public AbstractCard<Object> createCard(ViewGroup parent, int position, int viewType) {
        AbstractCard card = null;
        // Construction and wiring share one try block, so any exception is logged and the method
        // returns card as it stands at that point, which is null if the constructor threw.
        try {
            switch (viewType) {
                case TYPE_PLAYLIST:
                    // The playlist view also receives this adapter as its third constructor
                    // argument.
                    card = new SinglePlayListView(context, title, this);
                    break;

                case TYPE_AD:
                    card = new CardBaiduNativeAdView(context, title, adListener);
                    break;

                case TYPE_AD_BIG:
                    card = new CardBaiduNativeBigAdView(context, title, adListener);
                    break;
                default:
                    card = new SinglePlayListView(context, title, this);
                    break;
            }
            card.cardCallback = this;
            card.query = refer;
            card.referCid = tag;
            card.referWid = source;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return card;
    }
}
