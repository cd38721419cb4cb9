package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.content.ServiceConfigContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

/** The request layer reaching the backend stand-in through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    @Before
    public void setUp() {
        Host.startBackend();
        TopicManager.topicContent = null;
    }

    @Test
    public void topicRequestKeepsTheSpecialTopics() throws Exception {
        new TopicManager().startTopicRequest();
        Host.await("topics", () -> !TopicManager.getTopics().isEmpty());
        assertNotNull(TopicManager.getTopics().get(0).cid);
        assertFalse(PrefsUtil.getCommonStringPrefs("topic_show_flag", "").isEmpty());
    }

    @Test
    public void serviceConfigRequestStoresTheAppConfig() throws Exception {
        new ServiceConfigRequest().start(ServiceConfigContent.class);
        Host.await("app config", () -> PrefsUtil.getCommonIntPrefs("sp_p_h_o_d", 0) == 19);
        assertEquals(10, PrefsUtil.getCommonIntPrefs("play_i_t", 0));
    }

    @Test
    public void aFailedRequestRunsOnErrorAndKeepsTheOldTopics() throws Exception {
        PrefsUtil.saveCommonStringPrefs("topic_show_flag", "{\"topics\":[{\"cid\":\"old\"}]}");
        BackendServer.setDown(true);
        final AtomicInteger errorCode = new AtomicInteger(-1);
        new TopicRequest(new TopicManager()) {
            @Override
            protected void onError(int requestType, VolleyError error) {
                super.onError(requestType, error);
                errorCode.set(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
            }
        }.start();
        Host.await("the error", () -> errorCode.get() != -1);
        assertEquals(500, errorCode.get());
        assertEquals("old", TopicManager.getTopics().get(0).cid);
    }
}
