/*
 * Lists all ports. A background loader reads the port list from the database, and onLoadFinished
 * fills the base class adapter and reports that loading has finished. Choosing an item uses a
 * PortDetailFragment. Two sort actions set isMainTextDefault; the flag is passed to
 * setMainTextDefault after each click and after each load, and saved across recreation.
 */
package com.veltera.networkdirectory.ui.port;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.flurry.android.FlurryAgent;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseListFragment;
import com.veltera.networkdirectory.util.FlurryUtil;

import java.util.List;

public class PortListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<Port>> {

    private static final String PORTS_MAIN_TEXT_DEFAULT = "PMT";

    /**
     * False after the first sort item is clicked, true after the second, and false by default.
     */
    private boolean isMainTextDefault;

    @Override
    public void init(View view) {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_PORT_LIST, null, this);
    }

    @Override
    public void onResume() {
        // Reloads the list on every resume. forceLoad is what starts the query, since this
        // AsyncTaskLoader does not start by itself.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_PORT_LIST, null, this).forceLoad();
        super.onResume();
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.ports);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adding the sort buttons
        setSortActionItem(menu, getString(R.string.sort_by_alphabet), getString(R.string.sort_by_country));
    }

    @Override
    public void firstSortItemClicked() {
        // Logs an analytics event, then switches the flag.
        FlurryAgent.logEvent(FlurryUtil.EVENT_SORT_PORTS_ALPHABETICALLY);
        isMainTextDefault = false;
        setMainTextDefault(isMainTextDefault);
    }

    @Override
    public void secondSortItemClicked() {
        FlurryAgent.logEvent(FlurryUtil.EVENT_SORT_PORTS_BY_COUNTRY);
        isMainTextDefault = true;
        setMainTextDefault(isMainTextDefault);
    }

    @Override
    public Loader<List<Port>> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<List<Port>>(getActivity()) {
            @Override
            public List<Port> loadInBackground() {
                NDItemDataBaseService itemDataBaseService = new NDItemDataBaseService(getActivity(), DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                return itemDataBaseService.getPortList();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Port>> loader, List<Port> data) {
        // Add data to adapter
        setItemsToAdapter(data);
        // Applied again after each load so the newly set items keep the mode chosen earlier.
        setMainTextDefault(isMainTextDefault);

        // Called only after the data and the mode are in place.
        dataFinishedLoading();
    }

    @Override
    public void onLoaderReset(Loader<List<Port>> loader) {
    }

    @Override
    public Fragment getDetailFragment() {
        return new PortDetailFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Kept in the saved state so the sort choice survives recreation; it is read back in
        // onActivityCreated.
        outState.putBoolean(PORTS_MAIN_TEXT_DEFAULT, isMainTextDefault);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onActivityCreated runs; without saved state the field keeps
            // its current value.
            isMainTextDefault = savedInstanceState.getBoolean(PORTS_MAIN_TEXT_DEFAULT);
        }

        super.onActivityCreated(savedInstanceState);
    }
}
