/*
 * Shows a native ad card in the small layout, and AbstractAdCard does the ad work. Construction
 * inflates the layout, calls setAdPage and caches the title, description, image and container
 * views. On some pages the content margins are zeroed. Binding stores the card and its list
 * position, then calls setAdInfo.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;

import unnamed.AdCardListener;

public class CardBaiduNativeAdView extends AbstractAdCard<Card> {
	public CardBaiduNativeAdView(Context context, String page) {
		super(context, page);
		initView();
	}

	/**
	 * The listener is assigned after super returns but before initView, so it is already set when
	 * the views are wired.
	 */
	public CardBaiduNativeAdView(Context context, String page, AdCardListener adCardListener) {
		super(context, page);
		this.adListener = adCardListener;
		initView();
	}

	public CardBaiduNativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public void setCardContent(Card t, int position, ViewGroup parent) {
		// A null card leaves the previous ad in place and skips setAdInfo.
		if (t == null) {
			return;
		}
		this.card = t;
		// The list position is kept in adPosition, separate from the card, for the ad logic in the
		// base class.
		this.adPosition = position;
		setAdInfo();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_card_baidu_native_ad, this);
		// Runs before the pageName checks below.
		setAdPage();
		adTitleView = (TextView) findViewById(R.id.ad_title_tv);
		adDescView = (TextView) findViewById(R.id.ad_des_tv);
		adImageView = (ImageView) findViewById(R.id.ad_main_pic_iv);
		adContainer = (LinearLayout) findViewById(R.id.ad_empty_layout);

		// On these search, play and collection pages the content block sits flush, with no
		// margins.
		if ("psresult_v".equals(pageName)
				|| "psresult_all".equals(pageName)
				|| "pplays".equals(pageName)
				|| "pplayb".equals(pageName)
				|| "pqudan".equals(pageName)
				|| "pzhuanji".equals(pageName)){
			// The cast requires ad_content_view to sit inside a LinearLayout; the change is made
			// before the first layout pass, so it shows without another request.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)findViewById(R.id.ad_content_view).getLayoutParams();
			params.setMargins(0,0,0,0);
		}

		// Taps anywhere on the card go to the onClick of the base ad class.
		setOnClickListener(this);
	}

}
