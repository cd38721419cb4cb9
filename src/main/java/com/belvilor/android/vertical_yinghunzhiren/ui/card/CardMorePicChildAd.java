/*
 * Shows a shopping ad card with up to three product images, a title, a current price and a
 * struck-through earlier price. Binding stores the card, fills the views and records an ad event
 * with type "3". Tapping the card opens a web view activity on the ad's URL and sends an "adcli"
 * analytics event carrying the ad id and the stat page.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.TaoBaoDetailWebViewActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.TextSizeHelper;

public class CardMorePicChildAd extends AbstractCard<Card> implements View.OnClickListener {

    private ImageView adPic1,adPic2,adPic3;
    private TextView adTitle,prePrice,currentPrice;

    private CircularImage adTitleImage;

    public CardMorePicChildAd(Context context, String referPage) {
        super(context, referPage);
        initViews();
    }

    public CardMorePicChildAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardMorePicChildAd(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_more_pic_ad_child, this);
        adPic1 = (ImageView) findViewById(R.id.iv_ad_pic1);
        adPic2 = (ImageView) findViewById(R.id.iv_ad_pic2);
        adPic3 = (ImageView) findViewById(R.id.iv_ad_pic3);
        adTitle = (TextView) findViewById(R.id.tv_ad_title);
        prePrice = (TextView) findViewById(R.id.tv_pre_price);
        currentPrice = (TextView) findViewById(R.id.tv_current_price);
        adTitleImage = (CircularImage) findViewById(R.id.iv_ad_title);

        // The whole card is clickable; onClick does nothing unless both the card and its ad are
        // present.
        setOnClickListener(this);
    }

    @Override
    public void setCardContent(Card content, int position, ViewGroup parent) {
        if (null != content) {
            this.card = content;
            bindAd();
            saveAdEvent(position,"3");
        }
    }

    private void bindAd() {
        // Images are loaded by count: one fills only adPic1 and two fill the first two views.
        // Three or more fill all three views and ignore any extra images. Image views beyond the
        // count are not touched here.
        if(!CommonUtil.isEmpty(card.ad.images)){
            if(card.ad.images.size() == 1){
                ImageUtil.loadImage(card.ad.images.get(0), adPic1);
            }
            if(card.ad.images.size() == 2){
                ImageUtil.loadImage(card.ad.images.get(0), adPic1);
                ImageUtil.loadImage(card.ad.images.get(1), adPic2);
            }
            if(card.ad.images.size() >= 3){


                ImageUtil.loadImage(card.ad.images.get(0), adPic1);
                ImageUtil.loadImage(card.ad.images.get(1), adPic2);
                ImageUtil.loadImage(card.ad.images.get(2), adPic3);
            }
        }
        // OR-ing in the flag is idempotent, so binding the card again does not change the
        // strike-through.
        prePrice.setPaintFlags(prePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        adTitle.setText(StringUtil.isNull(card.ad.title) ? "" : card.ad.title);
        currentPrice.setText("￥" + card.ad.zkPrice);
        prePrice.setText("￥" + card.ad.reservePrice);
        // When the two prices are equal, the earlier price is hidden. INVISIBLE keeps its space so
        // that the layout does not shift between cards.
        if(card.ad.zkPrice == card.ad.reservePrice){
            prePrice.setVisibility(INVISIBLE);
        }else{
            prePrice.setVisibility(VISIBLE);
        }
        TextSizeHelper.applyTextSize(adTitle, R.dimen.text_size_15);
    }

    @Override
    public void onClick(View v) {
        if (null != card && null != card.ad) {
            Message message = new Message();
            message.title = "淘宝商品";
            // A null or empty URL becomes "" rather than null before the detail screen is
            // launched.
            message.url = StringUtil.isNull(card.ad.url) ? "" : card.ad.url;
            TaoBaoDetailWebViewActivity.launch(activity, message);
            //adcli,adid,refer
            Analytics.getInstance().event("adcli", "adid:" + (StringUtil.isNull(card.ad.adid) ? "" : card.ad.adid), "refer:" + getStatPage());
        }
    }
}
