/*
 * Persists three contact-related values in separate preference stores, each serialized as JSON
 * through GsonUtil: an address book of invitation statuses keyed by phone number, that address
 * book's version, and a growing list of invalid phone numbers. Each store is opened lazily on
 * first use under one shared lock. getAllContacts ties them together. It reads the device
 * contacts, tags those in the invalid list, and asks the server about the cached version. It then
 * replaces or reuses the cached map, applies matching statuses to the contacts and hands the list
 * to the callback.
 */
package com.valletia.doctors.mobile.index.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ContactsUtil;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.doctors.mobile.index.contacts.bean.Contacts;
import com.valletia.doctors.mobile.index.contacts.bean.HttpRespStatusBean;
import com.valletia.doctors.mobile.index.contacts.bean.PhoneInvitatedStatus;
import com.valletia.doctors.mobile.index.contacts.http.HttpImport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsCache {

    /**
     * Empty array used only as the monitor for the lazy getters; its contents are never read.
     */
    private static Byte[] lock = new Byte[]{};

    private static PreferenceUtil addressBookPreference;
    private static String addressBookCacheName = "addressBookCacheName";

    private static PreferenceUtil addressBookVersionPreference;
    private static String addressBookVersionCacheName = "addressBookVersionCacheName";

    private static PreferenceUtil invalidPhonesPreference;
    private static String invalidPhonesCacheName = "invalidPhonesCacheName";

    /**
     * The outer null test skips locking once the store exists, and the inner test keeps two racing
     * threads from both constructing it.
     */
    private static PreferenceUtil getAddressBookPreferenceUtil() {
        if (addressBookPreference == null) {
            synchronized (lock) {
                if (addressBookPreference == null) {
                    addressBookPreference = new PreferenceUtil(addressBookCacheName);
                }
            }
        }
        return addressBookPreference;
    }

    private static PreferenceUtil getInvalidPhonesPreferenceUtil() {
        if (invalidPhonesPreference == null) {
            synchronized (lock) {
                if (invalidPhonesPreference == null) {
                    invalidPhonesPreference = new PreferenceUtil(invalidPhonesCacheName);
                }
            }
        }
        return invalidPhonesPreference;
    }

    private static PreferenceUtil getAddressBookVersionPreferenceUtil() {
        if (addressBookVersionPreference == null) {
            synchronized (lock) {
                if (addressBookVersionPreference == null) {
                    addressBookVersionPreference = new PreferenceUtil(addressBookVersionCacheName);
                }
            }
        }
        return addressBookVersionPreference;
    }

    /**
     * Returns whatever GsonUtil.strToList yields for the stored JSON. Callers in this file treat a
     * null result as no invalid numbers.
     */
    public static List<String> getInvalidPhones() {
        return GsonUtil.strToList(getInvalidPhonesPreferenceUtil().get("invalidPhones"), new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Adds to the cached list rather than replacing it.
     */
    public static void setInvalidPhones(List<String> invalidPhones) {
        // Reads the stored list and appends the new entries without removing duplicates. Storing
        // [A] and then [A, B] persists [A, A, B].
        List<String> oldInvalidPhones = getInvalidPhones();
        if (oldInvalidPhones == null) {
            oldInvalidPhones = new ArrayList<>();
        }
        if (invalidPhones != null) {
            oldInvalidPhones.addAll(invalidPhones);
        }
        getInvalidPhonesPreferenceUtil().set("invalidPhones", GsonUtil.objectToString(oldInvalidPhones));
    }

    public static Map<String, PhoneInvitatedStatus> getAddressBook() {
        return GsonUtil.getGson().fromJson(getAddressBookPreferenceUtil().get("addressBook"), (new TypeToken<Map<String, PhoneInvitatedStatus>>() {
        }).getType());
    }

    public static void setAdressBook(Map<String, PhoneInvitatedStatus> resultMap) {
        getAddressBookPreferenceUtil().set("addressBook", GsonUtil.objectToString(resultMap));
    }

    public static void setAddressBookVersion(String addressBookVersion) {
        // The version is stored as a JSON string, so getAddressBookVersion decodes it with Gson
        // rather than returning the raw text.
        getAddressBookVersionPreferenceUtil().set("addressBookVersion", GsonUtil.objectToString(addressBookVersion));
    }

    public static String getAddressBookVersion() {
        String addressBookVersion = getAddressBookVersionPreferenceUtil().get("addressBookVersion");
        // Returns "0" when nothing is stored yet. getAllContacts passes this value to
        // Integer.parseInt as the version to check against.
        return (TextUtils.isEmpty(addressBookVersion) ? "0" : GsonUtil.getGson().fromJson(addressBookVersion, String.class));
    }


    public static boolean isAddressBookExpire(String newAddressBookVersion) {
        String oldVersion = getAddressBookVersion();
        // Any difference counts as expired, not only a higher version: a cached "3" against a
        // server "2" also returns true.
        if (oldVersion == null || !oldVersion.equals(newAddressBookVersion)) {  //有新版本
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes all three preference files, opening any not yet opened in this process.
     */
    public static void clearContactsCache() {
        getAddressBookPreferenceUtil().delete();
        getAddressBookVersionPreferenceUtil().delete();
        getInvalidPhonesPreferenceUtil().delete();
    }

    /**
     * 获取该手机中所有联系人的信息(检测邀请状态)
     */
    public static void getAllContacts(final SimpleRespCallback<List<Contacts>> callback, final Context context) {

        //1.读取手机通讯录并标记无效号码
        final List<Contacts> contacts = ContactsUtil.getInstance().getContactsInfos(context);


        // Each cached invalid number is compared with every contact number after spaces are
        // removed. A match stores the number on the contact and labels it 无效号码. The cost is the
        // invalid count times the contact count.
        final List<String> invalidMobilesList = getInvalidPhones();
        if (invalidMobilesList != null && !invalidMobilesList.isEmpty()) {
            for (int i = 0; i < invalidMobilesList.size(); i++) {
                for (int j = 0; j < contacts.size(); j++) {
                    Contacts contactItem = contacts.get(j);
                    String number = contactItem.getNumber();
                    if (number != null && number.replace(" ", "").equals(invalidMobilesList.get(i))) {
                        contactItem.setInvalidMobiles(invalidMobilesList.get(i));
                        contactItem.setText("无效号码");
                    }
                }
            }
        }

        //2.访问接口获取通讯录版本号
        HttpImport.checkAddressBook(Integer.parseInt(ContactsCache.getAddressBookVersion()), new RespCallback<HttpRespStatusBean>(HttpRespStatusBean.class) {
            @Override
            public void onProcessSuccess(HttpRespStatusBean result) {
                // When the response or its data is null, the callback is not invoked on this path.
                if (result != null && result.getData() != null) {
                    String version = result.getData().getVersion();

                    // The server map is kept only when the version differs from the cached one.
                    // Otherwise the locally stored map replaces it, so an unchanged version reads
                    // the address book from preferences.
                    Map<String, PhoneInvitatedStatus> addressBook = result.data.getResult();
                    //3. 与本地版本号对比（不一样的话，保存新的到本地）
                    if (isAddressBookExpire(version)) {
                        //4.保存到本地
                        setAdressBook(addressBook);
                        setAddressBookVersion(version);
                    } else {
                        addressBook = getAddressBook();
                    }

                    //5.更新联系人邀请状态
                    if (addressBook != null) {
                        // Each contact is compared with every map entry after removing spaces. A
                        // match overwrites canInvite and text, replacing a 无效号码 label from step 1
                        // if the number also appears in the map.
                        for (int i = 0; i < contacts.size(); i++) {
                            for (Map.Entry<String, PhoneInvitatedStatus> addressPair : addressBook.entrySet()) {
                                Contacts contactItem = contacts.get(i);
                                String number = contactItem.getNumber();
                                if (number != null && number.replace(" ", "").equals(addressPair.getKey())) {
                                    contactItem.setCanInvite(addressPair.getValue().getCanInvite());
                                    contactItem.setText(addressPair.getValue().getText());
                                }
                            }
                        }
                    }

                    //6.更新显示
                    if (callback != null) {
                        callback.onSuccess(contacts);
                    }
                }
            }

            @Override
            public void onProcessFailure(HttpRespStatusBean result) {
                super.onProcessFailure(result);
                // On failure the contacts still go to onSuccess, carrying only the invalid-number
                // marks from step 1 and no invitation statuses.
                callback.onSuccess(contacts);
            }
        });

    }

}
