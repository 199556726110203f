/*
 * Lists all offices. A background loader reads the office list from the database, and
 * onLoadFinished puts it into the base class adapter and signals that loading is done. Choosing an
 * item uses an OfficeDetailFragment. Two sort actions set isMainTextDefault, which is passed to
 * setMainTextDefault after each click and after each load, and is kept in the saved instance
 * state.
 */
package com.veltera.networkdirectory.ui.office;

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
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseListFragment;
import com.veltera.networkdirectory.util.FlurryUtil;

import java.util.List;

public class OfficeListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<Office>> {

    private static final String OFFICE_MAIN_TEXT_DEFAULT = "OFMT";

    /**
     * Set to false by the first sort item and to true by the second; it starts as false when there
     * is no saved state.
     */
    private boolean isMainTextDefault;

    @Override
    public void init(View view) {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_OFFICE_LIST, null, this);
    }

    @Override
    public void onResume() {
        // Reloads the list every time the fragment resumes. forceLoad starts the query because
        // this AsyncTaskLoader does not start loading on its own.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_OFFICE_LIST, null, this).forceLoad();
        super.onResume();
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.offices);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adding the sort buttons
        setSortActionItem(menu, getString(R.string.sort_by_alphabet), getString(R.string.sort_by_country));
    }

    @Override
    public void firstSortItemClicked() {
        // Logs an analytics event before the display flag changes.
        FlurryAgent.logEvent(FlurryUtil.EVENT_SORT_OFFICES_ALPHABETICALLY);
        isMainTextDefault = false;
        setMainTextDefault(isMainTextDefault);
    }

    @Override
    public void secondSortItemClicked() {
        FlurryAgent.logEvent(FlurryUtil.EVENT_SORT_OFFICES_BY_COUNTRY);
        isMainTextDefault = true;
        setMainTextDefault(isMainTextDefault);
    }

    @Override
    public Loader<List<Office>> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<List<Office>>(getActivity()) {
            @Override
            public List<Office> loadInBackground() {
                NDItemDataBaseService itemDataBaseService = new NDItemDataBaseService(getActivity(), DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                return itemDataBaseService.getOfficeList();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Office>> loader, List<Office> data) {
        setItemsToAdapter(data);
        // Applied again after every load so the new items follow the mode chosen earlier.
        setMainTextDefault(isMainTextDefault);

        // Called only after the adapter holds the data and the mode has been applied.
        dataFinishedLoading();
    }

    @Override
    public void onLoaderReset(Loader<List<Office>> loader) {
    }

    @Override
    public Fragment getDetailFragment() {
        return new OfficeDetailFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored so the sort choice outlives recreation of the fragment; it is read back in
        // onActivityCreated.
        outState.putBoolean(OFFICE_MAIN_TEXT_DEFAULT, isMainTextDefault);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onActivityCreated runs; without saved state the field keeps
            // its current value.
            isMainTextDefault = savedInstanceState.getBoolean(OFFICE_MAIN_TEXT_DEFAULT);
        }

        super.onActivityCreated(savedInstanceState);
    }
}
