/*
 * Keeps the signed-in doctor's data in a preference store named userInfo and serves it as one
 * shared User. getUser builds the User from the stored keys on first use and keeps it in mUser.
 * setUser writes a User's fields back and clears mUser, so the next getUser reloads from storage.
 * deleteUser wipes the store and drops both cached objects. The phone, hospital, department, title
 * and invalid-mobile values live in the same store but outside User, and each has its own getter
 * and setter.
 */
package com.valletia.doctors.mobile.user;

import com.google.gson.reflect.TypeToken;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.List;

/**
 * 用户信息存储（获取、缓存）
 */
public class UserCache {

    /**
     * Volatile so that a User published inside the lock is seen by the unlocked null check in
     * getUser.
     */
    private static volatile User mUser;

    /**
     * Guards only the lazy creation of userPreference. Reads and writes of mUser lock on
     * UserCache.class instead.
     */
    private static Byte[] lock = new Byte[0];

    /**
     * Created on first use by getPreferenceUtil and set back to null by deleteUser, so the next
     * access makes a new instance.
     */
    private static volatile PreferenceUtil userPreference;

    private static String cacheName = "userInfo";

    /**
     * 获取登录标示
     *
     * @return
     */
    public static boolean getLoginFlag() {
        return getPreferenceUtil().get("isLogin", false);
    }

    /**
     * 设置登录标示
     *
     * @param loginFlag
     */
    public static void setLoginFlag(boolean loginFlag) {
        getPreferenceUtil().set("isLogin", loginFlag);
    }

    //总入口直接获取缓存数据
    public static User getUser() {
        if (mUser != null) {
            return mUser;
        }
        synchronized (UserCache.class) {
            if (mUser == null) {
                PreferenceUtil preferenceUtil = getPreferenceUtil();
                // The new instance is filled first and then published, so a thread passing the
                // unlocked check sees either null or the whole user.
                User user = new User();
                // The defaults match the User getters: 0 for counts and -1 for the register and
                // password states. The money fields are parsed from text with 0.0D passed as the
                // fallback, so a balance stored as "12.5" comes back as 12.5.
                user.setAcceptGiftNum(preferenceUtil.get("acceptGiftNum", 0));
                user.setAccessToken(preferenceUtil.get("accessToken"));
                user.setAppImMember(GsonUtil.getGson().fromJson(preferenceUtil.get("appImMember"), AppImMember.class));
                user.setBalance(NumberUtil.parse(preferenceUtil.get("balance"), 0.0D));
                user.setIsRegister(preferenceUtil.get("isRegister", -1));
                user.setHasPassword(preferenceUtil.get("hasPassword", -1));
                // The sn field is stored under the key doctorSn, not sn.
                user.setSn(preferenceUtil.get("doctorSn"));
                user.setMessageNumber(preferenceUtil.get("messageNumber", 0));
                user.setPatientNum(preferenceUtil.get("patientNum", 0));
                user.setQrCode(preferenceUtil.get("qrCode"));
                user.setSpareParams(preferenceUtil.get("spareParams"));
                user.setTodayGifuNum(preferenceUtil.get("todayGifuNum", 0));
                user.setTodayIncome(NumberUtil.parse(preferenceUtil.get("todayIncome"), 0.0D));
                user.setTodayPatientNum(preferenceUtil.get("todayPatientNum", 0));
                user.setOwnerGroupid(preferenceUtil.get("ownerGroupid"));
                // The ad list is stored as JSON text. A TypeToken supplies List<UserAds> because
                // the element type is not available at runtime.
                user.setAppAds(GsonUtil.strToList(preferenceUtil.get("appAds"), new TypeToken<List<UserAds>>() {
                }.getType()));
                mUser = user;
            }
        }
        return mUser;
    }

    //User对象保存到本地缓存中
    public static void setUser(User user) {
        // A null user is ignored, and both the store and the cached user stay as they were.
        if (user != null) {
            synchronized (UserCache.class) {
                // Clearing mUser first makes the next getUser rebuild the user from the values
                // written below. The passed object itself is not kept.
                mUser = null;
                PreferenceUtil preferenceUtil = getPreferenceUtil();
                // The values come through the defaulting getters, so unset counts are stored as 0,
                // unset states as -1 and an unset balance as "0.0", not as null.
                preferenceUtil.set("acceptGiftNum", user.getAcceptGiftNum().intValue());
                preferenceUtil.set("accessToken", user.getAccessToken());
                preferenceUtil.set("appImMember", GsonUtil.objectToString(user.getAppImMember()));
                preferenceUtil.set("balance", user.getBalance().toString());
                preferenceUtil.set("isRegister", user.getIsRegister().intValue());
                preferenceUtil.set("doctorSn", user.getSn());
                preferenceUtil.set("hasPassword", user.getHasPassword().intValue());
                preferenceUtil.set("messageNumber", user.getMessageNumber().intValue());
                preferenceUtil.set("patientNum", user.getPatientNum().intValue());
                preferenceUtil.set("qrCode", user.getQrCode());
                preferenceUtil.set("spareParams", user.getSpareParams());
                preferenceUtil.set("todayGifuNum", user.getTodayGifuNum().intValue());
                preferenceUtil.set("todayIncome", user.getTodayIncome().toString());
                preferenceUtil.set("todayPatientNum", user.getTodayPatientNum().intValue());
                preferenceUtil.set("appAds", GsonUtil.objectToString(user.getAppAds()));
                preferenceUtil.set("ownerGroupid", user.getOwnerGroupid());
            }
        }
    }

    /**
     * 获取本地用户信息
     *
     * @return
     */
    private static PreferenceUtil getPreferenceUtil() {
        if (userPreference == null) {
            synchronized (lock) {
                if (userPreference == null) {
                    userPreference = new PreferenceUtil(cacheName);
                }
            }
        }
        return userPreference;
    }

    public static void deleteUser() {
        PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.delete();
        // Both caches are dropped after the delete. The next call then creates a new
        // PreferenceUtil and rebuilds the user from whatever the store holds then.
        mUser = null;
        userPreference = null;
    }

    //存储手机号码
    public static void setPhone(String phone) {
        getPreferenceUtil().set("phone", phone);
    }

    public static String getPhone() {
        return getPreferenceUtil().get("phone");
    }

    //存储医院ID
    public static void setHospitalId(String HospitalId) {
        getPreferenceUtil().set("hospitalId", HospitalId);
    }

    public static String getHospitalId() {
        return getPreferenceUtil().get("hospitalId");
    }

    //存储科室ID
    public static void setDepartmentIds(String DepartmentId) {
        getPreferenceUtil().set("departmentIds", DepartmentId);
    }

    public static String getDepartmentIds() {
        return getPreferenceUtil().get("departmentIds");
    }

    //存储职称ID
    public static void setDoctorTitleId(String DoctorTitleId) {
        getPreferenceUtil().set("doctorTitleId", DoctorTitleId);
    }

    public static String getDoctorTitleId() {
        return getPreferenceUtil().get("doctorTitleId");
    }

    //存储无效手机号码
    public static void setInvalidMobiles(String invalidMobiles) {
        getPreferenceUtil().set("invalidMobiles", invalidMobiles);

    }

    public static String getInvalidMobiles() {
        return getPreferenceUtil().get("invalidMobiles");
    }
}
