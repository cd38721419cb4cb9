package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.services.ZeromLoadQueueService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;
import com.belvilor.android.vertical_yinghunzhiren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The download manager: liked topics and playlists by tab, and the switch that keeps them out of the cache. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DownLoadManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
        Topic topic = new Topic();
        topic.cid = "1003";
        topic.name = "新手教学";
        topic.status = 1;
        DaoManager.getDao(TopicDao.class).save(topic);
        PlayList playlist = new PlayList();
        playlist.id = "q2005";
        playlist.name = "旧版本英雄回顾";
        DaoManager.getDao(PlaylistDao.class).save(playlist);
        activity = Robolectric.buildActivity(DownLoadManagerActivity.class,
                new Intent(app, DownLoadManagerActivity.class)).setup().get();
    }

    private View page(int tab) {
        View page = activity.fragments[tab].getView();
        assertNotNull("tab " + tab + " not shown", page);
        return page;
    }

    private static String firstRow(View page) {
        ListView list = (ListView) page.findViewById(R.id.down_load_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.tv_topic_name)).getText().toString();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void listsTheLikedTopicsAndPlaylistsByTab() {
        assertEquals("新手教学", firstRow(page(0)));
        assertEquals("旧版本英雄回顾", firstRow(page(1)));
    }

    @Test
    public void playlistSwitchedOffIsLeftOutOfTheAutomaticCache() throws Exception {
        tap(page(1).findViewById(R.id.sw_down_load));

        DownloadHelper.getInstance().start();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ZeromLoadQueueService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(ZeromLoadQueueService.class, intent).create().startCommand(0, 1);
        ZeromVideoDao dao = DaoManager.getDao(ZeromVideoDao.class);
        Host.await("the day's list", () -> !dao.getDownloadableList(DateUtil.getYearConcatDay()).isEmpty());
        List<ZeromVideo> queued = dao.getDownloadableList(DateUtil.getYearConcatDay());
        assertEquals(5, queued.size());
        for (ZeromVideo v : queued) {
            assertNotEquals(v.wid, "q2005", v.playlist);
        }
    }
}
