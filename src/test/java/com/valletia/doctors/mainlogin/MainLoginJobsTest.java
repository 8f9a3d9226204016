package com.valletia.doctors.mainlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.cache.CommPreferencesUtil;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.main.GuideActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.main.WelcomeActivity;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.doctors.testsupport.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, account and main shell (jobs J1-J13) through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainLoginJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
    }

    /** Waits (advancing the clock for delayed posts) until an activity of this class is started. */
    private static Intent waitStarted(final Class<? extends Activity> cls) {
        final Intent[] got = {null};
        TestApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent i;
            while (got[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) got[0] = i;
            }
            return got[0] != null;
        });
        return got[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** J1: a fresh install checks the version (same as installed) and opens the guide. */
    @Test
    public void startOnFreshInstallOpensGuide() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitStarted(GuideActivity.class);
    }

    /** J2: "立即体验" on the last guide page opens the login screen and the guide is not shown again. */
    @Test
    public void guideLastPageOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View next = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = (TextView) pager.getChildAt(i).findViewById(R.id.next);
            if (t.getVisibility() == View.VISIBLE) next = t;
        }
        assertEquals("立即体验", ((TextView) next).getText().toString());
        next.performClick();
        waitStarted(LoginActivity.class);
        assertFalse(CommPreferencesUtil.getIsFirstInstall());
    }

    /** J3: a wrong password shows the server's message; the right one logs in to MainActivity. */
    @Test
    public void loginWithPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone_num, TestApp.PHONE);
        type(login, R.id.edit_password, "654321");
        login.findViewById(R.id.login_submit).performClick();
        TestApp.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edit_password, TestApp.PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        waitStarted(MainActivity.class);
        assertTrue(UserCache.getLoginFlag());
        assertEquals(TestApp.PHONE, UserCache.getPhone());
    }
}
