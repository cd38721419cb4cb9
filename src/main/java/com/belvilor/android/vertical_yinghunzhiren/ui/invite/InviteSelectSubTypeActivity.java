/*
 * Second step of the invite flow. It shows the sub-topics of a type passed in through the intent
 * and lets the user select among them. The activity registers itself as the adapter's listener,
 * and its updateButtonBackground grays the commit button below three selections. On commit with at
 * least three selections, it builds "typeName:cid,cid,..." and hands that string to
 * InviteShareActivity. This screen stays open, so back returns here.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.ArrayList;

import unnamed.BackgroundRefreshListener;
import unnamed.SubTypeSelectAdapter;

/**
 * 邀请流程-选择类型(二级类型)
 *
 */
public class InviteSelectSubTypeActivity extends BaseActivity implements OnClickListener, BackgroundRefreshListener {

    private GridView topicGrid;
    private String typeName;
    private Button commitButton;
    private TextView typeNameView;
    private ArrayList<Topic> topics;
    private SubTypeSelectAdapter topicAdapter;

    /**
     * Writes "typeName" and "topics", which loadIntentExtras reads back under the same keys.
     */
    public static void start(Context context, String typeName, ArrayList<Topic> topics) {
        Bundle bundle = new Bundle();
        bundle.putString("typeName", typeName);
        bundle.putSerializable("topics", topics);
        Intent intent = new Intent(context, InviteSelectSubTypeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_invite_select_sub_type);
        loadIntentExtras();
        initViews();
    }

    /**
     * If the intent carries no extras, getExtras returns null and the lookups here fail.
     */
    public void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        typeName = bundle.getString("typeName");
        topics = (ArrayList<Topic>) bundle.getSerializable("topics");
    }

    public void initViews() {
        titleBar.setNaviViewHide();
        titleBar.titleView.setText("有奖邀请");
        commitButton = (Button) findViewById(R.id.btn_invite_commit);
        topicGrid = (GridView) findViewById(R.id.gv_topics);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        topicAdapter = new SubTypeSelectAdapter(this);
        // The listener is assigned before topics are set and the grid is attached.
        topicAdapter.listener = this;
        topicAdapter.setTopics(topics);
        topicGrid.setAdapter(topicAdapter);
        typeNameView.setText(typeName);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three is the minimum; this matches the threshold in updateButtonBackground, so a gray
        // button means a commit will be refused.
        if (topicAdapter.selectedTopics.size() < 3) {
            Toast.makeText(this, "请至少选择3个类型", Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder s = new StringBuilder();
            // The type name and a colon lead the string, before the selected cids.
            s.append(typeName).append(":");
            for (int i = 0; i < topicAdapter.selectedTopics.size(); i++) {
                s.append(topicAdapter.selectedTopics.valueAt(i)).append(",");
            }
            // Drops the trailing comma. For type "A" and cids 4, 7, 9 the result is "A:4,7,9".
            if (s.length() > 0){
                s.delete(s.length() - 1, s.length());
            }
            InviteShareActivity.start(this, s.toString());
        }
    }

    @Override
    public void updateButtonBackground() {
        // The men drawable is the default; an unmatched or null profile keeps it.
        int btnResId = R.drawable.bg_btn_men;

        String profile = PrefsUtil.getProfile();

        if ("general_women".equals(profile)) {
            btnResId = R.drawable.bg_btn_women;
        } else if ("general_aged"
                .equals(profile)) {
            btnResId = R.drawable.bg_btn_aged;
        } else if ("general_child"
                .equals(profile)) {
            btnResId = R.drawable.bg_btn_child;
        }

        if (topicAdapter.selectedTopics.size() < 3) {
            // Below three selections the button is gray whatever the profile.
            commitButton.setBackgroundResource(R.drawable.bg_btn_gray);
        } else {
            commitButton.setBackgroundResource(btnResId);
        }
    }

    @Override
    public String getRefer() {
        return null;
    }
}
