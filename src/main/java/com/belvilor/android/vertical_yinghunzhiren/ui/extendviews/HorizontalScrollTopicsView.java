/*
 * A recommended-topics panel with a title, a close control and a LinearListView. Each setTopics
 * call fills the list through a new TopicGridAdapter and logs an analytics event. refer and
 * otherInfo are read only inside setTopics, so setRefer and setOtherInfo must be called before it.
 * setCurTopic sets the title text independently of the list.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.List;

import unnamed.MoreTopicsClickListener;
import unnamed.TopicGridAdapter;

public class HorizontalScrollTopicsView extends RelativeLayout {

    private LinearListView topicListView;

    private TextView titleText;

    private TextView closeButton;

    private TopicGridAdapter topicAdapter;

    private Topic curTopic;

    private List<Topic> topics;

    private String refer, otherInfo;

    public HorizontalScrollTopicsView(Context context) {
        super(context);
        init();
    }

    public HorizontalScrollTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HorizontalScrollTopicsView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.include_horizontalscroll_topics, this);
        titleText = (TextView) findViewById(R.id.tv_like_topic_title);
        closeButton = (TextView) findViewById(R.id.tv_like_topic_close);
        topicListView = (LinearListView) findViewById(R.id.ll_recom_topics);
        closeButton.setOnClickListener(new MoreTopicsClickListener(this));
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        // Each call creates a new adapter. If refer was never set, string concatenation produces
        // "nulltrc" both here and in the event below.
        topicAdapter = new TopicGridAdapter(getContext(), refer + "trc");
        topicAdapter.setItems(this.topics);
        topicListView.setAdapter(topicAdapter);
        // This runs after LinearListView has already built every row in setAdapter.
        topicAdapter.setClickable(false);
        // The event always reports pos:0. The context must be a BaseActivity for the getReferSeq
        // cast to succeed.
        Analytics.getInstance()
                .event("chipps",
                        "refer:" + refer + "trc",
                        "otherinfo:" + otherInfo,
                        "pos:0",
                        "rseq:" + ((BaseActivity) getContext()).getReferSeq());
    }

    public void setCurTopic(Topic topic) {
        this.curTopic = topic;
        // A null topic shows the app_recom string. Otherwise the topic name is inserted into the
        // topic_recomm format string.
        titleText.setText(this.curTopic == null ? getResources().getString(
                R.string.app_recom) : String.format(getContext().getString(
                R.string.topic_recomm), this.curTopic.name));
    }

    /**
     * Expects a View visibility constant such as View.GONE, and applies it only to the close
     * control.
     */
    public void setColseable(int visiblity) {
        closeButton.setVisibility(visiblity);
    }
}
