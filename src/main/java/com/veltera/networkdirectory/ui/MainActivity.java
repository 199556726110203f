/*
 * Sets up the main screen as a sliding-menu host, with SlideMenuFragment in the behind view, and
 * checks in the background on each resume whether the stored network directory must be downloaded.
 * onCreate applies a theme before super.onCreate, then wires the menu, the action bar and the
 * status loader. onLoadFinished opens DownloadNetworkDirectoryActivity whenever the loader's
 * result is not IS_UP_TO_DATE. The back key and the home button both drive the sliding menu, and a
 * Flurry session is opened in onStart and ended in onStop.
 */
package com.veltera.networkdirectory.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.StoredDataStatusEnum;
import com.veltera.networkdirectory.model.generated.SystemVersions;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.service.webservice.NDWebService;
import com.veltera.networkdirectory.util.SharedPreferencesUtil;
import com.veltera.networkdirectory.util.UIUtil;

import java.util.Date;

public class MainActivity extends SlidingFragmentActivity implements
		LoaderManager.LoaderCallbacks<StoredDataStatusEnum> {

	/**
	 * Bundle key recording whether the sliding menu was open when state was saved;
	 * onSaveInstanceState writes it and startApplication reads it.
	 */
	private static final String IS_MENU_SHOWN = "IMS";

	/**
	 * Looked up by id from the behind layout, so it exists only after setBehindContentView has
	 * inflated that layout.
	 */
	private SlideMenuFragment fragmentSlideMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies to the views and action
		// bar created from then on.
		setActionBarTextTheme();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		startApplication(savedInstanceState);
	}

	/**
	 * On a fresh start, the first menu item is activated and the menu is toggled. On recreation,
	 * the menu is toggled only if the saved flag says it was open, which brings back its earlier
	 * visibility.
	 */
	private void startApplication(Bundle savedInstanceState) {
		boolean isRecreating = false;

		setBehindContentView(R.layout.fragment_wrapper_menu);
		setSlideMenuProperties();
		setActionBarProperties();

		// onResume restarts this same loader id and forces a load, so the stored-data check runs
		// again on every resume, not only once.
		getSupportLoaderManager().initLoader(LoaderIds.LOADER_ID_MAIN_ACTIVITY, null, this);

		if (savedInstanceState != null) {
			isRecreating = true;
		}

		// Found by id in the behind view inflated above; setFirstActivePosition below depends on
		// it being non-null.
		fragmentSlideMenu = (SlideMenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragmentSlideMenu);

		if (!isRecreating) {
			fragmentSlideMenu.setFirstActivePosition();
			toggleMenu();
		} else {
			if (savedInstanceState.getBoolean(IS_MENU_SHOWN)) {
				toggleMenu();
			}
		}
	}

	private void toggleMenu() {
		// Toggle the menu after a short delay
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				toggle();

			}
		}, 500);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// isBehindShowing is true while the menu is open, and that value decides whether the menu
		// is reopened after recreation.
		outState.putBoolean(IS_MENU_SHOWN, getSlidingMenu().isBehindShowing());

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	protected void onResume() {
		// restartLoader drops any earlier result. forceLoad is needed because the anonymous
		// AsyncTaskLoader does not start loading by itself.
		getSupportLoaderManager().restartLoader(LoaderIds.LOADER_ID_MAIN_ACTIVITY, null, this).forceLoad();
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;

		// With an empty fragment back stack, back finishes the activity if the menu is open and
		// opens the menu if it is closed. With entries on the stack, the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& getSlidingMenu().isBehindShowing()) {
				finish();
				return handled;
			} else if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& !getSlidingMenu().isBehindShowing()) {
				toggle();
				return handled;
			}
		}
		handled = super.onKeyUp(keyCode, event);

		return handled;
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	private void setSlideMenuProperties() {
		SlidingMenu slidingMenu = getSlidingMenu();

		// Full-screen touch mode lets a swipe anywhere open the menu; fragments can change it
		// through setTouchModeForSlideMenu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindWidthRes(R.dimen.actionbar_home_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				// The keyboard is hidden whenever the menu opens or closes, so it never covers the
				// menu or the content.
				UIUtil.hideKeyboard(MainActivity.this.getBaseContext(), null);
			}
		});

		slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				UIUtil.hideKeyboard(MainActivity.this.getBaseContext(), null);
			}
		});
	}

	/**
	 * E.g. if google maps, to not scroll the map in the view pager instead of
	 * the SlideMenu. This utility class allows you to set the touch mode from
	 * the fragment.
	 * 
	 * @param touchMode
	 *            The touch Mode
	 */
	public void setTouchModeForSlideMenu(int touchMode) {
		SlidingMenu slidingMenu = getSlidingMenu();

		slidingMenu.setTouchModeAbove(touchMode);
	}

	private void setActionBarProperties() {
		// Shows the home button; onOptionsItemSelected turns its press into a menu toggle.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public Loader<StoredDataStatusEnum> onCreateLoader(int id, Bundle args) {
		return new AsyncTaskLoader<StoredDataStatusEnum>(this) {

			@Override
			public StoredDataStatusEnum loadInBackground() {
				Context appContext = getApplicationContext();
				NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(
						appContext, DataBaseSingelton.getInstance(appContext)
								.getDaoSession());
				StoredDataStatusEnum storedDataStatus;

				boolean hasDownloadedNetworkDirectory = networkDirectoryService
						.hasStoredData();

				if (!hasDownloadedNetworkDirectory) {
					storedDataStatus = StoredDataStatusEnum.HAS_NO_DATA;
				} else {
					NDWebService ndWebService = new NDWebService();

					// A network call, allowed here because loadInBackground is not on the main
					// thread.
					int currentDbNumber = ndWebService.getCurrentDbNumber();

					if (currentDbNumber == -1) {
						// Issue occured
						storedDataStatus = StoredDataStatusEnum.IS_UP_TO_DATE;
					} else {
						SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
								getContext());

						boolean shouldPromptForNewUpdate = MainActivity
								.shouldPromptForNewUpdate(sharedPreferencesUtil
										.getUserDeclineUpdateDate());

						SystemVersions systemVersions = networkDirectoryService
								.getSystemVersion();
						int currentDbVersion = systemVersions
								.getDataBaseVersion();

						if (shouldPromptForNewUpdate) {
							if (currentDbVersion < currentDbNumber) {
								storedDataStatus = StoredDataStatusEnum.HAS_OLD_DATA;
							} else {
								storedDataStatus = StoredDataStatusEnum.IS_UP_TO_DATE;
							}
						} else {
							storedDataStatus = StoredDataStatusEnum.IS_UP_TO_DATE;
						}
					}
				}
				return storedDataStatus;
			}
		};
	}

	/**
	 * Checks whether the user should be asked again about a network directory
	 * update.
	 * 
	 * @param lastTimePrompt
	 *            When the user last declined an update, or null if never
	 * @return true if there was no earlier prompt or it is more than 24 hours
	 *         ago
	 */
	public static boolean shouldPromptForNewUpdate(Date lastTimePrompt) {
		// Whole hours are counted with integer division, so a prompt is allowed again from 24 full
		// hours on.
		boolean shouldPrompt = false;

		if (lastTimePrompt == null) {
			shouldPrompt = true;
		} else {
			// Difference in hours between now and the last prompt
			long hoursSinceLastPrompt = (System.currentTimeMillis() - lastTimePrompt
					.getTime()) / 3600000L;

			// 24 hours
			if (hoursSinceLastPrompt >= 24) {
				shouldPrompt = true;
			}
		}

		return shouldPrompt;
	}

	@Override
	public void onLoadFinished(Loader<StoredDataStatusEnum> loader,
			StoredDataStatusEnum storedDataStatus) {

		if (storedDataStatus != StoredDataStatusEnum.IS_UP_TO_DATE) {
			// Offer the download; start it immediately if no ND is stored
			Intent downloadNDIntent = new Intent(this,
					DownloadNetworkDirectoryActivity.class);

			// HAS_NO_DATA starts the download at once, while HAS_OLD_DATA opens the same activity
			// without the flag.
			if (storedDataStatus == StoredDataStatusEnum.HAS_NO_DATA) {
				downloadNDIntent.putExtra(DownloadNetworkDirectoryActivity.DOWNLOAD_IMMEDIATE_KEY, true);
			}

			startActivity(downloadNDIntent);
		}
	}

	/**
	 * Nothing to release, because the result is not kept beyond onLoadFinished.
	 */
	@Override
	public void onLoaderReset(Loader<StoredDataStatusEnum> loader) {
	}

	/**
	 * Sets Action Bar Text Theme. White on tablets and landscape phones, black
	 * on portrait phones
	 */
	private void setActionBarTextTheme() {
		// Tablets and landscape phones get the white tab-text theme; only portrait phones get the
		// dark one.
		if (UIUtil.isTablet(this) || !(UIUtil.isPortrait(this))) {
			setTheme(R.style.AppTheme_WhiteTabText);
		} else {
			setTheme(R.style.AppTheme_DarkTabText);
		}
	}
}
