/*
 * Shows the user's feedback sessions, fetched from a remote JSON endpoint, inside
 * FeedbackCenterActivity. onCreateView inflates the list and status views, binds a fresh adapter
 * and calls loadFeedback. loadFeedback shows the loading status and issues a GET through the
 * network service, with a FeedbackLoadCallback built around this fragment. The static accessors
 * expose the private adapter, list, status view and completion step to other classes. Tapping a
 * row opens FeedbackSessionActivity for that session, and onSearch reloads.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.FbMessageSession;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackSessionActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import unnamed.FeedbackLoadCallback;
import unnamed.FeedbackReplyAdapter;
import unnamed.ApiUrls;
import unnamed.CommonRequestParams;
import unnamed.OnSearchActionListener;
import unnamed.LoadStatus;

public class FeedbackMyPointFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnSearchActionListener {

    public long referSeq;

    private FeedbackCenterActivity activity;

    private ListView listView;

    private LoadStatusView loadStatusView;

    private FeedbackReplyAdapter adapter;

    /**
     * Lets other classes switch the status view to completion, since showCompletion is private.
     */
    public static void showLoadComplete(FeedbackMyPointFragment fragment){
        fragment.showCompletion();
    }

    public static FeedbackReplyAdapter getAdapter(FeedbackMyPointFragment fragment){
        return fragment.adapter;
    }

    public static LoadStatusView getLoadStatusView(FeedbackMyPointFragment fragment){
        return fragment.loadStatusView;
    }

    public static ListView getListView(FeedbackMyPointFragment fragment){
        return fragment.listView;
    }

    /**
     * rseq travels in the arguments bundle, and onCreate reads it back from there.
     */
    public static FeedbackMyPointFragment newInstance(long rseq) {

        FeedbackMyPointFragment fragment = new FeedbackMyPointFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FeedbackCenterActivity, or this cast throws ClassCastException.
        this.activity = (FeedbackCenterActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong gives 0 if the key is absent.
        referSeq = getArguments().getLong("rseq");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every onCreateView makes a new view and adapter, so each creation triggers a fresh load.
        View view = inflater.inflate(R.layout.layer_fb_my_point, null);
        listView = (ListView) view.findViewById(R.id.lv_fb_reply_list);
        loadStatusView = (LoadStatusView) view.findViewById(R.id.lsv_load_fb_center);

        adapter = new FeedbackReplyAdapter(activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // The fragment itself is the error listener, so a retry from the status view comes back to
        // this fragment.
        loadStatusView.setLoadErrorListener(this);

        loadFeedback();
        return view;
    }


    @Override
    public void onFragmentResume() {
        // Recorded on each resume with the referSeq from the arguments.
        Analytics.getInstance().onPageStart("refer:pfpoint", "rseq:" + referSeq);
    }

    private void showLoading() {
        loadStatusView.setStatus(LoadStatus.STATUS_LOADING, "pfpoint");
    }

    private void showCompletion() {
        loadStatusView.setStatus(LoadStatus.STATUS_COMPLETION, "pfpoint");
    }

    @Override
    public void onSearch() {
        loadFeedback();
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header rows too, so the header count is subtracted to index the
        // adapter's items; with one header, position 1 opens item 0.
        FeedbackSessionActivity.start(activity, (FbMessageSession) adapter.getItems().get(position - listView.getHeaderViewsCount()));
    }

    public void loadFeedback() {
        showLoading();

        // Device and app details sent with the request: platform and package id from Config,
        // version name, brand and model joined by '_', OS release and network mode.
        CommonRequestParams params = new CommonRequestParams();
        params.addParam("platform", Config.PLATFORM);
        params.addParam("appName", Config.PACKAGE_ID);
        params.addParam("version", Application.getInstance().getVersionName());
        params.addParam("mobileInfo", Build.BRAND + "_" + Build.MODEL);
        params.addParam("sysInfo", Build.VERSION.RELEASE);
        params.addParam("net", NetworkUtil.getNetMode());

        // ApiUrls.buildUrl combines the collected parameters with the endpoint address into the
        // request URL.
        String apiUrl = ApiUrls.buildUrl(params.getParams(), "http://feedback.videoapp.example/lm.json");
        ServiceManager.getNetworkService().get(apiUrl,
                new FeedbackLoadCallback(this));
    }
}
