/*
 * Inflates a layout and fills its inner row with a black title label followed by at most three
 * underlined red keyword labels. Each keyword label gets a click listener constructed with this
 * view and the label. The selection callback is stored here and exposed through the static
 * getKeywordListener accessor.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

import unnamed.KeywordSelectionListener;
import unnamed.RecommendKeyClickListener;

/**
 * 搜索推荐词根
 *
 */
public class SearchRecommonKeyView extends LinearLayout{
	
	private LinearLayout keyContainer;
	private KeywordSelectionListener keywordListener;

	public SearchRecommonKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SearchRecommonKeyView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.layer_search_recommon_key, this);
		keyContainer = (LinearLayout) findViewById(R.id.layout_key_content);
	}
	
	/**
	 * A non-empty list makes the view visible and rebuilds the row from scratch. An empty list
	 * changes neither the visibility nor the keys already shown.
	 */
	public void setRecommonKeys(List<String> keys){
		if(!CommonUtil.isEmpty(keys)){
			setVisibility(View.VISIBLE);
			keyContainer.removeAllViews();
			keyContainer.addView(buildTitleView());
			// i <= 2 caps the row at three keys: with five keys i takes the values 0, 1 and 2 and
			// then stops, while with two keys the size check stops the loop after i = 1.
			for (int i = 0; i < keys.size() && i <= 2; i++) {
				keyContainer.addView(buildKeyView(keys.get(i)));
			}
		}
	}
	
	//构建标题展示
	private TextView buildTitleView(){
		// Wraps its content with a 10dp right margin, which spaces the title from the first key.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, ScreenUtil.dip2px(getContext(), 10), 0);

		TextView keyView = new TextView(getContext());
		keyView.setTextSize(18);
		keyView.setSingleLine();
		keyView.setTextColor(getContext().getResources().getColor(R.color.black));
		keyView.setLayoutParams(params);
		keyView.setText("您要找的是不是:");
		return keyView;
	}
	
	//构建比较相近关键词展示View
	private TextView buildKeyView(String key){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, ScreenUtil.dip2px(getContext(), 10), 0);

		TextView keyView = new TextView(getContext());
		keyView.setTextSize(18);
		keyView.setTextColor(getContext().getResources().getColor(R.color.red_normal));
		// A single line capped at 200dp keeps one long keyword from taking up the whole row.
		keyView.setMaxWidth(ScreenUtil.dip2px(getContext(), 200));
		keyView.setSingleLine();
		keyView.setLayoutParams(params);
		// Sets the text paint's flags to underline, so the keyword is drawn underlined.
		keyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A null or empty key leaves the label blank, but the label is still added to the row and
		// still gets a click listener.
		if(StringUtil.isNotNull(key)){
			keyView.setText(key);
		}
		keyView.setOnClickListener(new RecommendKeyClickListener(this, keyView));
		return keyView;
	}
	
	/**
	 * 设置搜索推荐词根回调
	 * @param keywordListener
	 */
	public void setOnRecommonKeyClickListener(KeywordSelectionListener keywordListener) {
		this.keywordListener = keywordListener;
	}
	
	public static KeywordSelectionListener getKeywordListener(SearchRecommonKeyView view) {
		return view.keywordListener;
	}
}
