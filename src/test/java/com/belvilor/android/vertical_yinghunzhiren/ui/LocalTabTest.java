package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ExtendVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The Local tab: offline videos grouped by topic, and a tap plays the local file. */
@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
        topic("1003", "新手教学");
        topic("1005", "搞笑时刻");
        topic("1001", "英雄攻略");
        cached("v3001", "1003", 1, true);
        cached("v3002", "1003", 2, true);
        cached("v3025", "1005", 3, true);
        cached("v3019", "1001", 4, false);
    }

    private static void topic(String cid, String name) {
        Topic t = new Topic();
        t.cid = cid;
        t.name = name;
        DaoManager.getDao(TopicDao.class).save(t);
    }

    private static void cached(String wid, String cid, long time, boolean withFile) throws Exception {
        ZeromVideo v = new ZeromVideo(wid);
        v.title = wid;
        v.cid = cid;
        v.createDay = DateUtil.getYearConcatDay();
        v.downloadStatus = 3;
        v.setUpdateTime(time);
        DaoManager.getDao(ZeromVideoDao.class).save(v);
        if (withFile) {
            FileOutputStream out = new FileOutputStream(FileHelper.getOfflineDir() + wid + ".0");
            out.write(new byte[2048]);
            out.close();
        }
    }

    @Test
    public void offlineVideosAreGroupedByTopicAndATapPlaysTheLocalFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.tv_tab_offline).performClick();
        Host.await("the Local tab", () -> main.getCurrentTab() == MainActivity.INDEX_LOCAL);
        LocalFragment local = (LocalFragment) MainActivity.getFragments(main)[MainActivity.INDEX_LOCAL];

        List<String> topics = new ArrayList<String>();
        for (Object t : LocalFragment.getTopHeaderView(local).topicAdapter.getItems()) {
            topics.add(((Topic) t).cid);
        }
        assertEquals("[-1, 1003, 1005]", topics.toString());

        AutoPlayListView list = local.autoPlayListView;
        int first = list.getHeaderViewsCount();
        assertEquals("v3025", ((Video) list.getItemAtPosition(first)).wid);
        assertEquals(3, list.getCount() - first - list.getFooterViewsCount());
        OfflineHost.connect(-1);
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);

        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v3025", ((Video) play.getSerializableExtra("extra_video")).wid);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        ExtendVideoView videoView = (ExtendVideoView) player.findViewById(R.id.video_view);
        Host.await("the local file playing", videoView::isPlaying);
    }
}
