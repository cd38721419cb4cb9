package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.EventDao;
import com.belvilor.android.framework.store.model.Event;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The DNS check a network change starts, against the backend stand-in's hosts. */
@RunWith(RobolectricTestRunner.class)
public class DnsCheckerTest {

    @Before
    public void setUp() {
        Host.startBackend();
        ConnectionHelper.reset();
    }

    private static List<String> dnsEvents() {
        List<String> found = new ArrayList<String>();
        for (Event e : DaoManager.getDao(EventDao.class).getEventsLimit2000()) {
            if (e.getInfo().startsWith("t:dnse,")) {
                found.add(e.getInfo().replaceAll("^t:dnse,ts:\\d+,n:[^,]*,", ""));
            }
        }
        return found;
    }

    private static void networkChange() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangeChecksTheHostsAndRecordsTheResult() throws Exception {
        networkChange();

        Host.await("the local DNS address", () -> PrefsUtil.getCommonStringPrefs("local_dns_ip", null) != null);
        assertEquals("127.0.0.1", PrefsUtil.getCommonStringPrefs("local_dns_ip", null));
        assertEquals("[www:2,picstat:2]", dnsEvents().toString());
    }

    @Test
    public void unreachableHostPagesRecordNothing() throws Exception {
        BackendServer.setDown(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        networkChange();

        assertTrue(dnsEvents().isEmpty());
        assertNull(PrefsUtil.getCommonStringPrefs("local_dns_ip", null));
    }
}
