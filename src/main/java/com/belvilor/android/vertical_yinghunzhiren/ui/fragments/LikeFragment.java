/*
 * Shows a filterable list of videos inside MainActivity. onCreateView inflates the layout only
 * once and reuses it. initViews wires a PlayListAdapter to the AutoPlayListView and starts the
 * first load. Every load goes through loadVideos, which starts a LoadVideosThread with this
 * fragment and an action code; refresh, search, resume on an empty list, pull-down and load-more
 * all lead there. When the network is poor, showOfflineDialog offers the downloaded videos in a
 * single dialog that is kept and shown again. The static accessors at the end hand private state
 * to code that holds the fragment.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import java.util.List;

import unnamed.DialogBuilder;
import unnamed.OnSearchActionListener;
import unnamed.PullDownListener;
import unnamed.LoadStatus;
import unnamed.LoadVideosThread;
import unnamed.OfflineConfirmListener;
import unnamed.OfflineRetryListener;
import unnamed.PlayListAdapter;
import unnamed.TransparentDialog2;

public class LikeFragment extends BaseTopicFilterFragment implements
        AdapterView.OnItemClickListener, OnSearchActionListener, PullDownListener {

    private MainActivity mainActivity;

    private View rootView;

    public VideosContent videosContent;

    private LoadStatusView statusView;

    private TransparentDialog2 filterDialog;

    /**
     * Read from the arguments in onCreate and sent with every page-start analytics event.
     */
    public long rseq;

    /**
     * Only this factory puts "rseq" into the arguments. onCreate reads it back through
     * getArguments(), which is null for an instance built without arguments, so the fragment
     * should always be created here.
     */
    public static LikeFragment newInstance(long rseq) {
        LikeFragment fragment = new LikeFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getRefer() {
        // This refer tag goes to the adapter, the analytics event, the status view, the player and
        // the search screen, so changing it changes how all of them label this page.
        return "pvideo";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a MainActivity; any other host
        // throws ClassCastException.
        this.mainActivity = (MainActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rseq = getArguments().getLong("rseq");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView outlives view re-creation. Inflating and initializing only the first time keeps
        // the list and its adapter, and avoids starting a second first-page load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layer_like_video, null);
            initViews();
        }
        // A View can have only one parent, so the cached root is removed from its old container
        // before it is returned for reattachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        // Must run first: newHeaderView and layoutHeaderView, used just below, are inherited
        // fields that this step is expected to prepare.
        initFilterViews(rootView);

        statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);

        autoPlayListView = (AutoPlayListView) rootView.findViewById(R.id.video_list);
        autoPlayListView.addHeaderView(newHeaderView);
        autoPlayListView.setCoverLayView(layoutHeaderView);
        adapter = new PlayListAdapter(mainActivity, getRefer());
        adapter.setHostFragment(this);
        adapter.setListView(autoPlayListView);
        autoPlayListView.setAdapter(adapter);

        autoPlayListView.setShowHeader();
        // Starts the first-page load as soon as the adapter exists, before the pull-down and click
        // listeners are attached.
        loadVideos(2);

        autoPlayListView.setOnPullDownListener(this);
        autoPlayListView.setOnItemClickListener(this);
        statusView.setLoadErrorListener(this);
    }


    @Override
    public void refreshData() {        
        // A null adapter means initViews has not run yet, so there is no list to fill.
        if (adapter != null) {
            loadVideos(2);
        }
    }

    @Override
    public void onFragmentResume() {
        handler.sendEmptyMessageDelayed(1, 100);
        // Reloads only when the list is still empty, so coming back to a filled list does not
        // fetch it again.
        if (adapter != null && adapter.getCount() == 0) {
            refreshData();
        }

        // pageSource is used once: null becomes an empty source, and the value is cleared right
        // after, so the next page start does not report it again.
        Analytics.getInstance().onPageStart("refer:" + getRefer(), 
                "rseq:" + rseq, "source:"+ (WaquApplication.getInstance().pageSource == null ? "" : WaquApplication.getInstance().pageSource));
        WaquApplication.getInstance().pageSource = null;

    }

    @Override
    public void onFragmentPause() {
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
    }
	
	@Override
    protected void reloadWithStatus(int action) {
        // The loading state is set before the thread starts, so the status view already shows
        // progress while the request runs.
        statusView.setStatus(LoadStatus.STATUS_LOADING, getRefer());
        loadVideos(action);
    }

    // action 2 loads the first page, 3 loads the next one
    public void loadVideos(final int action) {
        // Does nothing until initViews has built the list and adapter.
        if (autoPlayListView != null && adapter != null) {
            new LoadVideosThread(this,action).start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }

            // position counts header rows too. With one header, a tap at position 3 gives index 2.
            // A tap on the header gives index -1; get then throws, and the catch below only logs
            // it.
            int index = position - autoPlayListView.getHeaderViewsCount();
            Object object = adapter.getList().get(index);
            // Only Video entries open the player; any other item type in the adapter's list is
            // ignored.
            if (object instanceof Video) {
                PlayActivity.launchWithReferCid(mainActivity, (Video) object, index, getRefer(), selectedCid);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
    
    private void showOfflineDialog(){
    	        // The dialog appears only while the activity is alive, the current tab is not 2,
    	        // and at least one downloaded video exists.
    	        if(null != mainActivity && !mainActivity.isFinishing() && mainActivity.getCurrentTab() != 2){
    	            List<ZeromVideo> mZeromVideos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true);
    				if(mZeromVideos.size() == 0){
    					return;
    				}
    				// An existing dialog is shown again as built: its left-button label was fixed
    				// from connectivity at creation time and is not recomputed here.
    				if(filterDialog != null){
    					if(!filterDialog.isShowing()){
    						  filterDialog.show();
    					}
    				}else{
    					DialogBuilder builder = new DialogBuilder(mainActivity);
             		    builder.setMessage("目前网络不畅，是否观看离线视频");
           	            builder.setCancelable(true);
           	            builder.setRightButton(mainActivity.getString(R.string.action_confirm), new OfflineConfirmListener(this));
           	            
           	            // The left button's label depends on whether a connection exists right
           	            // now; OfflineRetryListener handles it in either case.
           	            String msg = NetworkUtil.isConnected(mainActivity) ? "继续等待" : "重新加载";
           	            builder.setLeftButton(msg, new OfflineRetryListener(this));
           	            
           	            // Checks isFinishing again before building and showing a new dialog.
           	            if(!mainActivity.isFinishing()){
           	            	filterDialog  = builder.create();
           	            	filterDialog.show();
           	            }
    				}
       	        }
    }
    
    @Override
    public void onSearch() {
        loadVideos(2);
    }

    @Override
    public void onBack() {
        TopicSearchActivity.launch(mainActivity, getRefer());
    }

    @Override
    public void onRefresh() {
        if (autoPlayListView != null) {
            // Auto-play is stopped before reloading, so playback does not go on while the list
            // contents are replaced.
            autoPlayListView.stopAutoPlay();
            refreshData();
        }
    }

    @Override
    public void onLoadMore() {
        // Next-page loads (action 3) are asked for only after the first page has produced items.
        if (adapter != null && adapter.getCount() > 0) {
            loadVideos(3);
        }
    }

    @Override
    public void onFragmentDestroy() {
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open popup (inherited popupView) takes the back press: it is dismissed and the press
        // is consumed.
        if (popupView != null) {
            dismissPopup();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Static accessors that take the fragment as an argument and expose its private method and
     * fields to outside code.
     */
    public static void showOfflineDialog(LikeFragment instance){
    	instance.showOfflineDialog();
    }

    public static LoadStatusView getStatusView(LikeFragment instance){
    	return instance.statusView;
    }
    
    public static MainActivity getMainActivity(LikeFragment instance){
    	return instance.mainActivity;
    }
    
    public static TransparentDialog2 getFilterDialog(LikeFragment instance){
    	return instance.filterDialog;
    }

}
