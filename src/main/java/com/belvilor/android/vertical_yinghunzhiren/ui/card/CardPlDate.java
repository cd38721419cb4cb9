/*
 * Shows a single date header card in a list. When the card's date is null or empty, it falls back
 * to a fixed label, and each bind records an ad event of type "2" for the card's position.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;

public class CardPlDate extends AbstractCard<Card> implements View.OnClickListener {

	private TextView dateText;

	public CardPlDate(Context context, String referPage) {
		super(context, referPage);
		initViews();
	}

	public CardPlDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CardPlDate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_pl_date,
				this);
		dateText = (TextView) findViewById(R.id.tv_pl_date);
		// Registers the card itself as the click listener; its onClick body is empty.
		setOnClickListener(this);
	}

	@Override
	public void setCardContent(Card content, int position, ViewGroup parent) {
		// A null card is ignored, so the previous text and card stay in place.
		if (null != content) {
			this.card = content;
			bindDate();
			saveAdEvent(position,"2");
		}
	}

	private void bindDate() {
		dateText.setText(StringUtil.isNull(card.date) ? "今天" : card.date);
	}

	@Override
	public void onClick(View v) {

	}
}
