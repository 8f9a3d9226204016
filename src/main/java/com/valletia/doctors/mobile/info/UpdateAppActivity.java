/*
 * Checks the server for a newer app version, shows the result, and takes the user through
 * downloading and installing it, preferring a small patch that is merged with the installed APK. A
 * successful check caches the version data in UpdateInfoCache, or clears it; a failed check reads
 * that cache back. reloadState then picks a screen state from the files already on disk. The state
 * field, set only through setState, drives both the visible views and what the submit button does
 * in onClick. Downloads report through one shared listener, and installing merges the patch off
 * the UI thread, checks MD5 sums, and offers a full-package download on failure.
 */
package com.valletia.doctors.mobile.info;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cundong.utils.PatchUtils;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.DownloadManager;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ApkUtils;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.SignUtils;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.login.bean.AppVersion;
import com.valletia.doctors.mobile.login.bean.RespAppVersion;
import com.valletia.doctors.mobile.main.MainActivity;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen states kept in state: setState maps each one to a set of visible views, and onClick
     * maps some of them to an action. A value outside 0–4 updates the field but leaves the views
     * as they are.
     */
    private static final int NewestVersionNoUpdate = 0;//最新版本不需更新
    private static final int NeedUpdateVersionNoDownload = 1;//需要更新但未下载
    private static final int NeedUpdateVersionDownloading = 2;//下载中
    private static final int NeedUpdateVersionDownloadFinish = 3;//下载完成
    private static final int NeedUpdateVersionDownloadError = 4;//下载错误

    /**
     * Result codes from PatchApkTask.doInBackground, each naming the first check in its chain that
     * failed; onPostExecute installs on success and offers a full download for four of the failure
     * codes.
     */
    private static final int WHAT_SUCCESS = 1;
    private static final int WHAT_FAIL_OLD_MD5 = -1;
    private static final int WHAT_FAIL_GEN_MD5 = -2;
    private static final int WHAT_FAIL_PATCH = -3;
    private static final int WHAT_FAIL_GET_SOURCE = -4;
    private static final int WHAT_FAIL_UNKNOWN = -5;

    /**
     * Formats to one decimal place, so 24.68 becomes "24.7"; used by both the progress text and
     * the package size.
     */
    public static final DecimalFormat DECIMAL_POINT = new DecimalFormat("0.0");
    /**
     * Package whose installed APK must exist for patching and serves as the merge source.
     */
    private final String oldPackageName = "com.valletia.doctors";
    private int state;
    private AppVersion newestVersion;

    private TextView tv_version_code, tv_current_version, tv_update_content, tv_package_size;
    private TextView tv_submit, tv_download;
    private ProgressBar pb_download;

    /**
     * Both paths are built in reloadState from the download directory and are read by every
     * download, delete and install step, so those steps rely on reloadState having run for a found
     * version.
     */
    private String newAPKPath;//新APK的路径
    private String patchPath;//差分包的路径

    private String updateContent;//更新内容

    private DownloadManager.FileDownloadListener downloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setTitle("版本更新");

        initView();

        initListener();

        // Runs last so the views and downloadListener exist before any callback calls setState or
        // starts a download.
        queryNewVersion();
    }

    private void initView() {
        tv_version_code = (TextView) findViewById(R.id.tv_versions_num);
        tv_current_version = (TextView) findViewById(R.id.tv_package_title);
        tv_package_size = (TextView) findViewById(R.id.tv_package_size);
        tv_update_content = (TextView) findViewById(R.id.tv_package_content);
        tv_submit = (TextView) findViewById(R.id.tv_update_submit);
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        tv_download = (TextView) findViewById(R.id.tv_progress);
        tv_version_code.setText("当前版本: " + DeviceUtil.getVersionName());
    }

    private void initListener() {
        tv_submit.setOnClickListener(this);
        // One listener is shared by every download started from this screen, so patch and
        // full-package downloads drive the same states and progress bar.
        downloadListener = new DownloadManager.FileDownloadListener() {
            @Override
            public void onWaitingTask() {
                setState(NeedUpdateVersionDownloading);
            }

            @Override
            public void onPauseTask() {

            }

            @Override
            public void onDownloadProgress(long fileSize, long downloadedSize) {
                // Each progress event reasserts the downloading state, which also keeps the submit
                // button hidden.
                setState(NeedUpdateVersionDownloading);
                if (fileSize > 0 && downloadedSize > 0) {
                    // Multiplying by 1.0f first avoids integer division: 1234 of 5000 bytes gives
                    // 24.68, shown as bar 24 (floored) and text "24.7%".
                    float percentage = 1.0f * downloadedSize / fileSize * 100.0f;
                    LogUtil.d("devtag", (int) Math.floor(percentage) + "");
                    pb_download.setProgress((int) Math.floor(percentage));

                    tv_download.setText("正在下载: " + DECIMAL_POINT.format(percentage) + "%");
                } else {
                    pb_download.setProgress(0);
                    tv_download.setText("正在下载: " + "0" + "%");
                }
            }

            @Override
            public void onFinishTask(File file) {
                setState(NeedUpdateVersionDownloadFinish);
            }

            @Override
            public void onErrorTask() {
                setState(NeedUpdateVersionDownloadError);
            }
        };
    }

    private void queryNewVersion() {
        HttpCommon.check_version(new RespCallback<RespAppVersion>(RespAppVersion.class) {
            @Override
            public void onProcessSuccess(RespAppVersion bean) {
                newestVersion = bean.getAppVersion();
                // An update is offered only when the server returns a non-empty latest version
                // that differs from the running version name; any difference counts, not just a
                // higher one. Caching it lets a later failed check still show it.
                if (newestVersion != null && !TextUtils.isEmpty(newestVersion.getLastestVersion()) && !(newestVersion.getLastestVersion().equals(DeviceUtil.getVersionName()))) {
                    UpdateInfoCache.cacheUpdateInfo(newestVersion);
                    reloadState();
                } else {
                    // Clearing here means a later failed check reads back an emptied store rather
                    // than this version.
                    UpdateInfoCache.removeUpdateInfoCache();
                    setState(NewestVersionNoUpdate);
                }
            }

            @Override
            public void onProcessFailure(RespAppVersion bean) {
                super.onProcessFailure(bean);
                // With no server answer, the last cached data decides: an update is offered when
                // the cached client version is non-empty and the cached latest version differs
                // from the running one.
                newestVersion = UpdateInfoCache.getUpdateInfo();
                if (!TextUtils.isEmpty(newestVersion.getClientVersion()) && !(newestVersion.getLastestVersion().equals(DeviceUtil.getVersionName()))) {
                    reloadState();
                } else {
                    setState(NewestVersionNoUpdate);
                }
            }
        });
    }

    /**
     * Stores the state for onClick, then rebuilds the views; each update state first shows the
     * shared version header, then its own button and progress layout.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case NewestVersionNoUpdate:
                showNewestStateView();
                break;
            case NeedUpdateVersionNoDownload:
                showUpdateStateView();
                showNoDownloadStateView();
                break;
            case NeedUpdateVersionDownloading:
                showUpdateStateView();
                showDownloadingStateView();
                break;
            case NeedUpdateVersionDownloadFinish:
                showUpdateStateView();
                showDownloadFinishedStateView();
                break;
            case NeedUpdateVersionDownloadError:
                showUpdateStateView();
                showDownloadErrorStateView();
                break;
            default:
                break;
        }
    }

    private void reloadState() {
        // Only the file-name part of each server name is used, so "dir/app.apk" is saved as
        // "app.apk" in the download directory.
        newAPKPath = DownloadManager.getInstance().getmSaveDir() + fileName(newestVersion.getPackageName());//下载APK文件路径
        patchPath = DownloadManager.getInstance().getmSaveDir() + fileName(newestVersion.getPatchName());//下载差分包文件路径

        File patchFile = new File(patchPath);
        File pkgFile = new File(newAPKPath);
        // Either file being present counts as a finished download; onClick later tells them apart,
        // installing the full APK when it exists and otherwise merging the patch.
        boolean isExitFile = patchFile.exists() || pkgFile.exists();

        boolean isDownloading = false;

        if (isExitFile)
            setState(NeedUpdateVersionDownloadFinish);
        else if (isDownloading)
            setState(NeedUpdateVersionDownloading);
        else
            setState(NeedUpdateVersionNoDownload);
    }

    private void showNewestStateView() {
        tv_current_version.setText("当前版本是最新版");
        tv_current_version.setTextColor(getResources().getColor(R.color.color_black_333));
        tv_current_version.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.newest), null, null);
        tv_package_size.setVisibility(View.GONE);
        tv_update_content.setVisibility(View.GONE);
        pb_download.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
    }

    private void showUpdateStateView() {
        tv_current_version.setText("检查到新版本" + newestVersion.getLastestVersion());
        tv_current_version.setTextColor(getResources().getColor(R.color.color_red_normal));
        tv_current_version.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.rocket), null, null);
        // The size must be a numeric string; it is divided by 1000 before formatting, so "2500"
        // shows as "2.5".
        tv_package_size.setText("更新包容量: " + DECIMAL_POINT.format(Float.parseFloat(newestVersion.getPatchSize()) / 1000) + "MB");
        tv_package_size.setVisibility(View.VISIBLE);
        tv_update_content.setText(newestVersion.getUpdateLog());
        tv_update_content.setVisibility(View.VISIBLE);
    }

    private void showDownloadingStateView() {
        pb_download.setVisibility(View.VISIBLE);
        tv_download.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.GONE);
    }

    private void showNoDownloadStateView() {
        pb_download.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("立即更新");
    }

    private void showDownloadFinishedStateView() {
        pb_download.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("已下载, 立即安装");
    }

    private void showDownloadErrorStateView() {
        pb_download.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("下载错误");
    }

    /**
     * With a message, the user is asked first and only the negative-button callback deletes both
     * files and starts the download; with null it starts at once. Either path fetches the complete
     * APK, never the patch.
     */
    private void downloadPackage(String msg) {
        if (msg != null) {
            DialogHelper dialog = new DialogHelper();
            dialog.alert("提示", msg, "取消", "下载",
                    new IDialogListener() {

                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {
                            // Deleting first keeps a leftover patch or APK from being taken as a
                            // finished download by reloadState or onClick.
                            deletePatchFile();
                            deletePackageFile();
                            setState(NeedUpdateVersionDownloading);
                            DownloadManager.getInstance().downloadFile(fileName(newestVersion.getPackageName()), newestVersion.getLastestUrl(), downloadListener);
                        }
                    }, this);
        } else {
            setState(NeedUpdateVersionDownloading);
            DownloadManager.getInstance().downloadFile(fileName(newestVersion.getPackageName()), newestVersion.getLastestUrl(), downloadListener);
        }
    }

    /**
     * Returns only the last path component of name, or null for null.
     */
    private static String fileName(String name) {
        if (name == null)
            return null;
        return new File(name).getName();
    }

    /**
     * Returns true when there is nothing to delete, otherwise the result of File.delete.
     */
    private boolean deletePatchFile() {
        File patchFile = new File(patchPath);
        if (patchFile.exists())
            return patchFile.delete();
        return true;
    }

    private boolean deletePackageFile() {
        File pkgFile = new File(newAPKPath);
        if (pkgFile.exists())
            return pkgFile.delete();
        return true;
    }

    /**
     * Patching needs the installed APK as its base, so without it only a toast is shown; a missing
     * patch file leads to the offer of a full package instead.
     */
    private void installPatch() {
        final File patchFile = new File(patchPath);

        if (!ApkUtils.isInstalled(this, oldPackageName)) {
            ToastUtil.show("未安装应用");
        } else if (!patchFile.exists())
            downloadPackage("更新包安装失败, 请重新下载最新安装包");
        else
            new PatchApkTask().execute();
    }

    private class PatchApkTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = WHAT_SUCCESS;
            PackageInfo info = ApkUtils.getInstalledApkPackageInfo(UpdateAppActivity.this, oldPackageName);
            if (info != null) {
                String oldApkSource = ApkUtils.getSourceApkPath(UpdateAppActivity.this, oldPackageName);
                File patchFile = new File(patchPath);
                if (!TextUtils.isEmpty(oldApkSource)) {// 旧包的原始路径
                    if (SignUtils.checkMd5(patchFile, newestVersion.getPatchMd5())) {//patch的MD5检验
                        // oldApk和patch合成新Apk
                        int patchResult = PatchUtils.patch(oldApkSource, newAPKPath, patchPath);
                        if (patchResult == 0) {//patch成功检验新包的md5
                            if (SignUtils.checkMd5(newAPKPath, newestVersion.getLastestMd5()))//新包的MD5检验
                                result = WHAT_SUCCESS;
                            else
                                result = WHAT_FAIL_GEN_MD5;
                        } else//patch失败
                            result = WHAT_FAIL_PATCH;
                    } else // checkmd5失败
                        result = WHAT_FAIL_OLD_MD5;
                } else // 获取原始包失败
                    result = WHAT_FAIL_GET_SOURCE;
            } else
                result = WHAT_FAIL_UNKNOWN;

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case WHAT_SUCCESS:
                    installPackage();
                    break;

                case WHAT_FAIL_GET_SOURCE:
                case WHAT_FAIL_GEN_MD5:
                case WHAT_FAIL_OLD_MD5:
                case WHAT_FAIL_PATCH:
                    downloadPackage("更新包安装失败, 请重新下载最新安装包");
                    break;
            }
        }
    }

    private void installPackage() {
        // The patch is deleted before the check so that, once the full APK exists, onClick
        // installs it directly; a failed MD5 check offers a fresh full download instead of
        // installing.
        deletePatchFile();
        if (!SignUtils.checkMd5(newAPKPath, newestVersion.getLastestMd5()))//新包的MD5检验
            downloadPackage("更新包安装失败, 请重新下载最新安装包");
        else {
            Intent startIntent = new Intent(this, StartReceiver.class);
            startIntent.setAction("install_and_start");
            // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with the same request
            // code, so repeated installs schedule one restart.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Set before the installer starts; it wakes the device one second later to send
            // install_and_start to StartReceiver.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, sender);

            // Opens the system installer for the APK at newAPKPath, whether merged or downloaded
            // whole.
            ApkUtils.installApk(this, newAPKPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_submit:
                switch (state) {
                    case NeedUpdateVersionNoDownload:
                        // The first download from this screen fetches the patch, not the full APK;
                        // the full APK is fetched only through downloadPackage.
                        DownloadManager.getInstance().downloadFile(fileName(newestVersion.getPatchName()), newestVersion.getPatchUrl(), downloadListener);
                        break;
                    case NeedUpdateVersionDownloadFinish:
                        // A full APK on disk is installed directly; otherwise the patch is merged,
                        // which creates that APK.
                        File pkgFile = new File(newAPKPath);
                        if (pkgFile.exists())
                            installPackage();
                        else
                            installPatch();
                        break;
                    case NeedUpdateVersionDownloadError:
                        downloadPackage("更新下载错误, 请重新下载安装包");
                        break;
                }
                break;
        }
    }

    /**
     * Static, so the system can create it without this activity; on install_and_start it opens
     * MainActivity in a new task, which starting from a non-activity context requires.
     */
    public static class StartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("install_and_start")) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }
}
