package com.valletia.common.widget;

import android.os.CountDownTimer;

import com.valletia.common.utils.TimerUtil;

/**
 * Countdown keyed by a tag (TimerUtil keeps one per tag). It remembers the time left at its last
 * tick so a restart can go on from there, and drops its tag from TimerUtil when it finishes, so the
 * next start of that tag is a fresh countdown.
 */
public class ITimer extends CountDownTimer {

    private String tag;
    private long millisUntilFinished;
    private ITimerCallBack timerCallBack;

    public ITimer(String tag, long millisInFuture, long countDownInterval, ITimerCallBack timerCallBack) {
        super(millisInFuture, countDownInterval);
        this.tag = tag;
        // Until the first tick, getMillisUntilFinished reports the full duration.
        this.millisUntilFinished = millisInFuture;
        this.timerCallBack = timerCallBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remembered so that a restart can continue from the last tick.
        this.millisUntilFinished = millisUntilFinished;
        timerCallBack.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        millisUntilFinished = 0;
        // The tag is removed before the callback runs, so the callback already sees it gone.
        TimerUtil.removeTimeTag(tag);
        timerCallBack.onFinish();
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public interface ITimerCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
