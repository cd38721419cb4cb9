package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.FbMessage;
import com.belvilor.android.framework.store.model.FbMessageSession;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FooterSearchView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LinearListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackCommonFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackMyPointFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.BackendServer;
import unnamed.FeedbackManager;
import unnamed.FetchFeedbackCountRequest;
import unnamed.ReplyAdapter;

/** The feedback center, sending feedback, the queued uploads and a thread's conversation. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    static String openThread(String text) throws Exception {
        Feedback feedback = new Feedback();
        feedback.info = text;
        DaoManager.getDao(FeedbackDao.class).save(feedback);
        FeedbackManager.getInstance().uploadPendingFeedbacks();
        Host.await("thread opened", () -> BackendServer.getFeedback().size() == 1);
        return BackendServer.getFeedback().get(0).get("sessId");
    }

    private static FeedbackCenterActivity openCenter() {
        return Robolectric.buildActivity(FeedbackCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackCenterActivity.class)).setup().get();
    }

    static List<FbMessageSession> threads(FeedbackCenterActivity center) {
        return FeedbackMyPointFragment.getAdapter((FeedbackMyPointFragment) center.getPagerAdapter().fragments[0]).getItems();
    }

    private static void fetchPresets() throws Exception {
        new FetchFeedbackCountRequest().start();
        Host.await("presets", () -> !PrefsUtil.getCommonStringPrefs("flag_fetch_feedback_info", "").isEmpty());
    }

    private static FeedbackActivity openFeedbackFrom(FeedbackCenterActivity center) {
        center.findViewById(R.id.view_feedback).performClick();
        Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void centerShowsTheDevicesThreadsAndTheFaqPage() throws Exception {
        openThread("播放时没有声音");
        FeedbackCenterActivity center = openCenter();

        Host.await("threads", () -> threads(center).size() == 1);
        assertEquals("播放时没有声音", threads(center).get(0).message);
        FeedbackCommonFragment faq = (FeedbackCommonFragment) center.getPagerAdapter().fragments[1];
        assertEquals("http://www.videoapp.example/help/faq_vertical_3.3.2.html",
                shadowOf(FeedbackCommonFragment.getWebView(faq)).getLastLoadedUrl());
    }

    @Test
    public void presetTextAndContactReachTheStandInAndTheNewThreadShows() throws Exception {
        fetchPresets();
        FeedbackCenterActivity center = openCenter();
        FeedbackActivity feedback = openFeedbackFrom(center);

        ((LinearListView) feedback.findViewById(R.id.llv_preset_info)).getChildAt(0).performClick();
        type(feedback, R.id.et_fb_content, "经常卡住");
        type(feedback, R.id.et_fb_contact, "13812345678");
        feedback.titleBar.actionButton.performClick();

        Host.await("sent", feedback::isFinishing);
        Map<String, String> got = BackendServer.getFeedback().get(0);
        assertEquals("1", got.get("preInfoIds"));
        assertEquals("经常卡住", got.get("info"));
        assertEquals("13812345678", got.get("contact"));
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivity(), Activity.RESULT_OK, null);
        Host.await("new thread", () -> threads(center).size() == 1);
        assertEquals("[视频无法播放]经常卡住", threads(center).get(0).message);
    }

    @Test
    public void tooLongOrBadlyFormedContactIsRefused() {
        FeedbackActivity feedback = openFeedbackFrom(openCenter());
        type(feedback, R.id.et_fb_content, "hello");

        type(feedback, R.id.et_fb_contact, "12345678901234567890123456");
        feedback.titleBar.actionButton.performClick();
        assertEquals("联系方式过长", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.et_fb_contact, "abc@");
        feedback.titleBar.actionButton.performClick();
        assertEquals(feedback.getString(R.string.contact_bad_format), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackQueuedByTheSearchFooterIsUploaded() throws Exception {
        new FooterSearchView(RuntimeEnvironment.getApplication()).submitFeedback("想看更多比赛");

        Host.await("uploaded", () -> DaoManager.getDao(FeedbackDao.class).getAll(Feedback.class).isEmpty());
        Map<String, String> got = BackendServer.getFeedback().get(0);
        assertEquals("想看更多比赛", got.get("info"));
        assertEquals("1", got.get("type"));
    }

    @Test
    public void aSendOfPresetsThatFailsIsQueuedAndUploadedLater() throws Exception {
        fetchPresets();
        BackendServer.setDown(true);
        FeedbackActivity feedback = openFeedbackFrom(openCenter());
        ((LinearListView) feedback.findViewById(R.id.llv_preset_info)).getChildAt(0).performClick();
        feedback.titleBar.actionButton.performClick();
        Host.await("failed", feedback::isFinishing);
        assertEquals(1, DaoManager.getDao(FeedbackDao.class).getAll(Feedback.class).size());

        BackendServer.setDown(false);
        FeedbackManager.getInstance().uploadPendingFeedbacks();
        Host.await("uploaded", () -> DaoManager.getDao(FeedbackDao.class).getAll(Feedback.class).isEmpty());
        assertEquals("1", BackendServer.getFeedback().get(0).get("preInfoIds"));
    }

    @Test
    public void threadOpensItsConversationAndAReplyIsSentAndShows() throws Exception {
        String sessId = openThread("视频打不开");
        BackendServer.replyFeedback(sessId, "请更新到新版本");
        FeedbackCenterActivity center = openCenter();
        Host.await("threads", () -> threads(center).size() == 1);

        ListView list = FeedbackMyPointFragment.getListView((FeedbackMyPointFragment) center.getPagerAdapter().fragments[0]);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
        FeedbackSessionActivity session = Robolectric.buildActivity(FeedbackSessionActivity.class, intent).setup().get();
        ReplyAdapter messages = FeedbackSessionActivity.getReplyAdapter(session);
        Host.await("conversation", () -> messages.getCount() == 2);
        assertEquals("请更新到新版本", ((FbMessage) messages.getItem(1)).message);

        type(session, R.id.et_fb_reply_content, "更新后好了");
        session.findViewById(R.id.btn_fb_send).performClick();

        Host.await("reply shown", () -> messages.getCount() == 3);
        assertEquals("更新后好了", ((FbMessage) messages.getItem(2)).message);
        assertEquals(((FbMessage) messages.getItem(0)).owner, ((FbMessage) messages.getItem(2)).owner);
        Map<String, String> got = BackendServer.getFeedback().get(1);
        assertEquals(sessId, got.get("sessId"));
        assertEquals("更新后好了", got.get("info"));
    }
}
