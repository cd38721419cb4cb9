package com.belvilor.android.vertical_yinghunzhiren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/**
 * What the tests need of the host: the storage mounted as a phone has it, the backend stand-in up and clean, and the
 * main looper run until a job is done.
 */
public final class Host {

    private Host() {
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static void startBackend() {
        mountStorage();
        BackendServer.start();
        BackendServer.reset();
        BackendServer.setDown(false);
    }

    public static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
