/*
 * Keeps remembered accounts and their passwords as one JSON map under the preference key
 * AUTO_LOGIN, read and written through PrefsUtils. Passwords are Base64-encoded when saved and
 * decoded on read. saveAccount rewrites the whole map each time. getAccounts reverses the map's
 * key order, and getLastAccount returns the first of that list.
 */
package com.lanrenia.sdk.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStore {
	
	private static String loginKey = "AUTO_LOGIN";
	
	public static String getPassword(Context context, String account) {
		// An empty account name and an account with no entry both give "", so callers cannot tell
		// a missing password from an empty one.
		if (TextUtils.isEmpty(account))
			return "";

		String encodedPassword = loadAccounts(context).get(account);
		if (encodedPassword == null)
			return "";
		// Decodes with the platform default charset, matching the getBytes() call in saveAccount.
		return new String(Base64.decode(encodedPassword, Base64.NO_WRAP));
	}


    public static String getLastAccount(Context context) {
        // getAccounts is called twice here, so the stored JSON is read and parsed twice.
        if (getAccounts(context).size() > 0) {
            return getAccounts(context).get(0);
        }
        return "";
    }
	
	private static Map<String, String> loadAccounts(Context context) {
		Gson gson = new Gson();
		Map<String, String> data;

		String savedData = PrefsUtils.getStringOrEmpty(context, loginKey);
		// TextUtils.isEmpty also covers the null that getStringOrEmpty can return, so both cases
		// start from an empty map.
		if (TextUtils.isEmpty(savedData))
			data = new HashMap<String, String>();
		else
			data = gson.fromJson(savedData, new TypeToken<Map<String, String>>() {
			}.getType());

		return data;
	}
	

	public static List<String> getAccounts(Context context) {
		// The key set is copied into a new list before reversing, so the map is not changed; an
		// empty map gives an empty list.
		ArrayList<String> list = new ArrayList<String>(loadAccounts(context).keySet());
		Collections.reverse(list);
		return list;
	}
	

	public static void saveAccount(Context context, String account, String password) {
		Gson gson = new Gson();
		Map<String, String> data;
		
		String savedData = PrefsUtils.getStringOrEmpty(context, loginKey);
		if (TextUtils.isEmpty(savedData))
			data = new HashMap<String, String>();
		else
			data = gson.fromJson(savedData, new TypeToken<Map<String, String>>() {
			}.getType());
		
		// Removing first makes the put insert the account again, so a map that keeps insertion
		// order moves it to the end, which getAccounts then puts at the front.
		data.remove(account);
		data.put(account, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
		PrefsUtils.putString(context, loginKey, gson.toJson(data));
	}
}
