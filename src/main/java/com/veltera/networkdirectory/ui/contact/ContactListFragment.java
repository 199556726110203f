/*
 * Lists every contact sorted by primary text, reloading from the database in the background each
 * time the fragment resumes. Before sorting, each person is told whether to sort by first name
 * through the sortByFirstName flag. The flag survives recreation by being written in
 * onSaveInstanceState and read back in onActivityCreated. Loaded people go to the base class
 * adapter, and getDetailFragment supplies a new ContactDetailFragment for it.
 */
package com.veltera.networkdirectory.ui.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.NDItem;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseListFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<Person>> {

    /**
     * String.compareTo is case-sensitive, so "Zed" sorts before "anna" because uppercase letters
     * come first.
     */
    Comparator<Person> comparator = new Comparator<Person>() {
        @Override
        public int compare(Person lhs, Person rhs) {
            return lhs.getPrimaryText().compareTo(rhs.getPrimaryText());
        }
    };

    /**
     * Read on the loader's background thread inside loadInBackground; defaults to false.
     */
    private boolean sortByFirstName;
    private List<NDItem> personList;
    /**
     * Only used as the bundle key for sortByFirstName.
     */
    private static final String CONTACTS_MAIN_TEXT_DEFAULT = "CMT";


    @Override
    public void init(View subView) {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_PERSON_LIST, null, this);
    }

    @Override
    public void onResume() {
        // Restarting on every resume reloads the list each time the fragment returns; forceLoad is
        // required because the anonymous loader does not start itself.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_PERSON_LIST, null, this).forceLoad();
        super.onResume();
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.contacts);
    }

    @Override
    public Loader<List<Person>> onCreateLoader(int i, Bundle bundle) {
        return new AsyncTaskLoader<List<Person>>(getActivity()) {


            @Override
            public List<Person> loadInBackground() {
                NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(getActivity(),
                        DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                List<Person> personList = networkDirectoryService.getPersonList();
                for (Person person : personList) {
                    // The flag is applied to each person before the sort, since the comparator
                    // reads the primary text.
                    person.sortByFirstName(sortByFirstName);
                }
                Collections.sort(personList, comparator);
                return personList;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Person>> contactLoader, List<Person> personList) {
        // The list returned by setItemsToAdapter is kept in the field, separate from the loaded
        // parameter of the same name.
        this.personList = setItemsToAdapter(personList);
        dataFinishedLoading();
    }

    @Override
    public void onLoaderReset(Loader<List<Person>> contactLoader) {

    }

    @Override
    public Fragment getDetailFragment() {
        return new ContactDetailFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onActivityCreated reads.
        outState.putBoolean(CONTACTS_MAIN_TEXT_DEFAULT, sortByFirstName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On first creation there is no saved bundle, so the flag keeps its default false.
        if (savedInstanceState != null) {
            sortByFirstName = savedInstanceState.getBoolean(CONTACTS_MAIN_TEXT_DEFAULT);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
