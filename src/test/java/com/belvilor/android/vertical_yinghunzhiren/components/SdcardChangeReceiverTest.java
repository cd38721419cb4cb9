package com.belvilor.android.vertical_yinghunzhiren.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage card removed: the saved root path goes back to the external storage root. */
@RunWith(RobolectricTestRunner.class)
public class SdcardChangeReceiverTest {

    @Test
    public void removedCardResetsTheSavedRootPath() {
        OfflineHost.mountCardWithSpace();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertNotEquals(root, FileHelper.getRootDirectory());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(root, FileHelper.getRootDirectory());
    }
}
