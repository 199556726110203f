/*
 * Shows one person's details in the detail pane, fetching the full record off the main thread.
 * initLoader registers the loader with no arguments, and setDetailDataToGui restarts it with a
 * bundle carrying the selected item id. onCreateLoader turns that bundle into a database lookup,
 * and onLoadFinished hands the result to setPersonDetails, which rebuilds the views. A missing
 * bundle or missing id yields a null person, which leaves the pane cleared.
 */
package com.veltera.networkdirectory.ui.contact;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseDetailFragment;

public class ContactDetailFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<Person> {
    @Override
    public void initLoader() {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_PERSON, null, this);
    }

    @Override
    public void setDetailDataToGui(Bundle bundleWithItemId) {
        // restartLoader drops the previous loader so the new bundle reaches onCreateLoader;
        // forceLoad is needed because the anonymous AsyncTaskLoader does not override
        // onStartLoading and would otherwise never run.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_PERSON, bundleWithItemId, this).forceLoad();
    }

    @Override
    public void onCreateOptionsMenu(Menu upMenu, MenuInflater inflater) {
        // Removes every item from the menu passed in, so this pane offers no options.
        upMenu.clear();
    }

    @Override
    public Loader<Person> onCreateLoader(int i, final Bundle bundleWithItemId) {
        return new AsyncTaskLoader<Person>(getActivity()) {
            @Override
            public Person loadInBackground() {
                Person person = null;
                if (bundleWithItemId != null) {

                    // -1 is the default when the key is absent and means no item was chosen, so no
                    // query is made.
                    long id = bundleWithItemId.getLong(ITEM_ID_KEY, -1);
                    if (id != -1) {

                        // A service is built for each load from the activity and the shared DAO
                        // session.
                        NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(getActivity(),
                                DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                        person = networkDirectoryService.getFullPerson(id);
                    }
                }
                return person;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Person> personLoader, Person person) {
        // The result arrives asynchronously; if the fragment is no longer attached, getString
        // would throw, so the update is skipped.
        if (isAdded()) {
            setPersonDetails(person);
        }
    }

    public void setPersonDetails(Person person) {
        // Old rows are cleared first so repeated loads do not stack views.
        removeDetailViews();
        if (person != null) {
            setDetailTitle(person.getPrimaryText());
            // The header appears when at least one number is non-empty; both numbers still go to
            // addTlf, so skipping an empty one is left to addTlf.
            if (hasPhone(person)) {
                addDetailHeader(getString(R.string.phone));
                addTlf(person.getPhone(), getString(R.string.phone_daytime));
                addTlf(person.getMobilePhone(), getString(R.string.phone_mobile));

            }
            addEmail(person.getEmail());
            addPlain(getString(R.string.title), person.getTitle());
        }
    }

    public boolean hasPhone(Person person) {
        // Null and "" both count as absent, e.g. phone "" with mobile "12345678" gives true.
        return (person.getPhone() != null && person.getPhone().length() != 0) || (person.getMobilePhone() != null && person.getMobilePhone().length() != 0);
    }


    @Override
    public void onLoaderReset(Loader<Person> personLoader) {

    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.contacts);
    }
}
