/*
 * Abstract playlist row. Constructors inflate list_item_play_list and find its container.
 * setCardContent stores the playlist and position, then calls the subclass's bindContent only when
 * the playlist is non-null.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.R;

public abstract class CardPlayListItemView extends AbstractCard<PlayList> {

	protected PlayList playList;
	protected int position;
	/**
	 * Container that subclasses fill in bindContent.
	 */
	protected LinearLayout contextLayout;

	public CardPlayListItemView(Context context, String pageRefer) {
		super(context, pageRefer);
		initViews();
	}

	public CardPlayListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	public void setCardContent(PlayList t, int pos, ViewGroup parent) {
		// Assigned even for null, so a null playlist clears the stored value while leaving the
		// displayed views untouched.
		playList = t;
		position = pos;
		if(t != null){
			bindContent();
		}
	}

	protected abstract void bindContent();

	/**
	 * Private, so a subclass method with the same name does not replace it. It runs from both
	 * constructors.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_play_list,this);
		contextLayout = (LinearLayout) findViewById(R.id.ll_context);
	}

}
