package com.valletia.doctors.testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.shared.bean.CityHospital;

import org.robolectric.Robolectric;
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

    /**
     * The Application whose run last reset the store. Robolectric gives each test a new
     * Application, so a different one means a new test.
     */
    private static Application seededFor;

    /** Starts the backend stand-in once per JVM; each test (each Application) starts from its seeded store. */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (seededFor != app) {
            seededFor = app;
            try {
                // This resets only on a test's first call. Later calls in the same test, such as
                // the one in login, keep what the test wrote.
                server.reset();
            } catch (IOException e) {
                // The IOException is wrapped so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper (where Volley delivers answers) until the condition holds, for at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because answers arrive from other threads while the
        // looper is paused.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            // This runs what is already posted. The sleep gives background threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop still ends only on the condition or the
                // timeout.
                Thread.currentThread().interrupt();
            }
        }
        // One more pass, so work posted together with the answer that met the condition also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the hospital picker (ChooseHospitalActivity) to list this hospital and taps its row. */
    public static void pickHospital(Activity picker, final String name) {
        final ListView list = ((PullToRefreshEndlessListView) picker.findViewById(R.id.comm_refresh_listView)).getRefreshableView();
        // An array so the lambda can write it. If several rows match, the last one wins.
        final int[] at = {-1};
        idleUntil(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof CityHospital && name.equals(((CityHospital) item).getName())) at[0] = i;
            }
            return at[0] >= 0;
        });
        // list.getAdapter() counts header and footer rows too, so at[0] is already a position
        // performItemClick takes.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], 0);
    }

    /** Logs the seeded doctor in on the login screen, as a user does (UserHelper.login: the session, then IM). */
    public static void login() {
        // The backend must be up before the login screen sends its request.
        startBackend();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_num)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        final Application app = RuntimeEnvironment.getApplication();
        idleUntil(() -> {
            // Each call consumes one started intent, so screens opened before MainActivity are
            // passed over.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && MainActivity.class.getName().equals(started.getComponent().getClassName());
        });
        // Drains every started intent, so a test's own getNextStartedActivity sees only the
        // screens it starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the test opens the screens it needs itself
        }
    }
}
