/*
 * Maps the card-type string ct of each feed card to one of sixteen view types and builds the card
 * view for each type. getCardType picks the type for a position, and createCard uses that type to
 * construct the card. createCard then wires the card back to this adapter and copies the base
 * adapter's refer, tag and source into it. The ad listener given to the three-argument constructor
 * reaches only the two native-ad card types; the two-argument constructor leaves it null. Empty
 * lists and unrecognised ct values fall back to type 0.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardAttentionPlVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBaiduNativeAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBaiduNativeBigAdView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardBigPicVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardChildAd;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardCommonSingleVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardMorePicChildAd;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardPlDate;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardPlVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommTopicsForNewUserView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSearchHomePlView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSearchHomeTopicView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSinglePicChildAd;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSinglePlayListView;

/**
 * Items are CardContent.Card objects, and every view type getCardType returns must be covered by
 * getCardTypeCount.
 */
public class CardContentAdapter extends CardAdapter<CardContent.Card> {

    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_7 = 7;
    private static final int TYPE_8 = 8;
    private static final int TYPE_9 = 9;
    private static final int TYPE_10 = 10;
    private static final int TYPE_11 = 11;
    private static final int TYPE_12 = 12;
    private static final int TYPE_13 = 13;
    private static final int TYPE_14 = 14;
    private static final int TYPE_15 = 15;

    /**
     * Must cover every value getCardType can return, 0 through 15, so adding a TYPE_ constant
     * means raising this count as well.
     */
    private static final int VIEW_TYPE_COUNT = 16;

    /**
     * Stays null unless the three-argument constructor is used, and only the small and big
     * native-ad cards receive it.
     */
    private AdCardListener adListener;

    public CardContentAdapter(Context context, String title) {
        super(context, title);
    }

    public CardContentAdapter(Context context, String title, AdCardListener llistener) {
        super(context, title);
        adListener = llistener;
    }

    @Override
    public int getCardTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCardType(int position) {
        // An empty item list gives type 0 without indexing into the list.
        if (CommonUtil.isEmpty(items)) {
            return TYPE_0;
        }

        // position must be a valid index here; each comparison puts the literal first, so a null
        // ct matches nothing and falls through to type 0 instead of throwing.
        CardContent.Card card = items.get(position);
        if ("zvc".equals(card.ct)) {
            return TYPE_0;
        } else if ("trc".equals(card.ct)) {
            //话题
            return TYPE_1;
        } else if ("mplc".equals(card.ct)) {
            //播单
            return TYPE_2;
        } else if ("ptc".equals(card.ct)) {
            //新用户话题
            return TYPE_3;
        } else if ("v".equals(card.ct)) {
            return TYPE_4;
        } else if ("q".equals(card.ct)) {
            return TYPE_5;
        } else if ("kvc".equals(card.ct)) {
            return TYPE_6;
        } else if ("ad".equals(card.ct)) {
            return TYPE_7;
        } else if ("tbad-single".equals(card.ct)) {
            return TYPE_8;
        } else if ("tbad-multi".equals(card.ct)) {
            return TYPE_9;
        } else if ("day".equals(card.ct)) {
            //小动态日期
            return TYPE_10;
        } else if ("pl-byday".equals(card.ct)) {
            return TYPE_11;
        } else if ("qzmix".equals(card.ct)) {
            //搜索首页 动态
            return TYPE_12;
        } else if ("s_topic".equals(card.ct)) {
            //搜索首页 话题
            return TYPE_13;
        } else if ("bdad".equals(card.ct)) {
            //百度原生广告
            if (card.ad_type == 0) {
                //小图
                return TYPE_14;
            } else {
                //大图
                return TYPE_15;
            }
        }

        // Any ct not matched above, including null, is shown with the type 0 card.
        return TYPE_0;
    }

    @Override
    public AbstractCard<CardContent.Card> createCard(ViewGroup parent, int position, int viewType) {

        AbstractCard card = null;
        // Types 0, 2 and 6, and the default case, all build the same CardPlVideoView class, so
        // these types differ only in their type number.
        switch (viewType) {
            case TYPE_0:
                // TYPE_ZVC
                card = new CardPlVideoView(context, title);
                break;
            case TYPE_1:
                //TYPE_TRC
                card = new CardRecommTopicsView(context, title);
                break;
            case TYPE_2:
                //TYPE_MPLC
                card = new CardPlVideoView(context, title);
                break;
            case TYPE_3:
                //TYPE_PTC
                card = new CardRecommTopicsForNewUserView(context, title);
                break;
            case TYPE_4:
                //TYPE_V
                if ("plike".equals(title)) {
                    card = new CardBigPicVideoView(context, title);
                } else {
                    card = new CardCommonSingleVideoView(context, title);
                }
                break;
            case TYPE_5:
                //TYPE_Q
                card = new CardSinglePlayListView(context, title);
                break;
            case TYPE_6:
                //TYPE_KVC
                card = new CardPlVideoView(context, title);
                break;
            case TYPE_7:
                //TYPE_AD
                card = new CardChildAd(context, title);
                break;
            case TYPE_8:
                card = new CardSinglePicChildAd(context, title);
                break;
            case TYPE_9:
                card = new CardMorePicChildAd(context, title);
                break;
            case TYPE_10:
                //TYPE_PL_DAY
                card = new CardPlDate(context, title);
                break;
            case TYPE_11:
                //TYPE_PL_BYDAY
                card = new CardAttentionPlVideoView(context, title);
                break;
            case TYPE_12:
                //TYPE_QZMIX
                card = new CardSearchHomePlView(context, title);
                break;
            case TYPE_13:
                //TYPE_STOPIC
                card = new CardSearchHomeTopicView(context, title);
                break;
            case TYPE_14:
                //TYPE_BDAD小图
                card = new CardBaiduNativeAdView(context, title, adListener);
                break;
            case TYPE_15:
                //TYPE_BDAD大图
                card = new CardBaiduNativeBigAdView(context, title, adListener);
                break;
            default:
                card = new CardPlVideoView(context, title);
                break;
        }
        // These assignments run for every type: callbacks come back to this adapter, and query,
        // referCid and referWid receive the current refer, tag and source values. A card keeps
        // these values even if the adapter's fields are reassigned after the card is created.
        card.cardCallback = this;
        card.query = refer;
        card.referCid = tag;
        card.referWid = source;

        return card;
    }
}
