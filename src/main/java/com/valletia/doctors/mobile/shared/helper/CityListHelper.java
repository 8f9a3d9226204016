/*
 * Keeps an area list in a preference cache and refreshes it from the server through HttpShared.
 * The list holds top-level entries, each with a list of child cities. getCityList reads the cache
 * on a background task and can add a nationwide entry plus an "all of province" entry per
 * province. When the cache holds nothing usable, it falls back to the server. Each server list
 * that is received is written back to the cache, and a stored version string decides whether
 * getCityVersion refetches. initLocationChooseCity matches a located district against the cities
 * and records the match in static fields and in the cached user.
 */
package com.valletia.doctors.mobile.shared.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.location.LocationModel;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.shared.bean.ChooseCity;
import com.valletia.doctors.mobile.shared.bean.RespAppAreas;
import com.valletia.doctors.mobile.shared.bean.RespVersion;
import com.valletia.doctors.mobile.shared.http.HttpShared;
import com.valletia.doctors.mobile.user.User;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.List;

/**
 * 城市列表获取类
 */
public class CityListHelper {
    /**
     * TAG also names the PreferenceUtil store that holds the "citys" and "cityVersion" keys.
     */
    private static String TAG = "CityListHelper";
    private static PreferenceUtil mPreference;

    private CityListHelper() {
    }

    /**
     * 当前定位城市
     */
    private static ChooseCity locationChooseCity;
    private static String allAdress;

    public static ChooseCity getLocationChooseCity() {
        return locationChooseCity;
    }

    /**
     * Gives an empty string until initLocationChooseCity has found a matching city.
     */
    public static String getLocationCityId() {
        return locationChooseCity == null ? "" : locationChooseCity.getIdString();
    }

    public static String getLocationCityName() {
        return locationChooseCity == null ? "" : locationChooseCity.getName();
    }

    public static String getLocationAllCityName() {
        return allAdress == null ? "" : allAdress;
    }

    /**
     * The cache read and the version check start together, and neither waits for the other.
     */
    public static void init() {
        getCityList(true, new ResultCallback<List<ChooseCity>>() {
            @Override
            public void onResult(List<ChooseCity> result) {
                super.onResult(result);
                // The result reaches this check only after the cache and its server fallback have
                // both run. An empty list from the server therefore triggers one more fetch.
                if (result == null || result.size() <= 0) {
                    getCityListFromServer();
                }
            }
        });
        getCityVersion();
    }

    /**
     * 获取城市版本
     */
    private static void getCityVersion() {
        HttpShared.getCityVersion(new RespCallback<RespVersion>(RespVersion.class) {

            @Override
            public void onProcessSuccess(RespVersion result) {
                if (result != null && result.getVersion() != null) {
                    final String version = result.getVersion().getVersion();
                    // A changed version fetches the list; the version is saved only with its list.
                    if (isUpdateVersion(version)) {
                        getCityListFromServer(new ResultCallback<List<ChooseCity>>() {
                            @Override
                            public void onResult(List<ChooseCity> list) {
                                // setVersion runs inside the callback, before setCityList queues
                                // the cache write. As a result, the version can be stored before
                                // the list itself is saved.
                                setVersion(version);
                            }
                        });
                    }
                } else {
                    // A missing version refetches the list on every call and never stores a
                    // version.
                    getCityListFromServer();
                }
            }
        });
    }

    /**
     * 从网络获取城市列表
     */
    private static void getCityListFromServer() {
        getCityListFromServer(null);
    }

    /**
     * 从网络获取城市列表
     */
    private static void getCityListFromServer(final ResultCallback<List<ChooseCity>> listResultCallback) {
        HttpShared.getAreas(new RespCallback<RespAppAreas>(RespAppAreas.class) {

            @Override
            public void onProcessSuccess(RespAppAreas result) {
                // If the result or its list is null, the callback is never invoked. Callers
                // waiting on it then receive nothing.
                if (result != null && result.getAppAreaSimples() != null) {
                    if (listResultCallback != null) {
                        listResultCallback.onResult(result.getAppAreaSimples());
                    }
                    setCityList(result.getAppAreaSimples());
                }
            }
        });
    }

    /**
     * 初始化当前位置城市
     */
    public static void initLocationChooseCity(final LocationModel locationModel) {
        // Returns without touching any state when there is no district to match.
        if (locationModel == null || locationModel.getDistrict() == null) {
            return;
        }
        // The city is dropped when it equals the province. For example, province "P", city "P" and
        // district "D" give "PD", while province "P", city "C" and district "D" give "PCD".
        allAdress = locationModel.getProvince() + (locationModel.getCity().equals(locationModel.getProvince()) ? "" : locationModel.getCity()) + locationModel.getDistrict();
        getCityList(true, new ResultCallback<List<ChooseCity>>() {
            @Override
            public void onResult(List<ChooseCity> result) {
                super.onResult(result);
                // Compares the district with the names of the second-level entries under each
                // top-level entry. A hit updates locationChooseCity and saves the full address and
                // the city id on the cached user.
                for (int i = 0; i < result.size(); i++) {
                    ChooseCity province = result.get(i);
                    if (province.getChild() == null) {
                        continue;
                    }
                    for (int j = 0; j < province.getChild().size(); j++) {
                        ChooseCity city = province.getChild().get(j);
                        if (city != null && city.getName() != null && locationModel.getDistrict().equals(city.getName())) {
                            locationChooseCity = city;

                            User user = UserCache.getUser();
                            user.setLastCityName(allAdress);
                            user.setlastCityId(city.getId() + "");
                            UserCache.setUser(user);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取城市列表，自动判别缓存和网络
     */
    public static void getCityList(boolean haveAllArea, ResultCallback<List<ChooseCity>> listResultCallback) {
        // Each call starts a new AsyncTask, so concurrent calls read the cache independently.
        new GetCityList(haveAllArea, listResultCallback).execute();
    }

    /**
     * 获取城市列表线程
     */
    private static class GetCityList extends AsyncTask<Context, Integer, List<ChooseCity>> {
        private boolean haveAllArea;
        private ResultCallback<List<ChooseCity>> resultCallback;

        public GetCityList(boolean haveAllArea, ResultCallback<List<ChooseCity>> listResultCallback) {
            this.haveAllArea = haveAllArea;
            this.resultCallback = listResultCallback;
        }

        @Override
        protected List<ChooseCity> doInBackground(Context... params) {
            List<ChooseCity> cities = GsonUtil.strToList(getPreferenceUtil().get("citys"), new TypeToken<List<ChooseCity>>() {
            }.getType());
            // A null list from the parse returns null, and onPostExecute then turns to the server.
            if (cities == null || cities.size() < 0) {
                return null;
            }
            for (int i = 0; i < cities.size(); i++) {
                ChooseCity province = cities.get(i);
                // For example, a cached province with id 5 gains a first child with id 5 named "全"
                // plus the province name. Two provinces then become three top-level entries once
                // "全国" is prepended.
                if (haveAllArea) {
                    ChooseCity allProvince = new ChooseCity();
                    allProvince.setId(province.getId());
                    allProvince.setName("全" + province.getName());
                    province.getChild().add(0, allProvince);
                }
            }
            if (haveAllArea) {
                // The nationwide entry gets a name but no id.
                ChooseCity all = new ChooseCity();
                all.setName("全国");
                cities.add(0, all);
            }
            return cities;
        }

        @Override
        protected void onPostExecute(List<ChooseCity> chooseCities) {
            super.onPostExecute(chooseCities);
            // With haveAllArea, the prepended nationwide entry alone gives a size of 1, so a cache
            // with no provinces counts as missing. Without haveAllArea, a single cached entry also
            // forces a fetch.
            if (chooseCities == null || chooseCities.isEmpty() || chooseCities.size() == 1) {
                // The server list reaches the callback as received, without the synthetic "全"
                // entries.
                getCityListFromServer(resultCallback);
                return;
            }
            resultCallback.onResult(chooseCities);
        }
    }

    /**
     * 缓存城市列表
     */
    private static void setCityList(List<ChooseCity> chooseCities) {
        new SaveCity(chooseCities).execute();
    }

    private static class SaveCity extends AsyncTask<Context, Integer, List<ChooseCity>> {
        private List<ChooseCity> chooseCities;

        public SaveCity(List<ChooseCity> chooseCities) {
            this.chooseCities = chooseCities;
        }

        @Override
        protected List<ChooseCity> doInBackground(Context... params) {
            // Overwrites the whole cached list with GsonUtil's string form of the list, off the
            // calling thread.
            getPreferenceUtil().set("citys", GsonUtil.objectToString(chooseCities));
            return null;
        }
    }

    /**
     * 判断城市列表版本是否与缓存的不同
     */
    private static boolean isUpdateVersion(String version) {
        String lastVersion = getPreferenceUtil().get("cityVersion");
        // A stored "3" against a server "4" returns true, and so does a missing stored value. Only
        // an exact match returns false.
        if (TextUtils.isEmpty(lastVersion) || !lastVersion.equals(version)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存城市列表版本
     */
    private static void setVersion(String cityVersion) {
        getPreferenceUtil().set("cityVersion", cityVersion);
    }

    private static Byte[] lock = new Byte[0];

    /**
     * 获取缓存操作类
     */
    private static PreferenceUtil getPreferenceUtil() {
        // The store is created lazily and at most once under the lock. The check is repeated
        // inside the lock so that two threads do not both create it.
        if (mPreference == null) {
            synchronized (lock) {
                if (mPreference == null) {
                    mPreference = new PreferenceUtil(TAG);
                }
            }
        }
        return mPreference;
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        // Clearing the field makes the next getPreferenceUtil call build a fresh store.
        getPreferenceUtil().delete();
        mPreference = null;
    }
}
