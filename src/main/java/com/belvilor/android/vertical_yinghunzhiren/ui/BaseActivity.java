/*
 * Base activity that registers each instance with the application's activity list for its
 * lifetime, sets analytics client info once, binds the title bar when a layout is set, and shows a
 * pending playlist sync dialog. When it stops, or memory runs low, it flushes locally stored
 * analytics events: for each event table, the unsent rows are marked sent and saved, then packed
 * into one delimited event per refer value. Chip events are the exception and are sent one per
 * row. Memory callbacks also clear the image cache, and at the severest handled level stop
 * downloads as well.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.analytics.AnalyticsActivity;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LAbwEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.model.LAbwEvent;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.LadEvent;
import com.belvilor.android.framework.store.model.LcwEvent;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.BaseTitleBar;

import java.util.List;

import unnamed.AppClientInfo;
import unnamed.SearchClickListener;
import unnamed.TopicSyncNotifier;

/**
 * Activity的基类
 * 
 *
 */
public abstract class BaseActivity extends AnalyticsActivity {

    /**
     * Points at this instance and is set in onCreate; syncTranPlaylists reads it, so it must be
     * assigned first.
     */
    public BaseActivity activity;
    /**
     * Subclasses set this to false before calling setContentView to skip binding the title bar.
     */
    protected boolean titleBarEnabled = true;
    /**
     * Null until setContentView runs with titleBarEnabled true, and stays null if the layout has
     * no R.id.title_bar view.
     */
    public BaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching removeActivity in onDestroy keeps the list count accurate;
        // ActionWebviewActivity.finish relies on that count.
        WaquApplication.getInstance().pushActivity(this);
        initClientInfo();
        activity = this;
        // Runs after activity is assigned, because the LaunchActivity check and the dialog both
        // use that field.
        syncTranPlaylists();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated first so that findViewById can find the title bar.
        super.setContentView(layoutResID);
        if (titleBarEnabled) {
            initTitleBar();
        }
    }

    private void initTitleBar() {
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            // One listener instance handles both the search and my-video buttons.
            SearchClickListener listener = new SearchClickListener(BaseActivity.this, null);
            this.titleBar.searchButton.setOnClickListener(listener);
            this.titleBar.myVideoButton.setOnClickListener(listener);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop flushes pending events, so rows saved while this screen was visible are
        // reported when it leaves the foreground.
        sendPendingEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaquApplication.getInstance().removeActivity(this);
    }

    private void initClientInfo() {
        // Only the first activity to reach here sets client info; later activities keep that same
        // object.
        if (Analytics.getInstance().getClientInfo() == null) {
            Analytics.getInstance().setClientInfo(new AppClientInfo(this));
        }
    }

    /**
     * 将所有的分析上报到服务器
     */
    public void sendPendingEvents() {
        // When offline nothing is marked sent, so the rows stay queued for a later flush.
        if (!NetworkUtil.isConnected(this)) {
            return;
        }
        // Each sender works on its own table, so this order only decides which event type is
        // emitted first.
        sendDownloadEvents();
        sendPlaylistEvents();
        sendCollectEvents();
        sendChipEvents();
        sendAdEvents();
        sendVideoEvents();
    }

    /**
     * 上报未发送的LdwEvent，按refer分组
     */
    protected void sendDownloadEvents() {
        // Returns one representative unsent row per distinct refer; its refer, referCid and rseq
        // label the grouped event.
        List<LdwEvent> events = DaoManager.getDao(LdwEventDao.class).getBySendGroupByRefer();
        for (LdwEvent event : events) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            // Each row is marked sent and saved as it is packed, before the grouped event is
            // emitted.
            List<LdwEvent> ds = DaoManager.getDao(LdwEventDao.class).getBySend(event.refer);
            for (LdwEvent d : ds) {
                d.isSend = 1;
                DaoManager.getDao(LdwEventDao.class).saveOrUpdate(d);
                // tids gets one cid per row followed by "~"; an empty cid still adds the "~", so
                // the positions match the wids list.
                sb1.append(TextUtils.isEmpty(d.cid) ? "" : d.cid).append("~");

                // A row with wid w1, empty query, referWid r and ctag c packs as "w1#r#c#<attr>~",
                // where attr comes from generalVideoAttr.
                sb.append(d.wid).append("#");
                sb.append(TextUtils.isEmpty(d.query) ? (TextUtils.isEmpty(d.referWid) ? "" : d.referWid) : d.query).append("#");
                sb.append(TextUtils.isEmpty(d.ctag) ? "" : d.ctag).append("#");
                sb.append(CommonUtil.generalVideoAttr(d.position, d.offlineable, d.keepable, d.autoOffline));
                sb.append("~");
            }
            // referCid and rseq come from the representative row only, not from each packed row.
            Analytics.getInstance().event("ldw", "referCid:" + event.referCid,
                    "wids:" + sb.toString(), "refer:" + event.refer, "tids:" + sb1.toString(), "rseq:" + event.rseq);
        }
    }

    /**
     * 上报未发送的LAbwEvent，按refer分组
     */
    protected void sendVideoEvents() {
        List<LAbwEvent> events = DaoManager.getDao(LAbwEventDao.class).getBySendGroupByRefer();
        for (LAbwEvent event : events) {
            StringBuilder zidsSb = new StringBuilder();
            List<LAbwEvent> ds = DaoManager.getDao(LAbwEventDao.class).getBySend(event.refer);
            for (LAbwEvent d : ds) {
                d.isSend = 1;
                DaoManager.getDao(LAbwEventDao.class).saveOrUpdate(d);
                zidsSb.append(d.zid).append("#");
                // The query falls back to referWid, then to an empty string, as in the other
                // senders.
                zidsSb.append("query!").append(TextUtils.isEmpty(d.query) ? (TextUtils.isEmpty(d.referWid) ? "" : d.referWid) : d.query).append("#");
                zidsSb.append("pos!").append(d.position).append("#");
                zidsSb.append("syb!").append(d.syb).append("#");
                zidsSb.append("tid!").append(TextUtils.isEmpty(d.cid) ? "" : d.cid).append("#");
                zidsSb.append("wid!").append(d.wids).append("#");
                // isUserMake equal to 1 gives "auto"; any other value gives "waqu".
                zidsSb.append("type!").append(d.isUserMake == 1 ? "auto" : "waqu").append("#");
                zidsSb.append("ctag!").append(StringUtil.isNull(d.ctag) ? "" : d.ctag).append("#");
                zidsSb.append("~");
            }
            // Each row contributes "zid#query!..#pos!..#syb!..#tid!..#wid!..#type!..#ctag!..#~" to
            // the zids field.
            Analytics.getInstance().event("ldz", "referCid:" + event.referCid, "zids:" + zidsSb.toString(), "refer:" + event.refer, "rseq:" + event.rseq);
        }
    }

    /**
     * 上报未发送的LPlwEvent，按refer分组
     */
    protected void sendPlaylistEvents() {
        List<LPlwEvent> events = DaoManager.getDao(LPlwEventDao.class).getBySendGroupByRefer();
        for (LPlwEvent event : events) {
            StringBuilder sb1 = new StringBuilder();
            List<LPlwEvent> ds = DaoManager.getDao(LPlwEventDao.class).getBySend(event.refer);
            for (LPlwEvent d : ds) {
                d.isSend = 1;
                DaoManager.getDao(LPlwEventDao.class).saveOrUpdate(d);
                // The fields follow the video layout, except that hot replaces wid and type.
                sb1.append(d.plid).append("#");
                sb1.append("query!").append(TextUtils.isEmpty(d.query) ? (TextUtils.isEmpty(d.referWid) ? "" : d.referWid) : d.query).append("#");
                sb1.append("pos!").append(d.position).append("#");
                sb1.append("syb!").append(d.syb).append("#");
                sb1.append("tid!").append(TextUtils.isEmpty(d.cid) ? "" : d.cid).append("#");
                sb1.append("hot!").append(d.hot).append("#");
                sb1.append("ctag!").append(StringUtil.isNull(d.ctag) ? "" : d.ctag).append("#");
                sb1.append("~");
            }
            Analytics.getInstance().event("ldqd", "referCid:" + event.referCid, "qdids:" + sb1.toString(), "refer:" + event.refer, "rseq:" + event.rseq);
        }
    }

    /**
     * 上报未发送的LpwEvent，按refer分组
     */
    protected void sendCollectEvents() {
        // An exception at any step is logged and ends this table's flush for this call; the later
        // senders still run because it does not propagate.
        try {
            List<LpwEvent> events = DaoManager.getDao(LpwEventDao.class).getBySendGroupByRefer();
            for (LpwEvent event : events) {
                StringBuilder sb = new StringBuilder();
                List<LpwEvent> ds = DaoManager.getDao(LpwEventDao.class).getBySend(event.refer);
                for (LpwEvent d : ds) {
                    d.isSend = 1;
                    DaoManager.getDao(LpwEventDao.class).saveOrUpdate(d);
                    // Only the cid is packed, so each row reduces to "cid~".
                    sb.append(d.cid).append("~");
                }
                Analytics.getInstance().event("ldc", "cids:" + sb.toString(), "refer:" + event.refer, "rseq:" + event.rseq);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 逐条上报未发送的LcwEvent
     */
    protected void sendChipEvents() {
        // Rows are not grouped: each unsent row is marked and sent as its own event.
        List<LcwEvent> events = DaoManager.getDao(LcwEventDao.class).getBySend();
        for (LcwEvent event : events) {
            event.isSend = 1;
            DaoManager.getDao(LcwEventDao.class).saveOrUpdate(event);
            Analytics.getInstance().event("chipps",
                    "refer:" + event.refer, "rseq:" + event.rseq, "otherinfo:" + event.otherinfo, "pos:" + event.position);
        }
    }

    /**
     * 广告事件上报
     */
    protected void sendAdEvents() {
        List<LadEvent> events = DaoManager.getDao(LadEventDao.class).getBySendGroupByRefer();
        for (LadEvent event : events) {
            StringBuilder sb = new StringBuilder();
            List<LadEvent> ds = DaoManager.getDao(LadEventDao.class).getBySend(event.refer);
            for (LadEvent d : ds) {
                d.isSend = 1;
                DaoManager.getDao(LadEventDao.class).saveOrUpdate(d);
                sb.append(d.adid).append("#");
                sb.append("title!").append(d.title).append("#");
                sb.append("type!").append(d.type).append("#");
                // otherinfo is appended with no separator of its own, directly before "pos!".
                if (StringUtil.isNotNull(d.otherinfo)) {
                    sb.append(d.otherinfo);
                }
                sb.append("pos!").append(d.position);
                sb.append("~");
            }
            Analytics.getInstance().event("addis",
                    "adids:" + sb.toString(), "refer:" + event.refer, "rseq:" + event.rseq);
        }
    }

    /**
     * 非启动页时，处理保存的待同步播放列表
     */
    protected void syncTranPlaylists() {
        // The launch screen never shows the sync dialog.
        if ((activity instanceof LaunchActivity)) {
            return;
        }
        // A missing or empty preference skips parsing entirely.
        String json = PrefsUtil.getCommonStringPrefs("sync_tran_pl", null);
        if (!TextUtils.isEmpty(json)) {
            TopicContent tc = JsonUtil.fromJson(json, TopicContent.class);
            // The dialog appears only for a non-empty list; the preference is not cleared here.
            if (tc != null && tc.tranPlaylists != null && !tc.tranPlaylists.isEmpty()) {
                new TopicSyncNotifier(activity).showSyncedTopicsDialog(tc.tranPlaylists);
            }
        }
    }

    /**
     * 执行程序回收
     */
    private void onUnliked() {
        // Clearing the loader's memory cache needs an initialized loader, so it is initialized
        // first if needed.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.initLoader(R.drawable.bg_video_loading);
        }
        ImageLoader.getInstance().clearMemoryCache();
        // Downloads are stopped and pending events are flushed as part of the same low-memory
        // cleanup.
        DownloadHelper.getInstance().stop();
        sendPendingEvents();
    }

    @Override
    public void onLowMemory() {
        // The cleanup runs before the platform handler.
        onUnliked();
        super.onLowMemory();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        // Levels 40 and 60 only clear the image cache, level 80 runs the full cleanup, and any
        // other level does nothing before super.
        switch (level) {
            case 40:
                if (!ImageLoader.getInstance().isInited()) {
                    ImageLoaderUtil.initLoader(R.drawable.bg_video_loading);
                }
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case 60:
                if (!ImageLoader.getInstance().isInited()) {
                    ImageLoaderUtil.initLoader(R.drawable.bg_video_loading);
                }
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case 80:
                onUnliked();
                break;
            default:
                break;
        }
        super.onTrimMemory(level);
    }
}
