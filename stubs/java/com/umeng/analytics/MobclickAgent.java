// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK (6.x API: UMAnalyticsConfig,
// EScenarioType): keeps the configuration, the events and the pages it is given, in memory, so a test can
// read them; it sends nothing.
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
    private static final List<String> OPEN_PAGES = new ArrayList<>();
    private static UMAnalyticsConfig config;
    private static boolean activityDurationTrack = true;
    private static long sessionContinueMillis = 30000;

    private MobclickAgent() {
    }

    public static synchronized void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
        config = umAnalyticsConfig;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static synchronized void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    /** Counts an event (kept in order). */
    public static synchronized void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    /** A page (fragment) is shown: kept in order, and open until onPageEnd. */
    public static synchronized void onPageStart(String pageName) {
        PAGES.add(pageName);
        OPEN_PAGES.add(pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        OPEN_PAGES.remove(pageName);
    }

    /** Stand-in only: the event ids given so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    /** Stand-in only: the pages started so far, oldest first. */
    public static synchronized List<String> getPages() {
        return new ArrayList<>(PAGES);
    }

    /** Stand-in only: the pages started and not yet ended. */
    public static synchronized List<String> getOpenPages() {
        return new ArrayList<>(OPEN_PAGES);
    }

    /** Stand-in only: the configuration given to startWithConfigure, or null. */
    public static synchronized UMAnalyticsConfig getConfig() {
        return config;
    }

    /** Stand-in only: whether activity durations are tracked (openActivityDurationTrack). */
    public static synchronized boolean isActivityDurationTrackOpen() {
        return activityDurationTrack;
    }

    /** Stand-in only: the session continuation time (setSessionContinueMillis). */
    public static synchronized long getSessionContinueMillis() {
        return sessionContinueMillis;
    }

    /** Stand-in only: forgets the events and pages (between tests). */
    public static synchronized void clear() {
        EVENTS.clear();
        PAGES.clear();
        OPEN_PAGES.clear();
    }
}
