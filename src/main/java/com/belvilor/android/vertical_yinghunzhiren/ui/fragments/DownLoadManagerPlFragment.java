/*
 * Lists the playlists the user liked, read from PlaylistDao, inside DownLoadManagerActivity, with
 * a switch that sets whether they are downloaded. The view is inflated once and reused. The list
 * is re-read from the DAO on every onCreateView and on each onSearch call, and the fragment is
 * also registered as the status view's error listener. The switch state is kept in preferences
 * under one key. Turning it off also stores a ';'-separated list of every listed playlist id as
 * excluded, and turning it on clears that list. The adapter mirrors the switch through
 * setDownloadEnabled.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.DownLoadManagerActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.SlipButton;

import java.util.List;

import unnamed.DownLoadPlaylistAdapter;
import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;
import unnamed.SlipButtonChangeListener;

public class DownLoadManagerPlFragment extends BaseFragment implements OnSearchActionListener,SlipButtonChangeListener{

    private View contentView;
    private View titleLayout;
    private TextView titleView;
    private TextView titleTipView;
    private ScrollOverListView listView;
    public SlipButton switchButton;
    public LoadStatusView loadStatusView;

    private DownLoadPlaylistAdapter adapter;
    private DownLoadManagerActivity activity;


    /**
     * Takes no arguments; the fragment's state comes from preferences and the DAO.
     */
    public static DownLoadManagerPlFragment newInstance() {
        DownLoadManagerPlFragment fragment = new DownLoadManagerPlFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DownLoadManagerActivity, or this cast throws ClassCastException.
        this.activity = (DownLoadManagerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and cached, so initViews runs once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layer_down_load_manager_fragment, null);
            initViews();
        }
        // Detaches the cached view from any earlier container before it is returned again.
        ViewGroup p = (ViewGroup) contentView.getParent();
        if (p != null) {
            p.removeView(contentView);
        }

        // Runs on every onCreateView, including reuse of the cached view, so the liked list is
        // fresh each time the view is shown.
        loadPlaylists();
        return contentView;
    }


    private void initViews() {
        listView = (ScrollOverListView) contentView.findViewById(R.id.down_load_list);
        titleLayout = contentView.findViewById(R.id.layout_sw_title);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleTipView = (TextView) contentView.findViewById(R.id.tv_title_tip);
        switchButton = (SlipButton) contentView.findViewById(R.id.sw_down_load);
        titleView.setText("全部趣单");
        titleTipView.setText("0流量下载全部趣单");
        loadStatusView = (LoadStatusView) contentView.findViewById(R.id.lsv_status);

        adapter = new DownLoadPlaylistAdapter(activity);
        listView.setAdapter(adapter);

        // Defaults to enabled when the key was never saved. The change listener is registered only
        // after the initial state is set, so this setup cannot reach onChanged and rewrite the
        // preferences.
        boolean isOpenFlag = PrefsUtil.getBooleanPrefs("flag_switch_pl_down_load", true);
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
     * 获取喜欢的播单
     */
    private void loadPlaylists() {
        // The DAO read happens in this call, so the loading status is replaced by completion
        // before the method returns.
        loadStatusView.setStatus(LoadStatus.STATUS_LOADING, "pdl_pl");
        List<PlayList> list = DaoManager.getDao(PlaylistDao.class).getLikedPlaylists();
        loadStatusView.setStatus(LoadStatus.STATUS_COMPLETION, "pdl_pl");
        // A null or empty result hides the content layer and shows the empty status instead.
        if (CommonUtil.isEmpty(list)) {
            contentView.findViewById(R.id.layer_content).setVisibility(View.GONE);
            loadStatusView.setStatus(LoadStatus.STATUS_EMPTY, "pmypl");
        } else {
            contentView.findViewById(R.id.layer_content).setVisibility(View.VISIBLE);
            if (!CommonUtil.isEmpty(list)) {
                listView.setAdapter(adapter);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These lifecycle and back overrides only delegate to BaseFragment.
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
     * The new state is saved first. Enabling clears the excluded ids, while disabling excludes
     * every playlist currently in the adapter. Both paths redraw the rows.
     */
    @Override
    public void onChanged(View v, boolean checkState) {
        PrefsUtil.saveBooleanPrefs("flag_switch_pl_down_load", checkState);
        if (checkState) {
            PrefsUtil.saveExcludePids("");
            adapter.setDownloadEnabled(true);
        }else{
            String excludePids = buildExcludedPids();
            PrefsUtil.saveExcludePids(excludePids);
            adapter.setDownloadEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获得要排除的趣单id列表
     */
    private String buildExcludedPids() {
        // Each playlist id is followed by ';', e.g. ids 7 and 9 give "7;9;". A null adapter gives
        // an empty string.
        StringBuffer excludePids = new StringBuffer("");
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Indexes getData() up to getCount(), so both must report the same length.
                PlayList playlist = (PlayList) adapter.getData().get(i);
                excludePids.append(playlist.id).append(";");
            }
        }
        return excludePids.toString();
    }

    /**
     * Re-reads the liked playlists from the DAO and refreshes the status and rows.
     */
    @Override
    public void onSearch() {
        loadPlaylists();
    }

    @Override
    public void onBack() {
        // Back navigation opens MainActivity with argument 1.
        MainActivity.start(activity, 1);
    }
}
