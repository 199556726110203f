package com.veltera.networkdirectory.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIUtil {

	/**
	 * A large or extra large screen; these get the list with its detail beside it (layout-large).
	 */
	public static boolean isTablet(Context context) {
		// Only the size bits of screenLayout are kept; the other bits hold other layout flags.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size constants rise from small to extra large, so this takes both large and extra
		// large.
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static void hideKeyboard(View view) {
		// The view must not be null here, since its context is read first; the two-argument form
		// takes null.
		hideKeyboard(view.getContext(), view);
	}

	/**
	 * Hides the soft keyboard of the view's window; with no view there is no window to hide it from.
	 */
	public static void hideKeyboard(Context context, View view) {
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
