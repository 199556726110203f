/*
 * Shared base for list screens. It inflates a list layout and waits for a subclass to fill an
 * NDItemAdapter. It filters that adapter from an action-bar search box and opens a detail fragment
 * for a tapped item. When the layout contains a detail container, the detail fragment is placed or
 * refreshed beside the list; otherwise the single-argument goToFragment is used. Subclasses call
 * setItemsToAdapter and then dataFinishedLoading once data is shown; only that call reapplies the
 * search, restores the scroll row and enables the menu. Scroll row, sort choice and search text
 * survive recreation through the saved-instance Bundle.
 */
package com.veltera.networkdirectory.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.flurry.android.FlurryAgent;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.NDItem;
import com.veltera.networkdirectory.ui.adapter.NDItemAdapter;
import com.veltera.networkdirectory.ui.contact.ContactDetailFragment;
import com.veltera.networkdirectory.ui.customerservice.CustomerServiceDetailFragment;
import com.veltera.networkdirectory.ui.office.OfficeDetailFragment;
import com.veltera.networkdirectory.ui.port.PortDetailFragment;
import com.veltera.networkdirectory.util.FlurryUtil;
import com.veltera.networkdirectory.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseListFragment extends BaseFragment
{
	
	/**
	 * Bundle keys that onSaveInstanceState writes and onActivityCreated reads back.
	 */
	private static final String VISIBLE_POSITION_IN_LIST = "VPIL";
	private static final String CHECKED_SUB_MENU = "CSM";
	private static final String SEARCH_INPUT_SAVED_STATE = "SISS";

	/**
	 * Current filter text; null until the user types or a saved value is restored, and
	 * searchTextChanged skips filtering while it is null.
	 */
	private String searchText;
	private MenuItem searchActionItem;
	private MenuItem sortActionItem;
	/**
	 * Checked sort entry: 0 for the first entry, 1 for the second, set by the listeners in
	 * setSortActionItem.
	 */
	private int checkedSubMenu;
	/**
	 * True when the layout holds R.id.layoutDetailFragment; goToFragment uses it to choose between
	 * the side pane and navigation.
	 */
	private boolean hasDetailView;

	private SearchView searchView;
	private ListView listViewNetworkDirectoryItem;
	private NDItemAdapter itemAdapter;

	/**
	 * First visible list row, captured on item click and on save, and reapplied by
	 * dataFinishedLoading.
	 */
	private int visiblePosition;
	
	private void itemClicked( NDItem selectedItem )
	{
        // Kept so the list can scroll back to this row the next time dataFinishedLoading runs.
        visiblePosition = listViewNetworkDirectoryItem.getFirstVisiblePosition();

		goToFragment( getDetailFragment(), selectedItem.getId());
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState )
	{
		// Inflated without a parent, so the container's layout params are not applied to the root
		// view.
		View view = inflater.inflate(getViewId(), null);
		listViewNetworkDirectoryItem = (ListView) view
				.findViewById( R.id.listViewNetworkDirectoryItem );

		initListener();

		// The menu stays hidden until dataFinishedLoading enables it, so search and sort items
		// appear only once the list has data.
		setHasOptionsMenu( false );

		hasDetailView = view.findViewById( R.id.layoutDetailFragment ) != null;
		if ( hasDetailView )
		{
			setScrollBarLeft();
		}

		// Init called to let sub classes init the fragment
		init( view );

		return view;
	}

	/**
	 * Returns view ID for base layout
	 * 
	 * @return
	 */
	public int getViewId()
	{
		return R.layout.fragment_nd_item_list;
	}
	
	@Override
	public void setActionBar()
	{
		ActionBar actionBar = getActionBar();
		actionBar.removeAllTabs();
		actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
	}
	
	/**
	 * Init called to let sub classes init the fragment
	 * 
	 * @param view
	 */
	public abstract void init(View view);

	/**
	 * returns the detail fragment for selected item in list
	 */
	public abstract Fragment getDetailFragment();

	/**
	 * setVerticalScrollbarPosition needs API level 11; the annotation marks this method for that
	 * level.
	 */
	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	private void setScrollBarLeft()
	{
		listViewNetworkDirectoryItem
				.setVerticalScrollbarPosition( View.SCROLLBAR_POSITION_LEFT );
	}

	private void initListener()
	{
		listViewNetworkDirectoryItem.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
			{
				// Clicks do nothing until setItemsToAdapter has created the adapter.
				if ( itemAdapter != null )
				{
					String flurryEvent = "";
					// The analytics event name depends on the concrete detail fragment type; a
					// type not listed here leaves it as the empty string.
					if ( getDetailFragment() instanceof CustomerServiceDetailFragment )
					{
						flurryEvent = FlurryUtil.EVENT_CUSTOMER_SERVICE_DETAIL;
					}
					else if ( getDetailFragment() instanceof OfficeDetailFragment )
					{
						flurryEvent = FlurryUtil.EVENT_OFFICE_DETAIL;
					}
					else if ( getDetailFragment() instanceof PortDetailFragment )
					{	
						flurryEvent = FlurryUtil.EVENT_PORT_DETAIL;
					}
					else if ( getDetailFragment() instanceof ContactDetailFragment )
					{	
						flurryEvent = FlurryUtil.EVENT_PERSON_DETAIL;
					}
						
					FlurryAgent.logEvent( flurryEvent );
					
					UIUtil.hideKeyboard( listViewNetworkDirectoryItem );
					NDItem selectedItem = itemAdapter.getItem( position );
					itemClicked( selectedItem );
				}
			}
		} );
	}

 /**
  *  when the call to update data to screen is finished for child views, this method need to be called.
  */
	protected void dataFinishedLoading()
	{
		// The adapter may just have been replaced, so the current search text is applied again.
		// Then the saved row is selected and the menu is enabled, which leads to
		// onCreateOptionsMenu.
		searchTextChanged();
		listViewNetworkDirectoryItem.setSelection( visiblePosition );
		setHasOptionsMenu( true );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		initActionItems( menu );
	}

	private void initActionItems( Menu actionMenu )
	{
		// The menu is rebuilt on each call, so it is cleared first to avoid duplicate items.
		actionMenu.clear();

		// **********************
		// ActionBar Search
		// **********************
		searchView = new SearchView( getActionBar().getThemedContext() );
		searchView.setOnCloseListener( new SearchView.OnCloseListener()
		{
			@Override
			public boolean onClose()
			{
				// Clearing the text keeps a closed search from being restored into a rebuilt menu.
				searchText = "";
				UIUtil.hideKeyboard(  searchView );
				return false;
			}
		} );
		
		searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit( String query )
			{
				// Both submit and every keystroke refilter; returning false leaves the
				// SearchView's default handling in place.
				searchText = query;
				searchTextChanged();
				UIUtil.hideKeyboard( searchView );
				return false;
			}

			@Override
			public boolean onQueryTextChange( String newText )
			{
				searchText = newText;
				searchTextChanged();
				return false;
			}
		} );

		// For a title "Offices" the hint becomes the search_for string, then " offices...".
		searchView.setQueryHint( String.format( "%s %s...", getString( R.string.search_for ),
				getActionBarTitle().toLowerCase(Locale.ENGLISH)));
		searchView.setOnSearchClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				UIUtil.hideKeyboard( searchView );
			}
		} );

		SearchView.SearchAutoComplete queryTextView = ( SearchView.SearchAutoComplete ) searchView
				.findViewById( R.id.abs__search_src_text );
		queryTextView.setHintTextColor( getResources()
				.getColor( R.color.light_grey ) );

		searchActionItem = actionMenu.add( getString( R.string.search ) );
		searchActionItem.setIcon( R.drawable.image_actionbar_search )
				.setActionView( searchView )
				.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

		setSearchIcon( searchView );

		// A restored, non-empty search is put back and submitted, and the box is expanded and
		// focused so the filtered state is visible.
		if ( searchText != null && !"".equals( searchText ) )
		{
			searchView.setQuery( searchText, true );
			searchView.setFocusable( true );
			searchView.setIconified( false );
			searchView.requestFocusFromTouch();
		}
	}

	/**
	 * Callers pass the menu and two entry labels; checkedSubMenu decides which entry starts
	 * checked, and any value other than 0 checks the second.
	 */
	public void setSortActionItem(Menu actionMenu, String firstMenuText, String secondMenuText)
	{
		// **********************
		// ActionBar Sort
		// **********************
		final SubMenu sortActionSubMenu = actionMenu.addSubMenu( getString( R.string.sort ));
		final MenuItem sortFirstSubMenu  = sortActionSubMenu.add( firstMenuText );
		final MenuItem sortSecondSubMenu = sortActionSubMenu.add( secondMenuText );

		if ( checkedSubMenu == 0 )
		{
			sortFirstSubMenu.setChecked( true );
		}
		else
		{
			sortSecondSubMenu.setChecked( true );
		}

		sortFirstSubMenu.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick( MenuItem item )
			{
				// Records the choice so it is saved and restored, then lets the subclass re-sort.
				checkedSubMenu = 0;
				firstSortItemClicked();
				sortSecondSubMenu.setChecked( true );
				sortFirstSubMenu.setChecked( false );
				return false;
			}
		} );

		sortSecondSubMenu.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick( MenuItem item )
			{
				checkedSubMenu = 1;
				secondSortItemClicked();
				sortFirstSubMenu.setChecked( true );
				sortSecondSubMenu.setChecked( false );
				return false;
			}
		} );

		// getItem on a submenu returns the item that opens it; that item gets the icon and the
		// visibility toggled by showSearchAction.
		sortActionItem = sortActionSubMenu.getItem();
		// Exclusive checkable group: at most one sort entry shows a check mark.
		sortActionSubMenu.setGroupCheckable( sortActionItem.getGroupId(), true, true );
		sortActionItem.setIcon( R.drawable.image_actionbar_sort )
				.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
	}

	private void setSearchIcon( SearchView searchView )
	{
		// The collapsed search button is looked up by the library's view id; if it is not found,
		// the default icon stays.
		ImageView imageViewSearch = ( ImageView ) searchView
				.findViewById( R.id.abs__search_button );
		if ( imageViewSearch != null )
		{
			imageViewSearch.setImageResource( R.drawable.image_actionbar_search );
		}
	}

	/**
	 * When a search is made, filtration in adapter is made.
	 */
	public void searchTextChanged()
	{
		if ( itemAdapter != null && searchText != null )
		{
			// Locale.ENGLISH keeps lower-casing independent of the device locale; for example,
			// "Oslo" is filtered as "oslo".
			itemAdapter.getFilter().filter( searchText.toLowerCase(Locale.ENGLISH) );
		}
	}

	/**
	 * Swaps text in listitem, primary and secondary
	 */
	public void setMainTextDefault( boolean secondaryTextAsDefault )
	{
		if ( itemAdapter != null )
		{
			itemAdapter.setMainTextDefault( secondaryTextAsDefault );
		}
	}

	/**
	 * Refresh adapter so texts get replaced.
	 */
	public void refreshAdapter()
	{
		if ( itemAdapter != null )
		{
			itemAdapter.refreshItems();
		}
	}

	/**
	 * Copies the items into a new NDItem list, hands it to a fresh adapter that replaces any
	 * previous one, and returns the list to the caller.
	 */
	protected ArrayList<NDItem> setItemsToAdapter(final List<? extends NDItem> itemList)
	{
		ArrayList<NDItem> ndItemList = new ArrayList<>( itemList );
		itemAdapter = new NDItemAdapter( getActivity(), ndItemList );

		listViewNetworkDirectoryItem.setAdapter( itemAdapter );
		return ndItemList;
	}

	public void goToFragment( Fragment fragment, Long itemId )
	{
		// Arguments are set before either path uses the fragment; in two-pane mode
		// updateDetailView reads them again to refresh an existing detail fragment.
		Bundle bundleWithId = getBundleWithId( itemId );
		fragment.setArguments( bundleWithId );

		if ( hasDetailView )
		{
			updateDetailView( fragment );
		}
		else
		{
			goToFragment( fragment );
		}
	}

	protected void updateDetailView( Fragment fragment )
	{
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		// Detail fragments are tagged with their class name, so a type already in the pane is
		// found again. It is refreshed in place from the new arguments, and the passed instance is
		// used only for its arguments.
		Fragment fragmentToView = fragmentManager.findFragmentByTag( fragment.getClass().getName() );
		if ( fragmentToView == null )
		{
			fragmentToView = fragment;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace( R.id.layoutDetailFragment, fragmentToView,
					fragment.getClass().getName() ).commit();
		}
		else
		{
			// The cast requires every detail fragment tagged this way to extend
			// BaseDetailFragment.
			BaseDetailFragment baseDetailFragment = ( BaseDetailFragment ) fragmentToView;
			baseDetailFragment.setDetailDataToGui( fragment.getArguments() );
		}

	}

	/**
	 * Shows or hides search and sort together and always collapses the search view; does nothing
	 * before the menu exists.
	 */
	protected void showSearchAction( boolean visible )
	{
		if ( searchActionItem != null )
		{
			searchActionItem.setVisible( visible );
			searchActionItem.collapseActionView();

			if ( sortActionItem != null )
			{
				sortActionItem.setVisible( visible );
			}
		}
	}
	
	/**
	 * Default no-op hooks, called from the sort entry listeners after checkedSubMenu is updated.
	 */
	public void firstSortItemClicked()
	{
		// Overridden by sub classes that support sorting
	}

	public void secondSortItemClicked() 
	{
		// Overridden by sub classes that support sorting
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		// Takes the row from the live list; if the view is gone, the last captured value is saved.
		if ( listViewNetworkDirectoryItem != null )
		{
			visiblePosition = listViewNetworkDirectoryItem.getFirstVisiblePosition();
		}
		outState.putInt( VISIBLE_POSITION_IN_LIST, visiblePosition );
		outState.putInt( CHECKED_SUB_MENU, checkedSubMenu );
		outState.putString( SEARCH_INPUT_SAVED_STATE, searchText );
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		if ( savedInstanceState != null
				&& savedInstanceState.containsKey( VISIBLE_POSITION_IN_LIST ) )
		{
			visiblePosition = savedInstanceState.getInt( VISIBLE_POSITION_IN_LIST );
		}

		if ( savedInstanceState != null && savedInstanceState.containsKey( CHECKED_SUB_MENU ) )
		{
			checkedSubMenu = savedInstanceState.getInt( CHECKED_SUB_MENU );
		}

		if ( savedInstanceState != null && savedInstanceState.containsKey( SEARCH_INPUT_SAVED_STATE ) )
		{
			searchText = savedInstanceState.getString( SEARCH_INPUT_SAVED_STATE );
		}
		// Applies the restored text; if no adapter exists yet this does nothing, and
		// dataFinishedLoading applies it later.
		searchTextChanged();
		super.onActivityCreated( savedInstanceState );
	}

}
