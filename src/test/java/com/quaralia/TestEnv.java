package com.quaralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOALoginAction;
import com.quaralia.mobileoa.task.MoaCheckLoginTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared test setup: the stand-in server behind the JVM proxy, the app's stored addresses, waiting. */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    /** Starts the stand-in server once per JVM and points this app instance at it. Call in @Before. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        FrmDBService.setSecurityValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.url("/MobilePlatform6"));
        // ButterKnife's @OnClick ignores clicks until a post re-enables them; a test that ends before
        // that post runs would leave every later test's @OnClick dead, so each test starts enabled.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return server;
    }

    /** Logs an OA user in (after logging out any other) as the login screen does: platform check, UserLogin_V6, stored profile. */
    public static void loginOa(String loginId, String psw) {
        FrmDBService.setSecurityValue("MOAConfigKeys_ISLogin", "0");
        MoaCheckLoginTask task = new MoaCheckLoginTask();
        task.loginId = loginId;
        task.psw = psw;
        MOALoginAction.setUserInfo(task.execute(), loginId, psw);
    }

    /** Runs main-looper tasks until the condition holds (background tasks finish meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Advances the main looper's clock, running delayed posts. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the given one started, checked for its class and brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the steps with the stored address under key on a closed port, as when the network is down, then puts it back. */
    public static void offline(String key, Runnable steps) {
        String kept = FrmDBService.getSecurityValue(key);
        FrmDBService.setSecurityValue(key, "http://127.0.0.1:1/");
        try {
            steps.run();
        } finally {
            FrmDBService.setSecurityValue(key, kept);
        }
    }

    /** Waits until a toast shows and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of all visible TextViews under the view, joined by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
