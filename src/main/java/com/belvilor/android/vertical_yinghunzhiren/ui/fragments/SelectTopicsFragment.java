/*
 * Shows a grid of topics in LoginByTopicActivity and lets the user toggle each one in and out of
 * the activity's selectedTopics list. Topics come from outside through setTopics, which shows them
 * or an error state. resetTopics empties the grid and shows loading until new topics are set. A
 * reload request is passed on to the activity's refreshTopics.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.LoginByTopicActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import java.util.List;

import unnamed.OnSearchActionListener;
import unnamed.LoadStatus;
import unnamed.SelectTopicsAdapter;

/**
 * 选择主题
 */
public class SelectTopicsFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnSearchActionListener {
    private LoginByTopicActivity loginActivity;
    private LoadStatusView statusView;
    private SelectTopicsAdapter adapter;
    private GridView gridView;

    public static SelectTopicsFragment newInstance() {
        SelectTopicsFragment selectTopicsFragment = new SelectTopicsFragment();
        return selectTopicsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host is LoginByTopicActivity, which holds the selection list.
        loginActivity = (LoginByTopicActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments, this view is rebuilt on every call, so each new adapter
        // starts empty.
        View rootView = inflater.inflate(R.layout.include_select_topics, null);
        statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_status);
        gridView = (GridView) rootView.findViewById(R.id.gv_select_topics);
        adapter = new SelectTopicsAdapter(this, loginActivity);
        gridView.setAdapter(adapter);
        initListeners();
        // Puts the status view into the loading state at once, before any topics have arrived.
        onFragmentResume();
        return rootView;
    }

    private void initListeners() {
        gridView.setOnItemClickListener(this);
        statusView.setLoadErrorListener(this);
    }

    public void setTopics(List<Topic> list) {
        // A null or empty list is shown as a data error rather than as an empty grid.
        if (!CommonUtil.isEmpty(list)) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            setStatus(LoadStatus.STATUS_COMPLETION, "");
        } else {
            setStatus(LoadStatus.STATUS_DATA_ERROR, "");
        }
    }

    /**
     * 清空已显示的频道，等待重新加载
     */
    public void resetTopics() {
        // Does nothing if called before the view and adapter exist.
        if (adapter != null) {
            adapter.setList(null);
            adapter.notifyDataSetChanged();
            setStatus(LoadStatus.STATUS_LOADING, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no headers, so the position indexes the adapter's list directly.
        Topic topic = adapter.getList().get(position);
        // Tapping toggles the topic: a selected topic is removed and any other is added, so taps
        // alone never add the same topic twice; matching relies on Topic's equals.
        if (loginActivity.selectedTopics.contains(topic)) {
            loginActivity.selectedTopics.remove(topic);
        } else {
            loginActivity.selectedTopics.add(topic);
        }
        // Redraws the grid so the cells reflect the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearch() {
        // Reloading is handed to the activity instead of being done in this fragment.
        loginActivity.refreshTopics();
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Every resume, including the call from onCreateView, resets the status view to loading.
        setStatus(LoadStatus.STATUS_LOADING, "");
    }

    private void setStatus(LoadStatus type, String status) {
        statusView.setStatus(type, status);
    }

}
