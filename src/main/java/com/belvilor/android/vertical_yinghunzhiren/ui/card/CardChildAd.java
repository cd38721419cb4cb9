/*
 * Shows a picture ad whose height is a fixed fraction of the screen width. A tap only sends an
 * analytics event. Binding loads card.advert.img and records a card event of type "3".
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;

/**
 * 图片广告卡片，点击时只上报统计
 *
 */
public class CardChildAd extends AbstractCard<Card> implements
		View.OnClickListener {

	private ImageView adImageView;

	public CardChildAd(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardChildAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CardChildAd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_card_ad_child, this);
		adImageView = (ImageView) findViewById(R.id.iv_ad_child_tip);
	}

	@Override
	public void setCardContent(Card t, int position, ViewGroup parent) {
		// A null card is ignored; a non-null card must have an advert, which bindImage reads
		// without a check.
		if (t == null) {
			return;
		}
		this.card = t;

		bindImage();
		saveCardEvent(position, "3");
	}

	/**
	 * Sets the height to 15/68 of the screen width in integer math. Example: a 1080 px width gives
	 * 1080 * 15 = 16200, and 16200 / 68 = 238 px.
	 */
	private void bindImage() {
		// 高度为屏宽的15/68
		adImageView.getLayoutParams().height = ScreenUtil
				.getRtScreenWidth(activity) * 15 / 68;
		// R.drawable.white is passed along with the URL as the placeholder for the image.
		ImageUtil.loadImage(card.advert.img, adImageView,
				R.drawable.white);
		adImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the "adcli" event with the referring stat page is sent; no page opens, and nothing
		// happens while activity is null.
		if (v == adImageView && activity != null) {
			Analytics.getInstance().event("adcli", "refer:" + getStatPage());
		}
	}
}
