/*
 * List adapter whose rows are AbstractCard views. Subclasses say how many card types exist, which
 * type each position has and how to build a card, and getView binds data into a new or recycled
 * card. It also carries title, refer, source, tag and keyword strings that callers set and read
 * back through getters.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;

/**
 * Card卡片适配器
 */
public abstract class CardAdapter<T>  extends BaseListAdapter<T> {
	protected String title;
	protected String refer;
	protected String source;
	protected String tag;
	protected String keyword;

	public CardAdapter(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setRefer(String refer){
		this.refer = refer;
	}

	public void setSource(String source){
		this.source = source;
	}

	/**
	 * 搜索词
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Returns the value stored by setKeyword.
	 */
	public String getQuery() {
		return keyword;
	}

	public String getTag() {
		return tag;
	}

	public String getSource() {
		return source;
	}

	public String getRefer() {
		return refer;
	}

	@Override
	public int getViewTypeCount() {
		// Every value getCardType returns must lie between 0 and this count minus one, because the
		// list's recycler sorts views by type.
		return getCardTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return getCardType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = getItems().get(position);
		int type = getItemViewType(position);
		AbstractCard<T> card = null;
		// With no recycled view, a new card is built for this type. Otherwise the recycled view is
		// cast to AbstractCard, which relies on the list reusing views only within the same view
		// type.
		if (convertView == null) {
			card = createCard(parent, position, type);
			card.setCardContent(data, position, parent);
			return card;
		}
		card = (AbstractCard<T>) convertView;
		card.setCardContent(data, position, parent);
		return convertView;
	}

	/**
	 *取得卡片类型的数量
	 */
	public abstract int getCardTypeCount();

	/**
	 * 返回卡片类型
	 */
	public abstract int getCardType(int position);

	/**
	 * 创建卡片
	 */
	public abstract AbstractCard<T> createCard(ViewGroup parent, int position, int type);
}
