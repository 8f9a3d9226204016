/*
 * Caches a department list in its own preference store, separate from the expert department cache,
 * and downloads it again only when the server's version changes. getDepartmentListFromCache always
 * asks for the version first; an equal stored version means the stored JSON is parsed on a
 * background task, and a different one means the list is fetched, passed to the caller and stored
 * with the new version. An empty cache read falls back to the server fetch. The static methods
 * share one lazily created PreferenceUtil that clear() deletes and drops.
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

public class PrivateDoctorDepartmentManager {
    private static String TAG = PrivateDoctorDepartmentManager.class.getSimpleName(); // 打印日志的TAG
    /**
     * Store handle, null until first use and again after clear().
     */
    private static PreferenceUtil mPreference;
    /**
     * Monitor for the double-checked creation in getDepartmentPreference.
     */
    private static Byte[] lock = new Byte[0];
    private static String CACHENAME = "departmentListHelper_doctors";
    private static String DEPARTMENTVERSION = "departmentVersion_doctors";
    private static String DEPARTMENTDATALIST = "departmentDataList_doctors";

    private PrivateDoctorDepartmentManager() {

    }

    /**
     * With a null callback, an unchanged version leads to no work, and a changed version only
     * refreshes the cache.
     */
    public static void init() {
        getDepartmentListFromCache(null);
    }

    /**
     * 获取科室数据
     */
    private static void getDepartmentListFromServer(final String version, final ResultCallback<List<Department>> listResultCallback) {
        // The list comes from getDepartmentList() of the response; nothing is stored if the
        // response or that list is null.
        HttpShared.getDepartment(new RespCallback<RespDepartment>(RespDepartment.class) {
            @Override
            public void onProcessSuccess(RespDepartment result) {
                if (result != null && result.getDepartmentList() != null) {
                    if (listResultCallback != null) {
                        // The caller receives the server list before it is queued for storage.
                        listResultCallback.onResult(result.getDepartmentList());
                    }
                    setDepartmentList(result.getDepartmentList());
                    // An empty version leaves the stored version untouched, while the list is
                    // still overwritten.
                    if (!TextUtils.isEmpty(version)) {
                        setVersion(version);
                    }
                }
            }
        });
    }

    /**
     * The name notwithstanding, each call starts with a network version request, and the cache is
     * read only when that version matches.
     */
    public static void getDepartmentListFromCache(final ResultCallback<List<Department>> listResultCallback) {
        HttpShared.getDepartmentVersion(new RespCallback<DepartmentRespVersion>(DepartmentRespVersion.class) {
            @Override
            public void onProcessSuccess(DepartmentRespVersion result) {
                String lastVersion = getDepartmentPreference().get(DEPARTMENTVERSION);
                // An empty stored version, as on first run or after clear(), fails this check and
                // sends the call to the server.
                if (result != null && result.getVersion() != null && !TextUtils.isEmpty(lastVersion) && lastVersion.equals(result.getVersion())) {//版本号没变，读取本地缓存
                    // The cache read exists only to feed a callback, so it is skipped when there
                    // is none.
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
     * Parses on a background thread, then hands the list to the callback on the main thread.
     */
    private static class GetDepartmentListFromCacheTask extends AsyncTask<Context, Integer, List<Department>> {
        private ResultCallback<List<Department>> resultCallback;

        public GetDepartmentListFromCacheTask(ResultCallback<List<Department>> resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        protected List<Department> doInBackground(Context... params) {
            return GsonUtil.strToList(getDepartmentPreference().get(DEPARTMENTDATALIST), new TypeToken<List<Department>>() {
            }.getType());
        }

        @Override
        protected void onPostExecute(List<Department> departmentList) {
            super.onPostExecute(departmentList);
            // A null or empty parse result fetches from the server with a null version, keeping
            // the stored version as it is.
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
     * Stores the whole list as one JSON string under DEPARTMENTDATALIST; its null result is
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
     * CACHENAME differs from the expert department cache, so the two lists live in separate
     * preference files.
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
     * Creates the store if needed, deletes it, and nulls the handle so the next call starts empty.
     */
    public static void clear() {
        getDepartmentPreference().delete();
        mPreference = null;
    }
}
