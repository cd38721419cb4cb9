/*
 * Base popup menu that builds a full-width PopupWindow from a layout, creates its text items, and
 * fills a container with the items chosen by type. show() fades in the backdrop, then a delayed
 * handler message slides the container up and reveals the chosen items. Tapping the backdrop
 * dismisses the menu. Subclasses set the click listeners and may override refreshItems, which the
 * constructor calls only after every item exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionMenu {
	public Context context;
	protected PopupWindow popupWindow;
	protected ViewGroup menuContainer;
	protected ViewGroup menuArea;
	protected TextView shareItem;
	protected TextView deleteItem;
	/**
	 * Items the handler turns VISIBLE after the slide starts; views that sit in menuContainer but
	 * are not in this list stay GONE.
	 */
	protected List<View> visibleItems;
	/**
	 * Only "plike" selects the longer item list; the default "" selects the short one.
	 */
	protected String type = "";
	protected TextView keepItem;
	protected TextView favorItem;
	protected TextView unsaveItem;
	/**
	 * Created together with the field, so a menu must be constructed on a thread that has a
	 * Looper; the delayed messages run on that thread.
	 */
	private Handler handler = new ActionMenuHandler(this);

	public ActionMenu(Context context) {
		this.context = context;
		View layoutView = LayoutInflater.from(context).inflate(R.layout.include_item_menu, null);
		popupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the PopupWindow close on outside touches and on the back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		menuContainer = (ViewGroup) layoutView.findViewById(R.id.v_menu_container);
		menuArea = (ViewGroup) layoutView.findViewById(R.id.v_menu_area);
		menuArea.setOnClickListener(new ActionMenuClickListener(this));

		shareItem = createItem(R.string.action_share);
		deleteItem = createItem(R.string.action_delete);
		keepItem = createItem(R.string.action_keep);
		favorItem = createItem(R.string.action_favor);
		unsaveItem = createItem(R.string.action_un_save_playlist);
		visibleItems = new ArrayList<View>();
		// Called last so that an override can use every item; type is still "" here, so the base
		// picks the short list.
		refreshItems();
	}

	protected void refreshItems() {
		visibleItems.clear();
		if ("plike".equals(type)) {
			visibleItems.add(keepItem);
			visibleItems.add(favorItem);
			visibleItems.add(deleteItem);
			visibleItems.add(unsaveItem);
			visibleItems.add(shareItem);
		} else {
			visibleItems.add(keepItem);
			visibleItems.add(favorItem);
			visibleItems.add(shareItem);
		}

		// Detaches the old children first, because adding a view that already has a parent throws.
		menuContainer.removeAllViews();

		for (View item : visibleItems) {
			// Kept hidden until the handler reveals the listed items.
			item.setVisibility(View.GONE);
			menuContainer.addView(item);
		}
	}

	private void animateIn() {
		menuArea.setVisibility(View.GONE);
		AlphaAnimation bgAnim = new AlphaAnimation(0.0f, 1.0f);
		bgAnim.setDuration(260);
		menuArea.setVisibility(View.VISIBLE);
		menuArea.setAnimation(bgAnim);
		bgAnim.start();
		Message msg = new Message();
		msg.obj = menuContainer;
		// The 160 ms delay starts the container slide while the 260 ms fade is still running.
		handler.sendMessageDelayed(msg, 160);
	}

	public void show() {
		if (popupWindow != null && !popupWindow.isShowing()) {
			// Requires context to be a BaseActivity; the popup anchors to that activity's content
			// view at 0,0.
			View parent = ((BaseActivity) context).findViewById(android.R.id.content);
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
			popupWindow.setFocusable(true);
			animateIn();
		}
	}

	protected void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
		}
	}

	protected TextView createItem(int textId) {
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 0.7 dp top margin leaves a thin gap above each item.
		lParams.setMargins(0, ScreenUtil.dip2px(context, 0.7f), 0, 0);
		TextView shareView = new TextView(context);
		shareView.setLayoutParams(lParams);
		shareView.setBackgroundColor(context.getResources().getColor(R.color.white));
		shareView.setPadding(0, ScreenUtil.dip2px(context, 10), 0, ScreenUtil.dip2px(context, 10));
		shareView.setTextColor(context.getResources().getColor(R.color.text_color_back));
		// getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX.
		shareView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));
		shareView.setGravity(Gravity.CENTER);
		shareView.setText(textId);
		shareView.setVisibility(View.GONE);

		return shareView;
	}
}
