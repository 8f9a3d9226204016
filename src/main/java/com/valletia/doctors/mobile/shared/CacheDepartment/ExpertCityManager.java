/*
 * Keeps the expert city list in a named preference store and downloads it again only when the
 * server reports a different version. getCityList first asks the server for the current version:
 * if it equals the stored one, the list is parsed from the cache on a background task, and
 * otherwise the full list is fetched, handed to the caller and written back with its version. A
 * cache read that yields no entries falls back to the server fetch. The static methods share one
 * lazily created PreferenceUtil, which clear() deletes and drops so the next access builds a new
 * one.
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
import com.valletia.doctors.mobile.shared.bean.ChooseCity;
import com.valletia.doctors.mobile.shared.bean.RespAppAreas;
import com.valletia.doctors.mobile.shared.bean.RespVersion;
import com.valletia.doctors.mobile.shared.http.HttpShared;

import java.util.List;

public class ExpertCityManager {
    private static String TAG = ExpertCityManager.class.getSimpleName(); // 打印日志的TAG
    /**
     * Shared store handle; null until the first getCityPreference call and again after clear().
     */
    private static PreferenceUtil mPreference;
    /**
     * Monitor for the double-checked creation in getCityPreference.
     */
    private static Byte[] lock = new Byte[0];
    private static String CACHENAME = "expertCityListHelper_doctors";
    private static String CITYVERSION = "expertCityVersion_doctors";
    private static String EXPERTCITYS = "expertCitys_doctors";

    private ExpertCityManager() {

    }

    /**
     * With a null callback, a matching version skips the cache read entirely, and a changed
     * version only refreshes the stored list and version.
     */
    public static void init() {
        getCityList(null);
    }

    /**
     * 获取城市数据
     */
    public static void getCityList(final ResultCallback<List<ChooseCity>> finalResultCallback) {
        HttpShared.getExpertCityVersion(new RespCallback<RespVersion>(RespVersion.class) {
            @Override
            public void onProcessSuccess(RespVersion result) {
                // Empty on first run or after clear(), which makes the check below fail and sends
                // the call to the server.
                String lastVersion = getCityPreference().get(CITYVERSION);
                // The server version is nested one level (result.getVersion().getVersion());
                // stored "3" against server "3" reads the cache, while stored "3" against server
                // "4" fetches the list.
                if (result != null && result.getVersion() != null && !TextUtils.isEmpty(lastVersion) && lastVersion.equals(result.getVersion().getVersion())) {//版本号没变，读取本地缓存
                    if(finalResultCallback != null) {
                        getCityListFromCache(finalResultCallback);
                    }
                } else {
                    // The new version is saved only with the list it belongs to.
                    getCityListFromServer(result != null && result.getVersion() != null ? result.getVersion().getVersion() : null, finalResultCallback);
                }
            }
        });


    }

    /**
     * The caller receives the list exactly as the server sent it, without the entries the cache
     * read prepends. Nothing is stored when the response or its list is null, and an empty version
     * leaves the previously stored version in place.
     */
    private static void getCityListFromServer(final String version, final ResultCallback<List<ChooseCity>> listResultCallback) {
        HttpShared.getExpertAreas(new RespCallback<RespAppAreas>(RespAppAreas.class) {
            @Override
            public void onProcessSuccess(RespAppAreas result) {
                if (result != null && result.getAppAreaSimples() != null) {
                    if (listResultCallback != null) {
                        // The callback runs before the write is queued, so the caller gets the
                        // data without waiting on storage.
                        listResultCallback.onResult(result.getAppAreaSimples());
                    }
                    // The list is written on a background task, while the version below is written
                    // directly on the callback's thread.
                    setCityList(result.getAppAreaSimples());
                    if (!TextUtils.isEmpty(version)) {
                        setVersion(version);
                    }
                }
            }
        });
    }

    private static void getCityListFromCache(ResultCallback<List<ChooseCity>> listResultCallback) {
        GetCityListFromCacheTask task = new GetCityListFromCacheTask(listResultCallback);
        task.execute();
    }

    /**
     * Parses the cached JSON off the main thread; AsyncTask then delivers the result to
     * onPostExecute on the main thread.
     */
    private static class GetCityListFromCacheTask extends AsyncTask<Context, Integer, List<ChooseCity>> {
        private ResultCallback<List<ChooseCity>> resultCallback;

        public GetCityListFromCacheTask(ResultCallback<List<ChooseCity>> resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        protected List<ChooseCity> doInBackground(Context... params) {
            List<ChooseCity> cities = GsonUtil.strToList(getCityPreference().get(EXPERTCITYS), new TypeToken<List<ChooseCity>>() {
            }.getType());
            if (cities == null || cities.size() < 0) {
                cities = null;
            } else {
                // Each non-null province gets a child named 全部 carrying the province's own id at
                // position 0. These entries exist only in this parsed copy and are never written
                // back, so repeated reads do not stack them.
                for (int i = 0; i < cities.size(); i++) {
                    ChooseCity province = cities.get(i);
                    if (province != null) {
                        ChooseCity allCity = new ChooseCity();
                        allCity.setId(province.getId());
                        allCity.setName("全部");
                        province.getChild().add(0, allCity);
                    }
                }
                // A top entry named 全国 with no id is added only when there is more than one
                // province: one province gives [p1], three give [全国, p1, p2, p3].
                if (cities.size() > 1) {
                    ChooseCity all = new ChooseCity();
                    all.setName("全国");
                    cities.add(0, all);
                }
            }
            return cities;
        }

        @Override
        protected void onPostExecute(List<ChooseCity> chooseCities) {
            super.onPostExecute(chooseCities);
            // resultCallback is non-null here because getCityList starts this task only with a
            // callback. An empty cache fetches from the server with a null version, so the stored
            // version is not changed.
            if (chooseCities != null && !chooseCities.isEmpty()) {
                resultCallback.onResult(chooseCities);
            } else {
                //本地库里面没有任何数据 向服务器获取数据
                getCityListFromServer(null, resultCallback);
            }
        }
    }

    /**
     * 设置城市数据
     */
    private static void setCityList(List<ChooseCity> chooseCities) {
        StoreCityInCacheTask task = new StoreCityInCacheTask(chooseCities);
        task.execute();
    }

    /**
     * Serializes the whole list to one JSON string under EXPERTCITYS; the task has no
     * onPostExecute and its result is unused.
     */
    private static class StoreCityInCacheTask extends AsyncTask<Context, Integer, List<ChooseCity>> {
        private List<ChooseCity> chooseCities;

        public StoreCityInCacheTask(List<ChooseCity> chooseCities) {
            this.chooseCities = chooseCities;
        }

        @Override
        protected List<ChooseCity> doInBackground(Context... params) {
            getCityPreference().set(EXPERTCITYS, GsonUtil.objectToString(chooseCities));
            return null;
        }
    }

    // 保存城市数据版本号
    private static void setVersion(String cityVersion) {
        getCityPreference().set(CITYVERSION, cityVersion);
    }


    /**
     * CACHENAME selects the preference file; the second null check inside the lock stops two
     * threads from each creating a store.
     */
    private static PreferenceUtil getCityPreference() {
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
     * Creates the store first if none exists, deletes it, then nulls the field so later calls
     * start from an empty cache.
     */
    public static void clear() {
        getCityPreference().delete();
        mPreference = null;
    }
}
