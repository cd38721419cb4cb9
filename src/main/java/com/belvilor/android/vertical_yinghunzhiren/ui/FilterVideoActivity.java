/*
 * Searches the watch history by title. On start it shows the list returned by
 * HisVideoDao.getVideos(30). Each edit of the search field posts a delayed SEARCH_MSG to
 * searchHandler and cancels any earlier pending one. The static accessors give outside helpers
 * built with this activity, such as the handler and the item click listener, a way to set keyword,
 * reach the list and adapter, and run refreshSearchResult, which queries by keyword and refills
 * the adapter. The search hint shows the adapter's item count and depends on the refer extra the
 * caller passed to start.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterVideoHandler;
import unnamed.FilterVideoItemClickListener;
import unnamed.VideoCardAdapter;

/**
 * 筛选观看历史视频
 */
public class FilterVideoActivity extends KeptBaseActivity implements TextWatcher, View.OnClickListener {
    protected static final int SEARCH_MSG = 1000;
    /**
     * Refer string read from the launching intent; it is compared with "phis" when the hint is
     * built and is sent as the source in the search analytics event.
     */
    private String referSource;
    /**
     * Built at field initialization with this activity as its argument; afterTextChanged relies on
     * it to receive the delayed SEARCH_MSG.
     */
    protected Handler searchHandler = new FilterVideoHandler(this);
    private String keyword;
    private VideoCardAdapter adapter;
    private ScrollOverListView lv_my_kept;
    private EditText et_search_fav;
    private View ll_back;
    private LoadStatusView statusView2;

    public static ScrollOverListView getListView(FilterVideoActivity layer){
        return layer.lv_my_kept;
    }

    public static String setKeyword(FilterVideoActivity layer,String keyword){
        layer.keyword = keyword;
        return keyword;
    }
    public static VideoCardAdapter getAdapter(FilterVideoActivity layer){
        return layer.adapter;
    }
    public static void refreshSearch(FilterVideoActivity layer){
        layer.refreshSearchResult();
    }

    /**
     * Launches with startActivityForResult and request code 115, so the calling activity gets this
     * screen's result when it finishes; sourceRefer is stored under the "refer" extra.
     */
    public static void start(Activity context,String sourceRefer) {
        Intent intent = new Intent(context,FilterVideoActivity.class);
        intent.putExtra("refer",sourceRefer);
        context.startActivityForResult(intent,115);
    }

    @Override
    public String getRefer() {
        // Fixed refer value used for the adapter, the status view and the search analytics event.
        return "plf";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout set by the base onCreate, so the views below are looked up in this
        // screen's own layout.
        setContentView(R.layout.layer_filter_video);
        // Order matters: referSource must be read before loadVideos builds the hint, and views
        // must be bound and the adapter created before listeners are attached or items loaded.
        readRefer();
        initTitleBar();
        setupListeners();
        loadVideos();
    }

    /**
     * 读取启动来源
     */
    private void readRefer(){
        Intent intent = getIntent();
        if(intent!=null){
            referSource =  intent.getStringExtra("refer");
        }
    }
    public void initTitleBar(){
        lv_my_kept = (ScrollOverListView) findViewById(R.id.lv_my_kept);
        et_search_fav = (EditText) findViewById(R.id.et_search_fav);
        ll_back = findViewById(R.id.ll_back);
        statusView2 = (LoadStatusView) findViewById(R.id.lsv_status);

        adapter = new VideoCardAdapter(this,getRefer());
        lv_my_kept.setAdapter(adapter);
        adapter.setListView(lv_my_kept);
    }

    private void setupListeners(){
        ll_back.setOnClickListener(this);
        et_search_fav.addTextChangedListener(this);
        lv_my_kept.setOnItemClickListener(new FilterVideoItemClickListener(this));
    }
    private void loadVideos(){
        // Status 0 is set before the query and 3 after it; the hint is rebuilt last because it
        // reads the adapter count.
        setLoadStatus(0);
        List<Video> videos = queryRecentVideos();
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();
        setLoadStatus(3);
        updateSearchHint();
    }

    private List<Video> queryRecentVideos() {
        List<Video> videos = new ArrayList<Video>();
        // The DAO result is added into a new ArrayList rather than handed straight to the adapter.
        videos.addAll(DaoManager.getDao(HisVideoDao.class).getVideos(30));
        return videos;
    }

    private void setLoadStatus(int status) {
        statusView2.setStatus(status,getRefer());
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; this override replaces the base class dispatcher, and
        // finish still runs the base finish, which sets result 116 when resultChanged is true.
        if(v == ll_back){
            finish();
        }
    }


    /**
     * The base class's edit-mode hooks do nothing here; this screen binds its own views and never
     * calls the base initViews that wires the edit bar.
     */
    @Override
    protected void selectAll(boolean select) {

    }

    @Override
    protected void deleteSelected(boolean select) {

    }

    @Override
    protected void onEditChanged(boolean editing) {

    }

    @Override
    protected boolean initClientInfo() {
        // Always reports that not every item is selected.
        return false;
    }

    @Override
    protected void onUnliked() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 输入停顿 500ms 后再搜索
        Message msg = new Message();
        msg.what = SEARCH_MSG;
        msg.obj = s.toString();
        // Removing before sending keeps at most one search message pending.
        searchHandler.removeMessages(SEARCH_MSG);
        searchHandler.sendMessageDelayed(msg,500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void refreshSearchResult() {
        // Reads the keyword field, so setKeyword must run first; the hint is rebuilt after the
        // adapter so it shows the new count.
        adapter.setItems(queryKeywordVideos());
        adapter.notifyDataSetChanged();
        updateSearchHint();
        // An empty or null keyword still refreshes the list but sends no analytics event.
        if(!TextUtils.isEmpty(keyword)){
            Analytics.getInstance().event("ffht","key:" + keyword,"refer:" + getRefer(),"source:" + referSource);
        }
    }

    private List<Video> queryKeywordVideos() {
        List<Video> videos = new ArrayList<Video>();
        videos.addAll(DaoManager.getDao(HisVideoDao.class).getVideosForTitleLike(keyword,false));
        return videos;
    }
    private void updateSearchHint(){
        // Example: opened from the history screen (refer "phis") with 12 matches, the hint reads
        // gray 快速查寻看过的, blue 12个, gray 视频; for any other refer the gray prefix is left out.
        StringBuilder sb = new StringBuilder("");
        if("phis".equals(referSource) ){
            sb  = new StringBuilder("<font color='#7c7c7c'>快速查寻看过的</font>");
        }
        sb.append("<font color='#2aa7e7'>").append(adapter.getCount()).append("个").append("</font>");
        sb.append("<font color='#7c7c7c'>视频</font>");

        // With zero items the built HTML is discarded and the plain 搜索 hint is shown.
        et_search_fav.setHint(adapter.getCount()>0 ? Html.fromHtml(sb.toString()): "搜索");
    }
}
