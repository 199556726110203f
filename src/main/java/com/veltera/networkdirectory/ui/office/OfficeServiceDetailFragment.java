/*
 * Shows one service of an office, reached either from an office or from a port. A restart with a
 * bundle holding ITEM_ID_KEY and SERVICE_ID_KEY loads the full office in the background, while
 * onCreateLoader records the service id on the UI thread. setOfficeServiceDetails then removes the
 * old rows, adds the port and handling-office rows when the arguments mark a port, and looks up
 * the service by the recorded id to set the title and contacts. isOffice is assigned only in
 * getActionBarTitle, so the port rows depend on that method having run first; until then the field
 * is false.
 */
package com.veltera.networkdirectory.ui.office;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseDetailFragment;

public class OfficeServiceDetailFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<Office> {

    /**
     * SERVICE_ID_KEY is read from the load bundle; the other three keys are read from the fragment
     * arguments.
     */
    public static final String SERVICE_ID_KEY = "SERVICE_ID_KEY";
    public static final String SERVICE_TYPE_OFFICE = "SERVICE_TYPE_OFFICE";
    public static final String SERVICE_TYPE_PORT_NAME = "SERVICE_TYPE_PORT_NAME";
    public static final String SERVICE_TYPE_PORT_COUNTRY = "SERVICE_TYPE_PORT_COUNTRY";

    private long chosenServiceId;
    private boolean isOffice;

    @Override
    public void initLoader() {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_OFFICE_SERVICE, null, this);
    }

    @Override
    public void setDetailDataToGui(Bundle bundleWithItemId) {
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_OFFICE_SERVICE, bundleWithItemId, this).forceLoad();
    }

    @Override
    public Loader<Office> onCreateLoader(int id, final Bundle bundle) {
        // Set on the UI thread when the load is asked for, so an earlier load still running cannot
        // change it; setOfficeServiceDetails reads it.
        if (bundle != null) {
            // A null bundle, as passed by initLoader, leaves the previous service id in place.
            chosenServiceId = bundle.getLong(SERVICE_ID_KEY, -1);
        }
        return new AsyncTaskLoader<Office>(getActivity()) {
            @Override
            public Office loadInBackground() {
                Office chosenOffice = null;

                if (bundle != null) {
                    long chosenId = bundle.getLong(ITEM_ID_KEY, -1);
                    long serviceId = bundle.getLong(SERVICE_ID_KEY, -1);

                    // Both ids must be present; if either is missing the load yields null and
                    // nothing is shown.
                    if (chosenId != -1 && serviceId != -1) {
                        NDItemDataBaseService itemDataBaseService = new NDItemDataBaseService(getActivity(), DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                        chosenOffice = itemDataBaseService.getFullOffice(chosenId);
                    }
                }

                return chosenOffice;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Office> loader, Office office) {
        if (isAdded()) {
            setOfficeServiceDetails(office);
        }

    }

    @Override
    public void onLoaderReset(Loader<Office> loader) {
    }

    @Override
    public String getActionBarTitle() {
        // getArguments must be non-null here. The flag chooses the title and also decides, in
        // setOfficeServiceDetails, whether the port rows are added.
        isOffice = getArguments().getBoolean(SERVICE_TYPE_OFFICE);

        return isOffice ? getString(R.string.offices) : getString(R.string.ports);
    }

    public void setOfficeServiceDetails(Office office) {
        // Removing the previous detail views
        removeDetailViews();

        if (office != null) {
            String secondaryText = office.getSecondaryText();
            String address;
            // For example, primary "Harbour Office" with secondary "" gives "Harbour Office",
            // while secondary "Oslo" gives "Harbour Office, Oslo".
            if (secondaryText.equals("")) {
                address = office.getPrimaryText();
            } else {
                address = String.format("%s, %s", office.getPrimaryText(), secondaryText);
            }

            if (!isOffice) {
                Bundle args = getArguments();
                String portName = args.getString(SERVICE_TYPE_PORT_NAME);
                String portCountry = args.getString(SERVICE_TYPE_PORT_COUNTRY);
                addPlain(getString(R.string.port), String.format("%s, %s", portName, portCountry));
                // The handling office row gets the combined address and the office id.
                addOffice(getString(R.string.handling_office), address, office.getId());
            }

            // Find the chosen service
            for (Service service : office.getServiceList()) {
                // The first service whose id matches is used. If none matches, neither the title
                // nor the contacts are added.
                if(service.getId() == chosenServiceId){
                    addSpecialistPersons(service);

                    // Set the title of chosen service
                    setDetailTitle(service.getName());

                    break;
                }
            }
        }
    }

    public void addSpecialistPersons(Service service){
        // The contacts header is added only when the specialist list is non-empty; each person is
        // added with a null label.
        if(service != null && service.getSpecialistList().size() != 0){
            addDetailHeader(getString(R.string.contacts));
            for (Person person : service.getSpecialistList()) {
                addPerson(null, person);
            }
        }
    }
}
