package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 当按钮用的图片: 和 WordImageButton 一样把文字写在图片上
 */
public class WordImageView extends ImageView {

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WordImageButton.drawWord(this, canvas);
	}
}
