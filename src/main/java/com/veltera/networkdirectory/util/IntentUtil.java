package com.veltera.networkdirectory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.veltera.networkdirectory.ui.map.NDMapActivity;

public class IntentUtil {
	
	public static final String INTENT_DATA_ID = "intentDataId";
	public static final String INTENT_DATA_TYPE = "intentDataType";
	public static final int RESULT_CODE_MAP = 1337;
	public static final int REQUEST_CODE_MAP = 1888;
	
	
	public static void call(FragmentActivity fragmentActivity,
			String phoneNumber) {
		// Parentheses are removed. For "(47) 123/456" the result is "47 123".
		String numberToCall = phoneNumber.replace("(", "").replace(")", "").trim();
		// Only the part before the first slash is dialled
		if(numberToCall.contains("/")) {
			int firstSlashAt = numberToCall.indexOf('/');
			numberToCall = numberToCall.substring(0, firstSlashAt);
		}
		String msisdn = "tel:" + numberToCall;
		Intent  intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(msisdn));
		fragmentActivity.startActivity(intent);
		
	}
	
	public static boolean hasPhoneCapabilities(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    boolean hasNoPhone = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	    return !hasNoPhone;
	}

	public static void sendMail(FragmentActivity fragmentActivity,
			String email) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		String[] to = {email};
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
	    fragmentActivity.startActivity(emailIntent);
	}

	public static void sendToMap(FragmentActivity fragmentActivity,
			double mapLatitude, double mapLongitude) {
		sendToMap(fragmentActivity, mapLatitude, mapLongitude, null);
	}
	
	public static void sendToMap(FragmentActivity fragmentActivity,
			double mapLatitude, double mapLongitude, String place) {
		// The coordinates appear twice: once as the centre with zoom 8, and again as the query so
		// a marker is placed. For example, 59.9 and 10.7 give "geo:59.9,10.7?z=8&q=59.9,10.7".
		String uri = "geo:" + mapLatitude + "," + mapLongitude + "?z=8&q=" + mapLatitude + "," + mapLongitude;
		if(place != null) {
			// Appended in brackets after the query coordinates so the label shows on the marker.
			uri += "(" + place + ")";
		}
		fragmentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	
	public static void sendToInternalMapShowingAllPoints(Fragment fragment) {
		// The -1 coordinates are placeholders only, because ALL mode never puts the coordinates
		// into the intent.
		sendToInternalMap(fragment, NDMapActivity.MapMode.ALL, -1, -1);
	}

	public static void sendToInternalMap(Fragment fragment, NDMapActivity.MapMode mapMode, double latitude, double longitude) {
		Intent intent = new Intent(fragment.getActivity(), NDMapActivity.class);
		// The mode name is sent as the intent action, and coordinates are sent only for
		// single-point modes.
		if(mapMode != NDMapActivity.MapMode.ALL) {
			intent.setAction(mapMode.name());
			intent.putExtra(NDMapActivity.MAP_LATITUDE, latitude);
			intent.putExtra(NDMapActivity.MAP_LONGITUDE, longitude);
		}
		
		// Started for a result so the fragment receives REQUEST_CODE_MAP back in onActivityResult.
		fragment.startActivityForResult(intent, REQUEST_CODE_MAP);
	}

}
