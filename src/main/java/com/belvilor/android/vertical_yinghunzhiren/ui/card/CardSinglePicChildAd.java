/*
 * Product advertisement card. setCardContent binds only when the card carries an ad, showing the
 * title as HTML, the first image, the current price, and the original price struck through.
 * Tapping anywhere on the card opens the ad's url in a detail web view activity and logs an ad
 * click with the ad id and stat page.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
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

import unnamed.TextSizeHelper;

public class CardSinglePicChildAd extends AbstractCard<Card> implements View.OnClickListener {

	private TextView adTitle,currentPrice,prePrice;
	private ImageView picView;
	
	public CardSinglePicChildAd(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardSinglePicChildAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public CardSinglePicChildAd(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_single_pic_ad_child, this);
		
		currentPrice = (TextView) findViewById(R.id.tv_current_price);
		prePrice = (TextView) findViewById(R.id.tv_pre_price);
		adTitle = (TextView) findViewById(R.id.tv_ad_title);
		picView = (ImageView) findViewById(R.id.iv_ad_pic);
		
		// The title size goes through TextSizeHelper instead of the layout's own value.
		TextSizeHelper.applyTextSize(adTitle, R.dimen.text_size_15);
		
		// The whole card is the click target.
		setOnClickListener(this);
	}

	@Override
	public void setCardContent(Card card, int position,ViewGroup parentView) {
		// Cards without an ad are skipped, and onClick checks for the same case.
		if (card != null && card.ad != null) {
			this.card = card;
			bindAd();
			saveAdEvent(position, "3");
		}
	}
	/**
	 * 推荐UI
	 */
	private void bindAd() {
		// 划线价格
		prePrice.setPaintFlags(prePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		currentPrice.setText("\uffe5" + card.ad.zkPrice);// 现价
		prePrice.setText("\uffe5" + card.ad.reservePrice);// 原价
		// When the two prices compare equal, the original price is hidden with INVISIBLE, which
		// still keeps its space in the layout.
		if (card.ad.zkPrice == card.ad.reservePrice) {
			prePrice.setVisibility(View.INVISIBLE);
		}else{
			prePrice.setVisibility(View.VISIBLE);
		}
		// A null title becomes empty text instead of being passed to Html.fromHtml.
		adTitle.setText(StringUtil.isNull(card.ad.title)? "" : Html.fromHtml(card.ad.title));
		// With no images, an empty string goes to the image loader.
		ImageUtil.loadImage(CommonUtil.isEmpty(card.ad.images)? "" : card.ad.images.get(0), picView);// 图片
	}

	@Override
	public void onClick(View v) {
		if (card == null || card.ad == null) {
			return;
		}
		Message message = new Message();
		message.title = "淘宝商品";
		// A null url is replaced by an empty string before launch.
		message.url = StringUtil.isNull(card.ad.url) ? "" : card.ad.url;
		TaoBaoDetailWebViewActivity.launch(activity, message);
		
		// A missing ad id is logged as an empty value.
		Analytics.getInstance().event("adcli", "adid:"+ (StringUtil.isNull(card.ad.adid)? "" : card.ad.adid), "refer:" + getStatPage());
	}
}
