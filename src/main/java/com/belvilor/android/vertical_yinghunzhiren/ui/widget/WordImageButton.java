package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * 只用图片表示的按钮: 把按钮的文字(contentDescription)写在图片上;
 * 换图片时, 有和图片同名的文字就换成它
 */
public class WordImageButton extends ImageButton {

	private static final Paint WORD_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		WORD_PAINT.setColor(Color.BLACK);
		WORD_PAINT.setTextAlign(Paint.Align.CENTER);
	}

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		takeWordOf(resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWord(this, canvas);
	}

	private void takeWordOf(int resId) {
		Resources res = getResources();
		int word = res.getIdentifier(res.getResourceEntryName(resId), "string", getContext().getPackageName());
		if (word != 0) {
			setContentDescription(res.getText(word));
		}
	}

	static void drawWord(ImageView view, Canvas canvas) {
		CharSequence word = view.getContentDescription();
		if (word == null) {
			return;
		}
		WORD_PAINT.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, view.getResources().getDisplayMetrics()));
		canvas.drawText(word.toString(), view.getWidth() / 2f,
				(view.getHeight() - WORD_PAINT.ascent() - WORD_PAINT.descent()) / 2f, WORD_PAINT);
	}
}
