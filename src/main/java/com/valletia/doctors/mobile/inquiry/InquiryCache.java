/*
 * Keeps the current chat group's member list and its version string in two preference stores, and
 * refreshes them from the server only when the version changes. getPatientsFromCache first asks
 * HttpInquiry for the group's member version. If isPatientListExpire finds it missing or
 * different, it downloads the list, filters it, stores list and version, and passes the list on.
 * Otherwise it passes the stored list. clearInquiryCache deletes both stores.
 */
package com.valletia.doctors.mobile.inquiry;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.bean.MembersVersion;
import com.valletia.doctors.mobile.inquiry.bean.MyPatientBean;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.HxManager;

import java.util.List;

public class InquiryCache {

    private static PreferenceUtil userPreference;
    private static PreferenceUtil versionPreference;
    /**
     * Shared by both lazy getters; each store is created on its first access, with the null check
     * repeated inside the lock.
     */
    private static Byte[] lock = new Byte[0];
    private static String cacheName = "inquiryCache";
    private static String versionCacheName="PatientVersion";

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
    private static PreferenceUtil getVersionPreferenceUtil() {
        if (versionPreference == null) {
            synchronized (lock) {
                if (versionPreference == null) {
                    versionPreference = new PreferenceUtil(versionCacheName);
                }
            }
        }
        return versionPreference;
    }

    /**
     * Looks up by username first and only then by nickname, returning the remark of the first
     * match in the stored list. Returns "" when both are empty or nothing matches.
     */
    public static String getMemberRemarkName(String username, String imNickName) {
        List<AppImMember> patientList = getPatientList();

        if (!TextUtils.isEmpty(username)) {
            for (AppImMember appImMember : patientList) {
                String cacheUsername = appImMember.getUsername();
                if (cacheUsername.equals(username)) {
                    return appImMember.getMemberRemark();
                }
            }
        }
        if (!TextUtils.isEmpty(imNickName)) {
            for (AppImMember appImMember : patientList) {
                String imNickNameCache = appImMember.getNickname();
                if (imNickName.equals(imNickNameCache)) {
                    return appImMember.getMemberRemark();
                }
            }
        }
        return "";
    }

    public static List<AppImMember> getPatientList() {
        return GsonUtil.strToList(getPreferenceUtil().get("patientList"), new TypeToken<List<AppImMember>>() {
        }.getType());
    }

    public static void setPatientList(List<AppImMember> imMembers) {
        getPreferenceUtil().set("patientList", GsonUtil.objectToString(imMembers));
    }

    public static String getPatientListVersion() {
        // Paired with setPatientListVersion: the version is written through
        // GsonUtil.objectToString and read back by parsing it as a String with Gson, so both sides
        // must keep the same encoding.
        return GsonUtil.getGson().fromJson(getVersionPreferenceUtil().get("patientListVersion"), String.class);
    }

    public static void setPatientListVersion(String patientListVersion) {
        getVersionPreferenceUtil().set("patientListVersion", GsonUtil.objectToString(patientListVersion));
    }


    /**
     * 判断我的患者缓存版本是否过期
     */
    public static boolean isPatientListExpire(String patientListVersion) {
        // Returns true when no version is stored or it differs, e.g. stored "5" and server "6"
        // give true, and "5" and "5" give false. A null server version with a stored one also
        // gives true.
        String oldVersion = getPatientListVersion();
        if (oldVersion == null) {
            return true;
        } else if (!oldVersion.equals(patientListVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空咨询服务相关缓存
     */
    public static void clearInquiryCache() {
        // Only stores already created in this process are deleted; a store whose getter never ran
        // is left as it is.
        if (userPreference != null) {
            userPreference.delete();

        }
        if (versionPreference != null) {
            versionPreference.delete();
        }
    }

    public static void refreshPatients() {
        // Runs the version check and download with no callback, only to bring the stored list and
        // version up to date.
        getPatientsFromCache(null);
    }

    /**
     * 获取患者数据
     */
    public static void getPatientsFromCache(final SimpleRespCallback<List<AppImMember>> callback) {
        final String chatGroupId = HxManager.getInstance().getChatGroupId();
        // Without a group id no request is made; the empty or null id itself is passed to
        // onFailure.
        if (TextUtils.isEmpty(chatGroupId)) {
            if (callback != null) {
                callback.onFailure(chatGroupId);
            }
            return;
        }
        /**
         * 获取患者版本号
         */
        HttpInquiry.getPatientsVerion(chatGroupId, new RespCallback<MembersVersion>(MembersVersion.class) {
            @Override
            public void onProcessSuccess(MembersVersion data) {
                // data.getData() holds the version string. It is stored only after a successful
                // list download, so a failed download leaves the old version and the next call
                // tries again.
                final String patientListVersion = data.getData();
                if (isPatientListExpire(patientListVersion)) {
                    HttpInquiry.patientList(chatGroupId, new RespCallback<MyPatientBean>(MyPatientBean.class) {
                        @Override
                        public void onProcessSuccess(MyPatientBean data) {
                            if (data != null && data.getSuccess()) {
                                List<AppImMember> imMembers = data. getAppMemberGroup().getAppImMembers();
                                for (int i=0;i<imMembers.size();i++){
                                    // Removes members whose nickname equals the current user's
                                    // username, and those whose nickname is "邀请". i-- re-checks
                                    // the index after a removal because the next member shifts
                                    // into it, e.g. in [a, X, 邀请, b], removing X at 1 brings 邀请 to
                                    // 1, which is then removed too.
                                    if (UserCache.getUser().getAppImMember().getUsername().equals(imMembers.get(i).getNickname())
                                            ||"邀请".equals(imMembers.get(i).getNickname())){
                                        imMembers.remove(i);
                                        i--;
                                    }

                                }
                                setPatientList(imMembers);
                                setPatientListVersion(patientListVersion);
                                if (callback != null) {
                                    // Delivered after the list is filtered and stored, so entries
                                    // a caller adds to it (GroupActivity adds the doctor and the
                                    // invite tile) are not stored as patients.
                                    callback.onSuccess(imMembers);
                                }
                            } else {
                                // A null body or one whose getSuccess is false goes to onFailure,
                                // with the stored list and version unchanged.
                                if (callback != null) {
                                    callback.onFailure(data);
                                }
                            }
                        }

                        @Override
                        public void onProcessFailure(MyPatientBean data) {
                            super.onProcessFailure(data);
                            if (callback != null) {
                                callback.onFailure(data);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (callback != null) {
                                // onFinish reaches the caller only from this download; the
                                // stored-list branch and a failed version request call no
                                // onFinish.
                                callback.onFinish();
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSuccess(getPatientList());
                    }
                }
            }

            @Override
            public void onProcessFailure(MembersVersion data) {
                super.onProcessFailure(data);
                if (callback != null) {
                    callback.onFailure(data);
                }
            }
        });
    }


}
