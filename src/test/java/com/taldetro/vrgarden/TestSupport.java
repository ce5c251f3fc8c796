package com.taldetro.vrgarden;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one stub server for the whole run, and waiting for the server's answers. */
public class TestSupport {

    /** Starts the stub server once and points HttpManager at it; returns its address. */
    public static synchronized String host() {
        if (System.getProperty("vrgarden.host") == null) {
            System.setProperty("vrgarden.host", StubServer.start(0).address());
        }
        return System.getProperty("vrgarden.host");
    }

    /** Runs the main looper until the condition holds (an answer has arrived), at most 20 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting", condition.call());
    }
}
