/*
 * Singleton that reads the name and number of each phone entry from the contacts provider and
 * caches the list. asyncLoadContacts reads on a background task with the context from setmContext,
 * stores the result on the main thread and then calls the listener. getContactsInfos returns the
 * cache, or reads synchronously on first use. Each entry gets a sort letter from the first pinyin
 * letter of its name.
 */
package com.valletia.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.valletia.doctors.mobile.index.contacts.bean.Contacts;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录; asyncLoadContacts 在后台读取, 读取完成后通知监听
 */
public class ContactsUtil {

	private static ContactsUtil instance;

	private Context mContext;

	private List<Contacts> contactsInfos;

	private OnLoadContactsListening mOnLoadContactsListening;

	public interface OnLoadContactsListening {
		void loadContactsFinished();
	}

	private ContactsUtil() {
	}

	public static synchronized ContactsUtil getInstance() {
		if (instance == null) {
			instance = new ContactsUtil();
		}
		return instance;
	}

	public void setmContext(Context context) {
		// Only the application context is kept, so the singleton does not hold an activity.
		this.mContext = context.getApplicationContext();
	}

	public void setmOnLoadContactsListening(OnLoadContactsListening listening) {
		this.mOnLoadContactsListening = listening;
	}

	/**
	 * 后台读取通讯录
	 */
	public void asyncLoadContacts() {
		// setmContext must run first, because doInBackground reads mContext.
		new AsyncTask<Void, Void, List<Contacts>>() {
			@Override
			protected List<Contacts> doInBackground(Void... params) {
				return readContacts(mContext);
			}

			@Override
			protected void onPostExecute(List<Contacts> contacts) {
				// The result replaces any list read earlier.
				contactsInfos = contacts;
				if (mOnLoadContactsListening != null) {
					mOnLoadContactsListening.loadContactsFinished();
				}
			}
		}.execute();
	}

	/**
	 * 通讯录联系人; 还未读取过时直接读取
	 */
	public List<Contacts> getContactsInfos(Context context) {
		if (contactsInfos == null) {
			contactsInfos = readContacts(context);
		}
		return contactsInfos;
	}

	private List<Contacts> readContacts(Context context) {
		List<Contacts> list = new ArrayList<Contacts>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		} catch (SecurityException e) {
			// Without contacts permission the query throws; the error is logged, cursor stays
			// null, and an empty list is returned below.
			LogUtil.e("ContactsUtil", e.getMessage());
		}
		if (cursor == null) {
			return list;
		}
		CharacterParser characterParser = CharacterParser.getInstance();
		while (cursor.moveToNext()) {
			Contacts contacts = new Contacts();
			String name = cursor.getString(0);
			contacts.setName(name);
			contacts.setNumber(cursor.getString(1));
			String pinyin = name == null ? "" : characterParser.getSelling(name);
			// Example: pinyin starting "zhang" gives "Z"; an empty name, or a first letter outside
			// A to Z such as a digit, gives "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			contacts.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
			list.add(contacts);
		}
		cursor.close();
		return list;
	}
}
