/*
 * Lays out up to four topic tiles per row in a vertical, centred LinearLayout. Each tile shows a
 * name, an icon and an optional like marker. The two setters rebuild every child from the list
 * they are given: setTopics caps the display at eight and puts spacer views between columns, while
 * setTopicsByType shows every topic with no spacers. Building a tile also saves an event record
 * through the DAO layer, tagged with the current refer string and the host BaseActivity's refer
 * sequence. For that reason refer, likeVisible and dividerWidth must be set before the topics are.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.List;

import unnamed.StyleableAttributes;
import unnamed.TopicClickCallback;
import unnamed.IncludeTopicClickListener;

public class CardIncludeTopicsView extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * 每行显示topic的数目
     */
    private static final int columnCount = 4;

    /**
     * Holds the list as passed in, even when setTopics shows only its first eight entries.
     */
    public List<Topic> topics;

    /**
     * Width in pixels of the spacer between columns. It is read from styled attribute index 0 when
     * the view is inflated from XML, and is otherwise 0 unless set.
     */
    public int dividerWidth;

    public boolean likeVisible;

    private TopicClickCallback topicItemClickListener;

    /**
     * Stays null for the AttributeSet constructors until setRefer is called, and is passed as is
     * into every recorded topic event.
     */
    private String refer;

    public CardIncludeTopicsView(Context context, String refer) {
        super(context);
        this.refer = refer;
        init();
    }

    public CardIncludeTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                StyleableAttributes.card_topic_view);
        // Index 0 of the card_topic_view styleable, with a default of 0 px when the attribute is
        // absent.
        dividerWidth = a.getDimensionPixelSize(0, 0);
        a.recycle();
        init();
    }

    public static TopicClickCallback getTopicItemClickListener(CardIncludeTopicsView view) {
        return view.topicItemClickListener;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardIncludeTopicsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        this.inflater = LayoutInflater.from(getContext());
    }

    public void setOnTopicItemClickListener(TopicClickCallback topicItemClickListener) {
        this.topicItemClickListener = topicItemClickListener;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Read only when a tile is built, so changing it does not affect tiles that already exist.
     */
    public void setLikeVisible(boolean vb) {
        this.likeVisible = vb;
    }

    public void setHorizontalDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        // Old rows are removed first, so an empty or null list leaves the view with no children.
        this.removeAllViews();

        if (!CommonUtil.isEmpty(topics)) {

            if (topics.size() > 8) {
                // Only the local variable is trimmed; the field keeps the full list.
                topics = topics.subList(0, 8);
            }

            int total = topics.size();
            // Ceiling division. For example, 6 topics give 6 % 4 = 2, so 6 / 4 + 1 = 2 rows, and
            // the second row holds indices 4 and 5 plus two placeholders.
            int rowCount = total % columnCount == 0 ? total / columnCount : (total / columnCount + 1); // 居然可以不强制转换
            int rowStartIndex = 0;
            for (int i = 0; i < rowCount; i++) {
                //每一行
                LinearLayout rowLayout = createRow();
                //每一列
                for (int j = 0; j < columnCount; j++) {
                    int index = rowStartIndex + j;
                    // Placeholders pad a short last row to four cells so that its tiles line up
                    // with the full rows above when rows are centred.
                    View child = index < total ? createTopicView(topics.get(index), index) : createPlaceholder();
                    // A spacer goes before every column except the first, so a full row has three
                    // spacers.
                    if (j != 0)
                        rowLayout.addView(createDivider());
                    rowLayout.addView(child);
                }
                rowStartIndex += columnCount;
                this.addView(rowLayout);
            }
        }

    }

    public void setTopicsByType(List<Topic> topics) {
        this.topics = topics;
        this.removeAllViews();
        if (!CommonUtil.isEmpty(topics)) {
            int total = topics.size();
            int rowCount = total % columnCount == 0 ? total / columnCount : (total / columnCount + 1); // 居然可以不强制转换
            int rowStartIndex = 0;
            for (int i = 0; i < rowCount; i++) {
                //每一行
                LinearLayout rowLayout = createRow();
                //每一列
                for (int j = 0; j < columnCount; j++) {
                    int index = rowStartIndex + j;
                    View child = index < total ? createTopicView(topics.get(index), index) : createPlaceholder();
                    rowLayout.addView(child);
                }
                rowStartIndex += columnCount;
                this.addView(rowLayout);
            }
        }
    }

    private View createTopicView(final Topic topic, final int index) {
        // Inflated without a parent, so layout parameters on the root of the XML are not applied
        // when the tile is added to a row.
        View view = inflater.inflate(R.layout.include_card_topic, null);
        TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
        ImageView cidIV = (ImageView) view.findViewById(R.id.img_share);
        ImageView action_like = (ImageView) view.findViewById(R.id.tv_action_like);
        cidIV.setTag(topic);
        nameTV.setText(topic.name);
        action_like.setVisibility(this.likeVisible ? View.VISIBLE : View.GONE);
        ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), cidIV, R.drawable.topic_default);
        // Only the icon is clickable. It carries the topic as its tag, and the listener receives
        // this view, the topic and the tile's position in the list.
        cidIV.setOnClickListener(new IncludeTopicClickListener(this, topic, index));

        // Runs for every tile built, so each call to setTopics records one event per displayed
        // topic.
        recordTopicEvent(topic, refer);

        return view;
    }

    private View createPlaceholder() {
        // Uses the same width as a topic tile so that it fills exactly one cell; the 10dp height
        // is a minimum and does not stretch the row.
        LayoutParams lp = new LayoutParams((int) getContext().getResources().getDimension(R.dimen.topic_item_width), ScreenUtil.dip2px(getContext(), 10));
        lp.setMargins(0, 0, 0, 0);
        View placeHolder = new View(getContext());
        placeHolder.setLayoutParams(lp);
        return placeHolder;
    }

    private View createDivider() {
        LayoutParams lp = new LayoutParams(this.dividerWidth, ScreenUtil.dip2px(getContext(), 10));
        lp.setMargins(0, 0, 0, 0);
        View divider = new View(getContext());
        divider.setLayoutParams(lp);
        return divider;
    }

    private LinearLayout createRow() {
        LayoutParams rowlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowlp.setMargins(0, 0, 0, 0);
        rowlp.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setLayoutParams(rowlp);
        return rowLayout;
    }

    /**
     * 保存专题事件
     *
     * @param topic
     */
    protected void recordTopicEvent(Topic topic, String refer) {
        // The host context must be a BaseActivity, since its refer sequence is read here; the
        // topic's hashCode is stored along with its cid.
        LpwEvent lpw = new LpwEvent(topic.cid, topic.hashCode(), refer, ((BaseActivity)getContext()).getReferSeq());
        DaoManager.getDao(LpwEventDao.class).save(lpw);
    }

}
