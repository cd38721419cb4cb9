/*
 * Lists the channels (topics) the user liked, read from TopicDao, inside DownLoadManagerActivity,
 * with a switch that sets whether they are downloaded. The content view is inflated once and
 * cached, and every onCreateView and onSearch call reloads the list. The fragment also acts as the
 * status view's error listener. The switch state is persisted under its own preference key.
 * Switching off records each listed topic's cid in an excluded-cid string, and switching on
 * empties it. setDownloadEnabled keeps the adapter in step with the switch.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.DownLoadManagerActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.SlipButton;

import java.util.List;

import unnamed.DownLoadTopicAdapter;
import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;
import unnamed.SlipButtonChangeListener;

public class DownLoadManagerTopicFragment extends BaseFragment implements OnSearchActionListener,SlipButtonChangeListener{

    private View contentView;
    private View titleLayout;
    private TextView titleView;
    private TextView titleTipView;
    private ScrollOverListView listView;
    public SlipButton switchButton;
    public LoadStatusView loadStatusView;

    private DownLoadTopicAdapter adapter;
    private DownLoadManagerActivity activity;


    /**
     * Needs no arguments; the fragment's state comes from preferences and the topic DAO.
     */
    public static DownLoadManagerTopicFragment newInstance() {
        DownLoadManagerTopicFragment fragment = new DownLoadManagerTopicFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with ClassCastException unless the host is a DownLoadManagerActivity.
        this.activity = (DownLoadManagerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept, so views are looked up and bound only
        // once per instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layer_down_load_manager_fragment, null);
            initViews();
        }
        // A cached view can still be attached to the container from an earlier creation, so it is
        // removed from it first.
        ViewGroup p = (ViewGroup) contentView.getParent();
        if (p != null) {
            p.removeView(contentView);
        }

        // Called on every view creation, so a reused view still shows the current liked topics.
        loadTopics();
        return contentView;
    }


    private void initViews() {
        listView = (ScrollOverListView) contentView.findViewById(R.id.down_load_list);
        titleLayout = contentView.findViewById(R.id.layout_sw_title);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleTipView = (TextView) contentView.findViewById(R.id.tv_title_tip);
        switchButton = (SlipButton) contentView.findViewById(R.id.sw_down_load);

        titleView.setText("全部频道");
        titleTipView.setText("0流量下载全部频道");

        loadStatusView = (LoadStatusView) contentView.findViewById(R.id.lsv_status);
        adapter = new DownLoadTopicAdapter(activity);
        listView.setAdapter(adapter);

        // A missing key counts as enabled. onChanged is registered only after this initial state
        // is applied, so startup cannot overwrite the saved flag or the excluded cids.
        boolean isOpenFlag = PrefsUtil.getBooleanPrefs("flag_switch_topic_down_load", true);
        if (isOpenFlag) {
            switchButton.setCheckedNoCallback(true);
            adapter.setDownloadEnabled(true);
        } else {
            switchButton.setCheckedNoCallback(false);
            adapter.setDownloadEnabled(false);
        }

        switchButton.setOnChangedListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    /**
     * 获取喜欢的频道
     */
    private void loadTopics() {
        // The DAO read completes within this method, so the loading status lasts only until the
        // completion status is set.
        loadStatusView.setStatus(LoadStatus.STATUS_LOADING, "pdl_t");
        List<Topic> msgModels = DaoManager.getDao(TopicDao.class).getLikedTopics();
        loadStatusView.setStatus(LoadStatus.STATUS_COMPLETION, "pdl_t");
        // With no liked topics the content layer is hidden and the empty status shown; otherwise
        // the topics are bound and redrawn.
        if (CommonUtil.isEmpty(msgModels)) {
            contentView.findViewById(R.id.layer_content).setVisibility(View.GONE);
            loadStatusView.setStatus(LoadStatus.STATUS_EMPTY, "pdl_t");
        } else {
            contentView.findViewById(R.id.layer_content).setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            adapter.setData(msgModels);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These lifecycle and back overrides add nothing beyond BaseFragment.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Persists the switch first. Turning it on empties the excluded cids, and turning it off
     * excludes every topic the adapter holds. The rows are redrawn in either case.
     */
    @Override
    public void onChanged(View v, boolean checkState) {
        PrefsUtil.saveBooleanPrefs("flag_switch_topic_down_load", checkState);
        if (checkState) {
            PrefsUtil.saveExcludeCids("");
            adapter.setDownloadEnabled(true);
        }else{
            String excludecids = buildExcludedCids();
            PrefsUtil.saveExcludeCids(excludecids);
            adapter.setDownloadEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获得要排除的频道id
     */
    private String buildExcludedCids() {
        // Each cid is followed by ';', e.g. cids 12 and 30 give "12;30;". With no adapter the
        // result is empty.
        StringBuffer excludecids = new StringBuffer("");
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Reads getData() by index up to getCount(), so the two must agree in size.
                Topic topic = (Topic) adapter.getData().get(i);
                excludecids.append(topic.cid).append(";");
            }
        }
        return excludecids.toString();
    }

    /**
     * Reloads the liked topics from the DAO.
     */
    @Override
    public void onSearch() {
        loadTopics();
    }

    @Override
    public void onBack() {
        // Back navigation launches TopicSearchActivity, passing the host activity's refer value.
        TopicSearchActivity.launch(activity, activity.getRefer());
    }
}
