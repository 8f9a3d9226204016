/*
 * Persists two pieces of index data as JSON strings in one preference store so they can be shown
 * again from cache. Each setter writes one key, and the matching getter parses it back into a new
 * wrapper object.
 */
package com.valletia.doctors.mobile.index;

import com.google.gson.reflect.TypeToken;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.health.bean.HealthInformation;
import com.valletia.doctors.mobile.health.bean.RespHealthInformation;
import com.valletia.doctors.mobile.index.adapter.AppDoctorPrivateBean;
import com.valletia.doctors.mobile.index.bean.NetworkTopicsAd;

import java.util.List;

public class IndexCache {
    private static PreferenceUtil userPreference;
    /**
     * An empty array used only as the monitor for lazy creation of the shared store.
     */
    private static Byte[] lock = new Byte[0];
    private static String cacheName = "indexCache";

    /**
     * Creates the store on first use; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    private static PreferenceUtil getPreferenceUtil(){
        if(userPreference==null){
            synchronized (lock){
                if(userPreference==null){
                    userPreference = new PreferenceUtil(cacheName);
                }
            }
        }

        return userPreference;
    }

    /**
     * Only the article list is stored under "resp", so the returned RespHealthInformation carries
     * that list and no other fields.
     */
    public static RespHealthInformation getHealthInformation(){
        RespHealthInformation respHealthInformation=new RespHealthInformation();
        List<HealthInformation> healthInformations=GsonUtil.strToList(getPreferenceUtil().get("resp"),new TypeToken<List<HealthInformation>>() {}.getType() );
        respHealthInformation.setAppNewLists(healthInformations);
        return respHealthInformation;
    }

    public static void setHealthInformation(RespHealthInformation respHealthInformation){
      getPreferenceUtil().set("resp", GsonUtil.objectToString(respHealthInformation.getAppNewLists()));
    }

    public static AppDoctorPrivateBean getAppDoctorPrivate() {
        AppDoctorPrivateBean appDoctorPrivateBean=new AppDoctorPrivateBean();
        String networkTopicsAds=getPreferenceUtil().get("networkTopicsAd");
        NetworkTopicsAd networkTopicsAd=GsonUtil.getGson().fromJson(networkTopicsAds,NetworkTopicsAd.class);
        appDoctorPrivateBean.setNetworkTopicsAd(networkTopicsAd);
        return appDoctorPrivateBean;
    }
    /**
     * Only the ad object is stored under "networkTopicsAd"; the getter rebuilds a fresh bean
     * holding just that ad.
     */
    public static void setAppDoctorPrivate(AppDoctorPrivateBean appDoctorPrivateBean){
        getPreferenceUtil().set("networkTopicsAd",GsonUtil.objectToString(appDoctorPrivateBean.getNetworkTopicsAd()));
    }
}
