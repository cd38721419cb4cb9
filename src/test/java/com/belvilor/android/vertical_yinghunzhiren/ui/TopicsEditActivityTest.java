package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.grid.DraggableGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** Edit topics: the liked topics, a drag to another place saved as the new order on leaving. */
@RunWith(RobolectricTestRunner.class)
public class TopicsEditActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private static List<String> likedCids() {
        List<String> cids = new ArrayList<String>();
        for (Topic t : DaoManager.getDao(TopicDao.class).getLikedTopics()) {
            cids.add(t.cid);
        }
        return cids;
    }

    private static void touch(View v, int action, View at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void listsLikedTopicsAndSavesTheDraggedOrder() throws Exception {
        TopicDao dao = DaoManager.getDao(TopicDao.class);
        String[] cids = {"1001", "1002", "1003"};
        for (int i = 0; i < cids.length; i++) {
            Topic t = new Topic(cids[i]);
            t.name = "t" + i;
            t.status = 1;
            t.seq = i;
            dao.saveOrUpdate(t);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TopicsEditActivity.start(from, "pme");
        ActivityController<TopicsEditActivity> c = Robolectric.buildActivity(TopicsEditActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        DraggableGridView grid = (DraggableGridView) c.get().findViewById(R.id.dgv_topics);
        assertEquals(3, grid.getAdapter().getCount());

        View first = grid.getChildAt(0);
        touch(grid, MotionEvent.ACTION_DOWN, first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        c.pause();
        assertEquals(Arrays.asList("1003", "1002", "1001"), likedCids());
        Host.await("order synced", () -> BackendServer.getLikedTopicIds().size() == 3);
        assertEquals(Arrays.asList("1003", "1002", "1001"), likedCids());
    }
}
