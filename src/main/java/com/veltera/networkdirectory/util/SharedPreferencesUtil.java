package com.veltera.networkdirectory.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SharedPreferencesUtil {
	
	
	private static final String PREFERENCE_FILE = "preference";
	private static final String USER_DECLINE_DATE_KEY = "USER_DECLINE_DATE_KEY";
	
	private SharedPreferences settings;
	

	public SharedPreferencesUtil (Context context) {
		settings = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
	}
	
	public void storeUserDeclineUpdateDate() {
		// Store the timestamp
		SharedPreferences.Editor editor = settings.edit();
	    editor.putLong(USER_DECLINE_DATE_KEY, System.currentTimeMillis());
	    // commit writes synchronously and blocks the caller until the data is on disk.
	    editor.commit();
	}
	
	
	public Date getUserDeclineUpdateDate() {
		// -1 marks "never declined". A value actually stored at epoch minus 1 ms would be read as
		// absent too.
		Long declineDateLong = settings.getLong(USER_DECLINE_DATE_KEY, -1);
		Date declineDate = null;
		if(declineDateLong != -1) {
			declineDate = new Date(declineDateLong);
		}
		return declineDate;
	}

}
