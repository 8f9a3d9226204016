/*
 * Caches the expert department list in its own preference store and reloads it from the server
 * only when the server's version differs from the stored one. getDepartmentListFromCache is the
 * public entry point: it always requests the version first, then either parses the stored JSON on
 * a background task or fetches the list, passes it on and saves it with the new version. An empty
 * cache read falls back to the server fetch. The static methods share one lazily created
 * PreferenceUtil, which clear() deletes and forgets.
 */
package com.valletia.doctors.mobile.shared.CacheDepartment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.shared.bean.Department;
import com.valletia.doctors.mobile.shared.bean.DepartmentRespVersion;
import com.valletia.doctors.mobile.shared.bean.RespDepartment;
import com.valletia.doctors.mobile.shared.http.HttpShared;

import java.util.List;

public class ExpertDepartmentManager {
    private static String TAG = ExpertDepartmentManager.class.getSimpleName(); // 打印日志的TAG
    /**
     * Shared store handle, created on first use and reset to null by clear().
     */
    private static PreferenceUtil mPreference;
    /**
     * Monitor for the double-checked creation in getDepartmentPreference.
     */
    private static Byte[] lock = new Byte[0];
    private static String CACHENAME = "expertDepartmentListHelper_doctors";
    private static String DEPARTMENTVERSION = "expertDepartmentVersion_doctors";
    private static String DEPARTMENTDATALIST = "expertDepartmentDataList_doctors";

    private ExpertDepartmentManager() {

    }

    /**
     * A null callback means a matching version does nothing, and a changed version only refreshes
     * the stored list and version.
     */
    public static void init() {
        getDepartmentListFromCache(null);
    }

    /**
     * 获取专家科室数据
     */
    private static void getDepartmentListFromServer(final String version, final ResultCallback<List<Department>> listResultCallback) {
        // Stores and returns the list only when the response and its list are non-null; an empty
        // version keeps the previously stored version.
        HttpShared.getExpartDepartment(new RespCallback<RespDepartment>(RespDepartment.class) {
            @Override
            public void onProcessSuccess(RespDepartment result) {
                if (result != null && result.getAppDepartmentSimples() != null) {
                    if (listResultCallback != null) {
                        // The caller is notified before the list is queued for storage.
                        listResultCallback.onResult(result.getAppDepartmentSimples());
                    }
                    // The list is written on a background task, whereas setVersion writes directly
                    // on this callback's thread.
                    setDepartmentList(result.getAppDepartmentSimples());
                    if (!TextUtils.isEmpty(version)) {
                        setVersion(version);
                    }
                }
            }
        });
    }

    /**
     * Despite its name, this makes a network version request on every call before it touches the
     * cache.
     */
    public static void getDepartmentListFromCache(final ResultCallback<List<Department>> listResultCallback) {
        HttpShared.getExpertDepartmentVersion(new RespCallback<DepartmentRespVersion>(DepartmentRespVersion.class) {
            @Override
            public void onProcessSuccess(DepartmentRespVersion result) {
                String lastVersion = getDepartmentPreference().get(DEPARTMENTVERSION);
                // Here result.getVersion() is compared directly with the stored string; an empty
                // stored version, as on first run, always forces the server fetch.
                if (result != null && result.getVersion() != null && !TextUtils.isEmpty(lastVersion) && lastVersion.equals(result.getVersion())) {//版本号没变，读取本地缓存
                    // Without a callback there is nobody to deliver the cached list to, so the
                    // read is skipped.
                    if (listResultCallback != null) {
                        GetDepartmentListFromCacheTask task = new GetDepartmentListFromCacheTask(listResultCallback);
                        task.execute();
                    }
                } else {
                    // The new version is saved only with the list it belongs to.
                    getDepartmentListFromServer(result != null ? result.getVersion() : null, listResultCallback);
                }
            }
        });
    }

    /**
     * Reads on a background thread and delivers on the main thread through onPostExecute.
     */
    private static class GetDepartmentListFromCacheTask extends AsyncTask<Context, Integer, List<Department>> {
        private ResultCallback<List<Department>> resultCallback;

        public GetDepartmentListFromCacheTask(ResultCallback<List<Department>> resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        protected List<Department> doInBackground(Context... params) {
            // The parsed list is returned unchanged, unlike the city cache, which adds synthetic
            // entries.
            return GsonUtil.strToList(getDepartmentPreference().get(DEPARTMENTDATALIST), new TypeToken<List<Department>>() {
            }.getType());
        }

        @Override
        protected void onPostExecute(List<Department> departmentList) {
            super.onPostExecute(departmentList);
            // A null or empty cache triggers a server fetch with a null version, so the stored
            // version stays as it was.
            if (departmentList != null && !departmentList.isEmpty()) {
                resultCallback.onResult(departmentList);
            } else {
                //本地库里面没有任何数据 向服务器获取数据
                getDepartmentListFromServer(null, resultCallback);
            }
        }
    }

    private static void setDepartmentList(List<Department> departmentList) {
        StoreDepartmentInCacheTask task = new StoreDepartmentInCacheTask(departmentList);
        task.execute();
    }

    /**
     * Writes the list as a single JSON string under DEPARTMENTDATALIST; the returned null is
     * unused.
     */
    private static class StoreDepartmentInCacheTask extends AsyncTask<Context, Integer, List<Department>> {
        private List<Department> departmentList;

        public StoreDepartmentInCacheTask(List<Department> departmentList) {
            this.departmentList = departmentList;
        }

        @Override
        protected List<Department> doInBackground(Context... params) {
            getDepartmentPreference().set(DEPARTMENTDATALIST, GsonUtil.objectToString(departmentList));
            return null;
        }
    }

    // 保存版本号
    private static void setVersion(String version) {
        getDepartmentPreference().set(DEPARTMENTVERSION, version);
    }


    /**
     * The second null check inside the lock stops a second store from being created when two
     * threads race here.
     */
    private static PreferenceUtil getDepartmentPreference() {
        if (mPreference == null) {
            synchronized (lock) {
                if (mPreference == null) {
                    mPreference = new PreferenceUtil(CACHENAME);
                }
            }
        }
        return mPreference;
    }

    /**
     * Deletes the store, creating it first if needed, and nulls the handle so the next access
     * starts from an empty cache.
     */
    public static void clear() {
        getDepartmentPreference().delete();
        mPreference = null;
    }

}
