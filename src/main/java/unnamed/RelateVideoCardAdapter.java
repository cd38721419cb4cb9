/*
 * Shows related videos mixed with native-ad cards. getCardType picks a view type from each item's
 * runtime class and, for ad cards, from their ad_type. createCard builds the view for that type,
 * and the adapter's title decides which of three video card classes a video row uses. Every card
 * is wired back to this adapter and receives the refer, tag and source values. The ad listener
 * from the three-argument constructor goes only to the ad views, and setSelectedVideo stores a
 * video in a public field.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBaiduNativeAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBaiduNativeBigAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardPlaylistVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRelateVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardTopPlayListVideoView;

public class RelateVideoCardAdapter extends CardAdapter<Object> {

    public static final int TYPE_AD = 0;
    public static final int TYPE_AD_BIG = 1;
    public static final int TYPE_VIDEO = 2;
    public Video selectedVideo;

    private AdCardListener adListener;

    public RelateVideoCardAdapter(Context context, String title) {
        super(context, title);
    }

    public RelateVideoCardAdapter(Context context, String title, AdCardListener llistener) {
        super(context, title);
        adListener = llistener;
    }

    public void setSelectedVideo(Video selectedVideo) {
        this.selectedVideo = selectedVideo;
    }

    @Override
    public int getCardTypeCount() {
        // Must match the three TYPE_ constants, 0 to 2.
        return 3;
    }

    @Override
    public int getCardType(int position) {
        // An empty list gives the video type without indexing into the list.
        if (CommonUtil.isEmpty(items)) {
            return TYPE_VIDEO;
        }
        Object object = items.get(position);

        // A Video gives type 2. A CardContent.Card is treated as an ad, with ad_type 0 giving the
        // small ad (0) and any other value the big ad (1). Items of any other class also fall back
        // to the video type.
        if (object instanceof Video) {
            return TYPE_VIDEO;
        } else if (object instanceof CardContent.Card) {
            CardContent.Card card = (CardContent.Card) object;
            if (card.ad_type == 0) {
                return TYPE_AD;
            } else {
                //TYPE_AD_BIG
                return TYPE_AD_BIG;
            }
        }

        return TYPE_VIDEO;
    }

    @Override
    public AbstractCard<Object> createCard(ViewGroup parent, int position,
                                           int viewType) {
        AbstractCard card = null;
        // Construction and wiring share one try block, so an exception is logged and the method
        // returns card as it stands, null if a constructor threw.
        try {
            switch (viewType) {
                case TYPE_AD:
                    card = new CardBaiduNativeAdView(context, title, adListener);
                    break;

                case TYPE_AD_BIG:
                    card = new CardBaiduNativeBigAdView(context, title, adListener);
                    break;

                case TYPE_VIDEO:
                    // "pqudan" and "pzhuanji" use the playlist video card, "ptop_qudan" uses the
                    // top-playlist card, and every other title uses the related-video card.
                    if ("pqudan".equals(title) || "pzhuanji".equals(title)) {
                        card = new CardPlaylistVideoView(context, title, this);
                    } else if ("ptop_qudan".equals(title)) {
                        card = new CardTopPlayListVideoView(context, title);
                    } else {
                        card = new CardRelateVideoView(context, title, this);
                    }
                    break;
                default:
                    card = new CardRelateVideoView(context, title, this);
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
