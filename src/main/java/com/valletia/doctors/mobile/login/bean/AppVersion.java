/*
 * A plain data holder for version-check results: the client and latest versions, full-package and
 * patch download data with their MD5 values, the patch size, the update-install flag and the
 * update log. Every field has a getter, and every field except packageName and patchName also has
 * a setter.
 */
package com.valletia.doctors.mobile.login.bean;

/**
 * 版本信息
 */
public class AppVersion {
    private String clientVersion;
    private String downloadUrl;
    private String lastestMd5;
    private String lastestUrl;
    private String lastestVersion;
    private String patchMd5;
    /**
     * The patch size is held as a String, not a number.
     */
    private String patchSize;
    private String patchUrl;
    /**
     * Read through getUpdateInstall rather than an is-style getter.
     */
    private boolean updateInstall;
    private String updateLog;
    private String packageName;
    private String patchName;

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLastestMd5() {
        return lastestMd5;
    }

    public void setLastestMd5(String lastestMd5) {
        this.lastestMd5 = lastestMd5;
    }

    public String getLastestUrl() {
        return lastestUrl;
    }

    public void setLastestUrl(String lastestUrl) {
        this.lastestUrl = lastestUrl;
    }

    public String getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(String lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public String getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(String patchSize) {
        this.patchSize = patchSize;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    /**
     * Returns the primitive flag, which is false unless it was set.
     */
    public boolean getUpdateInstall() {
        return updateInstall;
    }

    public void setUpdateInstall(boolean updateInstall) {
        this.updateInstall = updateInstall;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPatchName() {
        return patchName;
    }
}
