package com.valletia.doctors.testsupport;

import android.app.Application;
import android.os.Looper;

import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroup;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.MD5Utils;
import com.valletia.doctors.mobile.login.bean.RespLogin;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.user.User;
import com.valletia.doctors.mobile.user.UserCache;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in, waiting for its answers, and a logged-in doctor. */
public final class TestApp {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    private static Application seededFor;

    /** Starts the backend stand-in once per JVM; each test (each Application) starts from its seeded store. */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (seededFor != app) {
            seededFor = app;
            try {
                server.reset();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper (where Volley delivers answers) until the condition holds, for at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs the seeded doctor in through the app's own login call and cache, as UserHelper.login does. The IM stand-in
     * gets the doctor's studio group, which the backend made on the real IM server.
     */
    public static void login() {
        startBackend();
        final boolean[] done = {false};
        HttpLogin.verif_code(PHONE, "", MD5Utils.Md5(PHONE + PASSWORD), new RespCallback<RespLogin>(RespLogin.class) {
            @Override
            public void onProcessSuccess(RespLogin result) {
                UserCache.deleteUser();
                UserCache.setUser(result.getAppDoctorPrivate());
                UserCache.setPhone(PHONE);
                UserCache.setLoginFlag(true);
                done[0] = true;
            }

            @Override
            public void onProcessFailure(RespLogin result) {
                fail("login failed: " + (result == null ? "no answer" : result.getMsg()));
            }
        });
        idleUntil(() -> done[0]);
        User user = UserCache.getUser();
        String imUsername = user.getAppImMember().getImUsername();
        EMGroupManager.putServerGroup(new EMGroup(user.getOwnerGroupid(), "studio", imUsername, imUsername));
    }
}
