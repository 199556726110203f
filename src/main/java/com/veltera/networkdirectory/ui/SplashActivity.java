/*
 * Shows a splash layout for three seconds, then starts MainActivity and finishes itself. A static
 * flag, which is also saved in the instance state, skips the delay when the splash was already
 * shown.
 */
package com.veltera.networkdirectory.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.veltera.networkdirectory.R;

public class SplashActivity extends Activity {

	private final static String IS_SPLASH_SHOWN = "ISS";
	/**
	 * Static, so within one process the flag outlives this activity instance; after the first
	 * showing, later creations go straight to MainActivity.
	 */
	private static boolean isSplashShown;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);

		// A restored bundle overrides the static flag with the value saved before recreation.
		if (savedInstanceState != null) {
			isSplashShown = savedInstanceState.getBoolean(IS_SPLASH_SHOWN);
		}

		if (!isSplashShown) {
			isSplashShown = true;
			splashScreen(savedInstanceState);
		} else {
			goToNext();
		}
	}

	private void goToNext() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private void splashScreen(Bundle savedInstanceState) {
		handler = new Handler();
		// The 3000 ms delay keeps the splash on screen for three seconds before MainActivity
		// starts and the splash finishes; leaving the splash before then cancels it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				goToNext();
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending callback stops MainActivity from being started by a splash that has
		// already been destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(IS_SPLASH_SHOWN, isSplashShown);

		super.onSaveInstanceState(outState);
	}
}
