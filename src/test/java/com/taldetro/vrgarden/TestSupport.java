package com.taldetro.vrgarden;

import android.os.Looper;

import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.download.DownloadUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one stub server for the whole run, and waiting for the server's answers. */
public class TestSupport {
    private static StubServer server;

    /**
     * Starts the stub server (again on the same port after stopServer) and points HttpManager at it.
     * Also re-enables ButterKnife's clicks, which a test that ended right after a click leaves off,
     * and points DownloadUtils, which keeps the Application of its first use, at this test's one
     * (each test has its own Application, as each start of the app has).
     */
    public static synchronized String host() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field application = DownloadUtils.class.getDeclaredField("xApplication");
            application.setAccessible(true);
            application.set(null, XApplication.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            String host = System.getProperty("vrgarden.host");
            server = StubServer.start(host == null ? 0 : Integer.parseInt(host.replaceAll(".*:(\\d+)/$", "$1")));
            System.setProperty("vrgarden.host", server.address());
        }
        return server.address();
    }

    /** Stops the stub server, so that the app's requests fail; host() starts it again. */
    public static synchronized void stopServer() {
        host();
        server.stop();
        server = null;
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
