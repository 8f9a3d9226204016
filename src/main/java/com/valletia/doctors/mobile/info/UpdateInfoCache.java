/*
 * Keeps the last server version data in a preference store named updateInfo, with a static
 * in-memory copy, so the update screen can still offer an update when the version check fails.
 * Writes clear the in-memory copy and reads rebuild it from preferences, so the copy reflects the
 * latest write. removeUpdateInfoCache deletes the store and drops both static references; the next
 * access creates a new store lazily.
 */
package com.valletia.doctors.mobile.info;

import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.login.bean.AppVersion;

public class UpdateInfoCache {
    private final static String clientVersionKey = "clientVersion";
    private final static String downloadUrlKey = "downloadUrl";
    private final static String lastestMd5Key = "lastestMd5";
    private final static String lastestUrlKey = "lastestUrl";
    private final static String lastestVersionKey = "lastestVersion";
    private final static String patchMd5Key = "patchMd5";
    private final static String patchSizeKey = "patchSize";
    private final static String patchUrlKey = "patchUrl";
    private final static String updateInstallKey = "updateInstall";
    private final static String updateLogKey = "updateLog";

    /**
     * Memoized result of getUpdateInfo; null means the next read rebuilds it from preferences.
     */
    private static AppVersion mVersion;

    private static PreferenceUtil versionPreference;
    private static Byte[] lock = new Byte[]{};
    private static String cacheName = "updateInfo";

    public static AppVersion getUpdateInfo() {
        // Fast path returns the memoized object without locking; the same instance comes back
        // until a write or removal clears it.
        if (mVersion != null)
            return mVersion;

        synchronized (UpdateInfoCache.class) {
            PreferenceUtil preference = getPreferenceUtil();
            AppVersion version = new AppVersion();
            version.setClientVersion(preference.get(clientVersionKey));
            version.setDownloadUrl(preference.get(downloadUrlKey));
            version.setLastestMd5(preference.get(lastestMd5Key));
            version.setLastestUrl(preference.get(lastestUrlKey));
            version.setLastestVersion(preference.get(lastestVersionKey));
            version.setPatchMd5(preference.get(patchMd5Key));
            version.setPatchSize(preference.get(patchSizeKey));
            version.setPatchUrl(preference.get(patchUrlKey));
            // updateInstall reads as false when it was never stored.
            version.setUpdateInstall(preference.get(updateInstallKey, false));
            version.setUpdateLog(preference.get(updateLogKey));
            mVersion = version;
        }

        return mVersion;

    }

    public static void cacheUpdateInfo(AppVersion bean) {
        // A null bean leaves the stored data untouched.
        if (bean == null)
            return;
        synchronized (UpdateInfoCache.class) {
            // Cleared before writing so the next getUpdateInfo reads the new values, not the old
            // copy.
            mVersion = null;
            PreferenceUtil preference = getPreferenceUtil();
            preference.set(clientVersionKey, bean.getClientVersion());
            preference.set(downloadUrlKey, bean.getDownloadUrl());
            preference.set(lastestMd5Key, bean.getLastestMd5());
            preference.set(lastestUrlKey, bean.getLastestUrl());
            preference.set(lastestVersionKey, bean.getLastestVersion());
            preference.set(patchMd5Key,bean.getPatchMd5());
            preference.set(patchSizeKey, bean.getPatchSize());
            preference.set(patchUrlKey, bean.getPatchUrl());
            preference.set(updateInstallKey, bean.getUpdateInstall());
            preference.set(updateLogKey, bean.getUpdateLog());
        }
    }

    public static synchronized void removeUpdateInfoCache() {
        getPreferenceUtil().delete();
        // Nulling this makes getPreferenceUtil create a new store on its next call.
        versionPreference = null;
        mVersion = null;
    }

    private static PreferenceUtil getPreferenceUtil() {
        // Double-checked lazy creation on lock, so one store is created after each reset.
        if (versionPreference == null) {
            synchronized (lock) {
                if (versionPreference == null) {
                    versionPreference = new PreferenceUtil(cacheName);
                }
            }
        }
        return versionPreference;
    }
}
