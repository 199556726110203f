/*
 * Builds and runs the sliding menu: a fixed list of four entries, each tied to a list fragment
 * class, plus a button that opens the map with all points. Choosing an entry clears the back stack
 * and detaches the current content fragment. It then attaches or adds the entry's fragment in the
 * main content area and toggles the menu. The selected index is kept in activePosition and saved
 * across recreation. A back-stack listener re-highlights the entry whose fragment is showing. A
 * map result coming back selects the customer service or office entry and opens a detail fragment
 * for the returned id.
 */
package com.veltera.networkdirectory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.ui.contact.ContactListFragment;
import com.veltera.networkdirectory.ui.customerservice.CustomerServiceDetailFragment;
import com.veltera.networkdirectory.ui.customerservice.CustomerServicesListFragment;
import com.veltera.networkdirectory.ui.map.NDMapActivity;
import com.veltera.networkdirectory.ui.office.OfficeDetailFragment;
import com.veltera.networkdirectory.ui.office.OfficeListFragment;
import com.veltera.networkdirectory.ui.port.PortListFragment;
import com.veltera.networkdirectory.util.FlurryUtil;
import com.veltera.networkdirectory.util.IntentUtil;

import java.util.ArrayList;

public class SlideMenuFragment extends BaseFragment {

	/**
	 * Bundle key under which activePosition is saved.
	 */
	private final String ACTIVE_POSITION = "ACTIVE_POSITION";
	/**
	 * Index into menuList of the selected entry, or -1 when none has been selected yet.
	 */
	private int activePosition = -1;

	private LayoutInflater inflater;
	private LinearLayout layoutMenuItemList;
	private ArrayList<SlideMenuItem> menuList;
	/**
	 * Refers to this fragment, for use inside listeners where this means the listener.
	 */
	private Fragment fragment;
	private SlidingFragmentActivity activity;
	private Button buttonShowMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		View view = inflater.inflate(R.layout.layout_menu, null);

		fragment = this;
		activity = (SlidingFragmentActivity) getActivity();

		layoutMenuItemList = (LinearLayout) view
				.findViewById(R.id.layoutMenuItemList);

		buttonShowMap = (Button) view.findViewById(R.id.buttonShowMap);
		buttonShowMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent(FlurryUtil.EVENT_MAP_GLOBAL);
				IntentUtil.sendToInternalMapShowingAllPoints(fragment);

			}
		});

		initMenuItems();

		// Each change to the back stack, for example after back is pressed, re-highlights the
		// entry whose fragment is now shown.
		getFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {

					@Override
					public void onBackStackChanged() {
						setActiveMenuItem();
					}
				});

		// Runs after initMenuItems, since the saved index is looked up in menuList.
		setStoredActivePosition(savedInstanceState);

		return view;
	}

	@Override
	public String getActionBarTitle() {
		// No title for the action bar
		return null;
	}

	/**
	 * Entries are built in a fixed order, and that order gives the indexes 0 to 3 used by
	 * setGivenActivePosition and onActivityResult. Each entry's row is appended to the layout in
	 * the same order.
	 */
	private void initMenuItems() {

		menuList = new ArrayList<SlideMenuItem>();

		menuList.add(new SlideMenuItem(R.string.customer_service,
				R.drawable.image_menu_customer_service,
				CustomerServicesListFragment.class, FlurryUtil.EVENT_CUSTOMER_SERVICE));
		menuList.add(new SlideMenuItem(R.string.offices,
				R.drawable.image_menu_offices, OfficeListFragment.class,
				FlurryUtil.EVENT_OFFICES));

		menuList.add(new SlideMenuItem(R.string.ports,
				R.drawable.image_menu_ports, PortListFragment.class, FlurryUtil.EVENT_PORTS));

		menuList.add(new SlideMenuItem(R.string.contacts,
				R.drawable.image_menu_persons, ContactListFragment.class,
				FlurryUtil.EVENT_PERSONS));

		for (SlideMenuItem menuItem : menuList) {
			layoutMenuItemList.addView(menuItem.getMenuItemView());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(ACTIVE_POSITION, activePosition);

		super.onSaveInstanceState(outState);
	}

	/**
	 * MainActivity calls this on a fresh start so that the first entry's fragment is shown.
	 */
	public void setFirstActivePosition() {
		setGivenActivePosition(0);
	}

	/**
	 * Sets the highlighting of the position (for first fragment) without
	 * actually redrawing the fragment
	 */
	public void setFirstActivePositionHighlighting() {
		menuList.get(0).setEnabled();
		disableRest(menuList.get(0));
	}

	/**
	 * The position must be a valid index into menuList; anything outside 0 to 3 throws
	 * IndexOutOfBoundsException. setActivePosition runs before the highlight is changed, and it
	 * also toggles the sliding menu.
	 */
	public void setGivenActivePosition(int position) {
		activePosition = position;
		setActivePosition(menuList.get(position));
		menuList.get(position).setEnabled();
		disableRest(menuList.get(position));
	}

	/**
	 * To set the active position when the slide menu is recreated
	 * 
	 * @param savedInstanceState
	 *            As the passed Bundle from onCreateView()
	 */
	public void setStoredActivePosition(Bundle savedInstanceState) {
		// Only the highlight and the index are restored; no fragment transaction is made here. A
		// saved value of -1 means nothing was selected, so nothing is highlighted.
		if (savedInstanceState != null) {
			activePosition = savedInstanceState.getInt(ACTIVE_POSITION, -1);
			if (activePosition != -1) {
				menuList.get(activePosition).setEnabled();
			}
		}
	}

	private void setActivePosition(SlideMenuItem slideMenuItemToSelect) {
		// Clear the back stack
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getFragmentManager().executePendingTransactions();

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		Fragment currentFragment = getFragmentManager().findFragmentById(
				R.id.layoutmainContent);

		// An already detached fragment is skipped, so detach is not applied to it twice.
		if (currentFragment != null && !currentFragment.isDetached()) {
			transaction.detach(currentFragment);
		}

		slideMenuItemToSelect.onSelected(transaction);
		// Committing with allowed state loss avoids an exception when this runs after state has
		// been saved. executePendingTransactions then makes the new fragment current before the
		// menu is toggled.
		transaction.commitAllowingStateLoss();

		getFragmentManager().executePendingTransactions();

		activity.toggle();
	}

	/**
	 * e.g. if back is pressed
	 */
	private void setActiveMenuItem() {
		// Goes through the entries in menu order and highlights the first whose fragment is added
		// and whose container view is found in the activity. Entries never shown have a null
		// fragment and are skipped.
		for (SlideMenuItem menuItem : menuList) {
			if (menuItem.fragment == null) {
				continue;
			}

			View fragmentView = getActivity().findViewById(
					menuItem.fragment.getId());

			if (fragmentView != null && menuItem.fragment.isAdded()) {
				menuItem.setEnabled();
				disableRest(menuItem);
				break;
			}
		}
	}

	/**
	 * Disable all the items except for the selected one
	 * 
	 * @param activeMenuItem
	 *            The active item
	 */
	private void disableRest(SlideMenuItem activeMenuItem) {
		// Entries whose fragment is still null are left unchanged, since they have never been
		// shown.
		for (SlideMenuItem menuItem : menuList) {
			if (menuItem.fragment != null && menuItem != activeMenuItem) {
				menuItem.setDisabled();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_CODE_MAP carries a map selection; the INTENT_DATA_TYPE extra is an index
		// into MapType.values(), so its order must match.
		if (resultCode == IntentUtil.RESULT_CODE_MAP) {
			// A missing extra falls back to index 0.
			NDMapActivity.MapType mapType = NDMapActivity.MapType.values()[data
					.getIntExtra(IntentUtil.INTENT_DATA_TYPE, 0)];

			Fragment fragment;
			int menuPosition = 0;

			// Customer services go to menu position 0, and every other map type goes to position 1
			// with an office detail. setGivenActivePosition runs first, so the matching entry is
			// highlighted and the back stack cleared before the detail fragment is opened. The id
			// defaults to -1 when the extra is missing.
			if (mapType == NDMapActivity.MapType.CUSTOMER_SERVICES) {
				FlurryAgent.logEvent(FlurryUtil.EVENT_CUSTOMER_SERVICE_DETAIL);
				fragment = new CustomerServiceDetailFragment();
			} else {
				FlurryAgent.logEvent(FlurryUtil.EVENT_OFFICE_DETAIL);
				fragment = new OfficeDetailFragment();
				menuPosition = 1;
			}

			setGivenActivePosition(menuPosition);
			Bundle bundle = getBundleWithId(data.getLongExtra(IntentUtil.INTENT_DATA_ID,
					-1));
			fragment.setArguments(bundle);

			goToFragment(fragment);
		}
	}

	/**
	 * One entry of the slide menu and the fragment it shows
	 */
	private class SlideMenuItem {
		private final String name;
		private boolean selected;
		private final int iconRes;
		private Class<? extends Fragment> classInQuestion;
		private Fragment fragment;
		private String flurryEvent;

		private View menuView;

		public SlideMenuItem(int nameId, int iconRes,
				Class<? extends Fragment> classInQuestion, String flurryEvent) {
			super();

			// getString and getActivity need the fragment to be attached, so items can only be
			// built while it is, as they are in onCreateView.
			name = getString(nameId);
			selected = false;
			this.iconRes = iconRes;
			this.classInQuestion = classInQuestion;
			this.flurryEvent = flurryEvent;

			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			// Looks up a fragment added earlier under its class-name tag, so that after recreation
			// the existing instance is reattached instead of a new one being added.
			fragment = fragmentManager.findFragmentByTag(classInQuestion
					.getName());
		}

		/**
		 * @param transaction
		 *            The transaction to attach or add the fragment in
		 */
		public void onSelected(FragmentTransaction transaction) {

			// When the activity is missing or finishing nothing is added, and the transaction then
			// holds only the earlier detach.
			if (activity != null && !activity.isFinishing()) {
				FlurryAgent.logEvent(flurryEvent);

				// An already added or detached fragment is reattached; otherwise a new one is
				// created and tagged with its class name, which the constructor uses to find it again.
				if (fragment != null && (fragment.isAdded() || fragment.isDetached())) {
					transaction.attach(fragment);
				} else {
					fragment = Fragment.instantiate(activity,
							classInQuestion.getName());

					transaction.add(R.id.layoutmainContent, fragment,
							classInQuestion.getName());
				}
			}
		}

		/**
		 * @return The row view of this item, inflated on first use
		 */
		public View getMenuItemView() {
			if (menuView == null) {
				menuView = inflater.inflate(R.layout.row_menu_item, null);
				View layoutSlideMenuItem = menuView
						.findViewById(R.id.layoutSlideMenuItem);
				layoutSlideMenuItem.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Pressing down shows the pressed color, and any other action restores the
						// normal highlight. Returning false lets the click listener still receive
						// the click.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							menuView.setBackgroundColor(getResources()
									.getColor(R.color.wss_dark_turquoise_blue));
						} else {
							highlight();
						}

						return false;
					}
				});
				layoutSlideMenuItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int i = 0;
						// The entry's index is found by matching names, so if two entries shared a
						// name the first one would win.
						for (SlideMenuItem item : menuList) {
							if (item.getName().equals(name)) {
								setGivenActivePosition(i);
								break;
							}

							i++;
						}

					}
				});
			}

			// Runs on every call, so the icon, title and highlight are refreshed even when the
			// view was already built.
			setMenuItemView();

			return menuView;
		}

		public String getName() {
			return name;
		}

		private void setMenuItemView() {
			ImageView icon = (ImageView) menuView.findViewById(R.id.row_icon);
			icon.setImageResource(iconRes);

			TextView title = (TextView) menuView.findViewById(R.id.row_title);
			title.setText(name);

			highlight();
		}

		/**
		 * A selected entry shows its bar on a dark blue background; an unselected one hides the
		 * bar, using INVISIBLE so it still takes up space, on the logo blue.
		 */
		private void highlight() {
			FrameLayout layoutMenuItemSelectedBar = (FrameLayout) menuView
					.findViewById(R.id.layoutMenuItemSelectedBar);
			layoutMenuItemSelectedBar
					.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

			menuView.setBackgroundColor(selected ? getResources().getColor(
					R.color.wss_dark_blue) : getResources().getColor(
					R.color.wss_logo_blue));
		}

		private void setDisabled() {
			selected = false;
			highlight();
		}

		private void setEnabled() {
			selected = true;
			highlight();
		}

	}
}
