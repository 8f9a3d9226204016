// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK (6.x API: UMAnalyticsConfig,
// EScenarioType): keeps the events and the pages it is given, in memory, so a test can read them; it sends
// nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static class UMAnalyticsConfig {

        public final Context context;
        public final String appKey;
        public final String channelId;
        public final EScenarioType scenarioType;

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
        }
    }

    private static final List<String> EVENTS = new ArrayList<>();
    private static final List<String> PAGES = new ArrayList<>();

    private MobclickAgent() {
    }

    /**
     * Empty here, so nothing is started or reported. The SDK starts its analytics session with
     * this config.
     */
    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    /** Counts an event (kept in order). */
    public static synchronized void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    /** A page (fragment) is shown: kept in order. */
    public static synchronized void onPageStart(String pageName) {
        PAGES.add(pageName);
    }

    /**
     * Ignored here, so getPages lists starts only. The SDK pairs this call with onPageStart to
     * time the page.
     */
    public static void onPageEnd(String pageName) {
    }

    /** Stand-in only: the event ids given so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    /** Stand-in only: the pages started so far, oldest first. */
    public static synchronized List<String> getPages() {
        return new ArrayList<>(PAGES);
    }
}
