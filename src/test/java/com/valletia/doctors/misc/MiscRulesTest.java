package com.valletia.doctors.misc;

import android.content.Intent;
import android.os.Looper;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.TimerUtil;
import com.valletia.common.widget.ITimer;
import com.valletia.doctors.mobile.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the shared widgets and IM helper that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MiscRulesTest {

    /** The SMS-code countdown: once a phone's countdown has finished, the next one starts from the full time. */
    @Test
    public void finishedCountdownRestartsFromFullTime() {
        // A list rather than a count, so the second run's first tick can be read.
        final List<Long> ticks = new ArrayList<>();
        // An array, because the anonymous callback can only write to an effectively final
        // variable.
        final boolean[] finished = {false};
        ITimer.ITimerCallBack callBack = new ITimer.ITimerCallBack() {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        };
        // A 3 s countdown with 1 s ticks. Idling the main looper for 4 s runs it through to
        // onFinish.
        TimerUtil.startTimer(3000, 1000, "misc-countdown", callBack);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(finished[0]);

        // Only the second run's ticks are checked.
        ticks.clear();
        // This reuses the tag of the finished countdown, which is the case under test.
        TimerUtil.startTimer(60000, 1000, "misc-countdown", callBack);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Counted from 60000, a tick within the first 1.5 s leaves about 59000 to 60000 ms. A
        // countdown that carried on from the old one would be far lower.
        assertTrue("first tick " + ticks, ticks.get(0) > 58000);
    }

    /** A figure kept to two places: zero, or what rounds to it, reads "0", not an empty text. */
    @Test
    public void zeroKeptToTwoPlacesReadsZero() {
        // With 2 places, 0.001 rounds to 0.00, and trailing zeros go, so it reads "0". 3.0 reads
        // "3" for the same reason.
        assertEquals("0", NumberUtil.saveDouleLength(2, 0));
        assertEquals("0", NumberUtil.saveDouleLength(2, 0.001));
        assertEquals("3", NumberUtil.saveDouleLength(2, 3.0));
    }

    /** An answer with states -1011 (session no longer valid) logs out to the login screen. */
    @Test
    public void sessionInvalidAnswerOpensLoginScreen() {
        // The answer is fed in as raw bytes, as the HTTP layer would pass it. Only states matters
        // to the logout.
        new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp response) {
            }
        }.onSuccess("{\"states\":-1011,\"msg\":\"登录已失效\"}".getBytes());

        // If nothing was started this is null, and the next line fails the test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LoginActivity.USER_LOGIN_ANOTHER_DEVICE, started.getAction());
    }
}
