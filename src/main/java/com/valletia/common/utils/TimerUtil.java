/*
 * Keeps one ITimer per tag so that a running countdown can be restarted with a new callback and
 * keep its remaining time. startTimer builds a new timer only when isStart finds none stored for
 * the tag. Otherwise isStart cancels the stored timer and starts a replacement from its
 * getMillisUntilFinished value. removeTimeTag drops the map entry without calling cancel.
 */
package com.valletia.common.utils;

import com.valletia.common.widget.ITimer;

import java.util.HashMap;

public class TimerUtil {
    /**
     * A static, unsynchronized map shared by every caller; an entry stays until removeTimeTag is
     * called for its tag.
     */
    private static HashMap<String, ITimer> countDownTimers = new HashMap<>();

    public static void startTimer(long startTime, long intervalTime, String tag, ITimer.ITimerCallBack timerCallBack) {
        ITimer countDownTimer = countDownTimers.get(tag);
        // isStart restarts an existing timer as a side effect, so startTime is ignored whenever
        // the tag is already stored.
        if (!isStart(intervalTime, tag, timerCallBack)) {
            countDownTimer = new ITimer(tag, startTime, intervalTime, timerCallBack);
            countDownTimer.start();
            countDownTimers.put(tag, countDownTimer);
        }
    }

    public static boolean isStart(long intervalTime, String tag, ITimer.ITimerCallBack timerCallBack) {
        ITimer countDownTimer = countDownTimers.get(tag);
        if (countDownTimer != null) {
            long millisTime = countDownTimer.getMillisUntilFinished();
            countDownTimer.cancel();
            countDownTimer = new ITimer(tag, millisTime, intervalTime, timerCallBack);
            countDownTimer.start();
            countDownTimers.put(tag, countDownTimer);
            return true;
        }
        return false;
    }

    public static void removeTimeTag(String tag) {
        countDownTimers.remove(tag);
    }

}
