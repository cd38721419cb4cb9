/*
 * Shows a recommendation card split into up to three tab groups. setCardContent labels the
 * category radio buttons from the card's groups, then triggers onCheckedChanged for the current
 * tab. That call rebuilds the content container with that group's topic row, playlist and videos.
 * selectedIndex survives rebinding, so a reused view keeps its tab when the new card has enough
 * groups. The background radio buttons mirror the selected state of the category buttons at the
 * same index.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Group;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LinearListView;

import unnamed.PlaylistCard;
import unnamed.TopicGridAdapter;
import unnamed.VideoCard;

public class CardRecommCategoryView extends AbstractCard<Card> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Equals the number of button slots created in initViews; bindGroupTabs skips cards with more
     * groups than this.
     */
    private static final int MAX_GROUP_COUNT = 3;
    private RadioButton[] categoryRadioButtons;
    private RadioButton[] backgroundRadioButtons;
    private LinearLayout groupContainer;
    /**
     * Index of the shown group. It is kept between bindings and reset to 0 in bindGroupTabs when
     * it falls outside the new card's group list.
     */
    private int selectedIndex;
    private int horizontalPadding;
    /**
     * List position of this card, passed to PlaylistCard and VideoCard and to the card stats
     * event.
     */
    private int position;

    public CardRecommCategoryView(Context context, String refer) {
        super(context, refer);
        initViews();
    }

    public CardRecommCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardRecommCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化相关View.
     */
    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below can only run after it.
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_recomm_category, this);
        groupContainer = (LinearLayout) findViewById(R.id.ll_context);
        // Both arrays hold three buttons, and index i in one pairs with index i in the other, so
        // onCheckedChanged can toggle both with the same loop.
        categoryRadioButtons = new RadioButton[3];
        categoryRadioButtons[0] = (RadioButton) findViewById(R.id.rb_category_1);
        categoryRadioButtons[1] = (RadioButton) findViewById(R.id.rb_category_2);
        categoryRadioButtons[2] = (RadioButton) findViewById(R.id.rb_category_3);

        backgroundRadioButtons = new RadioButton[3];
        backgroundRadioButtons[0] = (RadioButton) findViewById(R.id.rb_category_bg_1);
        backgroundRadioButtons[1] = (RadioButton) findViewById(R.id.rb_category_bg_2);
        backgroundRadioButtons[2] = (RadioButton) findViewById(R.id.rb_category_bg_3);

        // getDimension returns pixels as a float, truncated here; the value is used as divider
        // margins.
        horizontalPadding = (int) getContext().getResources().getDimension(R.dimen.global_padding);
    }

    @Override
    public void setCardContent(Card card, int position, ViewGroup parent) {
        if (null != card) {
            this.card = card;
            this.position = position;
            // card must be assigned before this call because bindGroupTabs and onCheckedChanged
            // read this.card.
            bindGroupTabs();
            // refer stays empty unless the host is a TopicHomeActivity, where it becomes the
            // current topic's cid.
            String refer = "";
            if (getContext() instanceof TopicHomeActivity) {
                TopicHomeActivity activity = (TopicHomeActivity) getContext();
                refer = activity.getCurrentTopic().cid;
            }
            saveCardEvent(position, refer);
        }
    }

    /**
     * 填充分组按钮.
     */
    private void bindGroupTabs() {
        // A null or empty group list, or more than three groups, leaves the previous tab labels
        // and content untouched. Buttons past groups.size() keep whatever text, tag and listener
        // they had.
        if (!CommonUtil.isEmpty(card.groups) && card.groups.size() <= MAX_GROUP_COUNT) {
            for (int i = 0; i < card.groups.size(); i++) {
                Group group = card.groups.get(i);
                categoryRadioButtons[i].setText(group.title);
                categoryRadioButtons[i].setTag(group.tabid);
                categoryRadioButtons[i].setOnCheckedChangeListener(this);
                // Icons are chosen by tabid. Any other tabid leaves the button's existing drawable
                // in place.
                if ("men".equals(group.tabid)) {
                    categoryRadioButtons[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_men, 0, 0, 0);
                } else if ("women".equals(group.tabid)) {
                    categoryRadioButtons[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_women, 0, 0, 0);
                } else if ("aged".equals(group.tabid)) {
                    categoryRadioButtons[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_aged, 0, 0, 0);
                }
            }
            //展示当前选中分组的内容
            if (selectedIndex >= card.groups.size()) {
                // Example: the previous card had its third tab chosen (index 2) and the new card
                // has two groups, so 2 >= 2 and the selection falls back to the first tab.
                selectedIndex = 0;
            }
            // Calls the listener directly instead of setChecked, so content is rebuilt even when
            // the button is already checked. This does not change the button's checked flag.
            onCheckedChanged(categoryRadioButtons[selectedIndex], true);
        }
    }

    /**
     * 添加指定分组下数据.
     */
    private void addGroupContent(Group group) {
        // Every tab switch rebuilds the container from scratch: topic row, then playlist, then
        // single videos.
        groupContainer.removeAllViews();

        if (!CommonUtil.isEmpty(group.topics)) {
            LinearListView topicList = new LinearListView(getContext());
            TopicGridAdapter adapter = new TopicGridAdapter(getContext(), getStatPage());
            adapter.clearItems();
            adapter.setItems(card.getCardTopicsByTcOnTime(group.topics));
            // Adds a trailing entry after the real topics, using the group's tabid as cid and its
            // title as name. It is inserted at index getCount(), which is the end of the list.
            Topic more = new Topic();
            more.cid = group.tabid;
            more.name = group.title;
            adapter.addItem(adapter.getCount(), more);
            topicList.setAdapter(adapter);
            // The scroll view lets the topic row grow wider than the screen, with the scrollbar
            // hidden.
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(topicList);
            groupContainer.addView(scrollView);
            // Divider with margins on the left, top and right, separating the topic row from what
            // follows.
            groupContainer.addView(createDivider(horizontalPadding, horizontalPadding, horizontalPadding, 0));
        }

        // The playlist is shown only when it has videos. Its divider is added only when loose
        // videos follow, so no divider trails the last block.
        if (null != group.playlist && !CommonUtil.isEmpty(group.playlist.videos)) {
            PlaylistCard playlistItemHolder = new PlaylistCard(getContext(), group.playlist, getStatPage(), position);
            groupContainer.addView(playlistItemHolder.getView());
            if (!CommonUtil.isEmpty(group.videos)) {
                groupContainer.addView(createDivider(horizontalPadding, 0, horizontalPadding, 0));
            }
        }

        if (!CommonUtil.isEmpty(group.videos)) {
            for (int i = 0; i < group.videos.size(); i++) {
                // i is the video's index inside the group, passed along with the card position.
                VideoCard videoItemHolder = new VideoCard(getContext(), group.videos.get(i), position, i, getStatPage());
                groupContainer.addView(videoItemHolder.getView());
            }
        }
    }

    private View createDivider(int left, int top, int right, int bottom) {
        // Full width, 0.7dp high, converted to pixels for the current screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 0.7f));
        params.setMargins(left, top, right, bottom);
        View view = new View(getContext());
        view.setBackgroundResource(R.color.bg_main);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored; only a checked event with a non-empty group list rebuilds
        // content.
        if (isChecked && null != card && !CommonUtil.isEmpty(card.groups)) {
            for (int i = 0; i < categoryRadioButtons.length; i++) {
                // Buttons are matched by identity. selectedIndex changes only for the matching
                // button, and every other pair is deselected.
                if (buttonView == categoryRadioButtons[i]) {
                    selectedIndex = i;
                    backgroundRadioButtons[i].setSelected(true);
                    categoryRadioButtons[i].setSelected(true);
                } else {
                    backgroundRadioButtons[i].setSelected(false);
                    categoryRadioButtons[i].setSelected(false);
                }
            }
            addGroupContent(card.groups.get(selectedIndex));
        }
    }
}
