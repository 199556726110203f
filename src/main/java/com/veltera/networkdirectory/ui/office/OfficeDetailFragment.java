/*
 * Shows the details of one office. A load that gets a bundle holding ITEM_ID_KEY reads the full
 * office from the database in the background. onLoadFinished then passes the result to
 * setOfficeDetails, which removes the earlier rows and rebuilds them with the base class helpers.
 * initLoader registers the loader without a bundle, so that first load yields null;
 * setDetailDataToGui restarts it with the chosen id.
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
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseDetailFragment;
import com.veltera.networkdirectory.ui.map.NDMapActivity;

import java.util.List;

public class OfficeDetailFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<Office> {

    @Override
    public void initLoader() {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_OFFICE, null, this);
    }

    @Override
    public void setDetailDataToGui(Bundle bundleWithItemId) {
        // restartLoader discards the earlier loader under this id and calls onCreateLoader again
        // with the new bundle. forceLoad is needed because this AsyncTaskLoader does not override
        // onStartLoading, so it would never start loading by itself.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_OFFICE, bundleWithItemId, this).forceLoad();
    }

    @Override
    public Loader<Office> onCreateLoader(int id, final Bundle bundleWithItemId) {
        return new AsyncTaskLoader<Office>(getActivity()) {
            @Override
            public Office loadInBackground() {
                Office chosenOffice = null;

                if (bundleWithItemId != null) {
                    // -1 marks a bundle without an id; in that case no query runs, null is
                    // returned and the detail area stays empty.
                    long chosenId = bundleWithItemId.getLong(ITEM_ID_KEY, -1);
                    if (chosenId != -1) {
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
        // The load can finish after the fragment is detached, and the getString calls in
        // setOfficeDetails need an attached fragment.
        if (isAdded()) {
            setOfficeDetails(office);
        }
    }

    @Override
    public void onLoaderReset(Loader<Office> loader) {
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.offices);
    }

    public void setOfficeDetails(Office office) {
        // Removing the previous detail views
        removeDetailViews();

        if (office != null) {
            setDetailTitle(office.getPrimaryText());
            setDetailSubTitle(office.getSecondaryText());

            // The header and both numbers are added when at least one number is non-empty, so an
            // empty daytime phone with an after-hours number still shows the section.
            if (hasPhone(office)) {
                addDetailHeader(getString(R.string.phone));
                addTlf(office.getPhone(), getString(R.string.phone_daytime));
                addTlf(office.getPhoneAfterHours(), getString(R.string.phone_after_hour));
            }

            addPlain(getString(R.string.phone_opening_hours), office.getOfficeHours());

            addEmail(office.getEmail());

            if (office.getPerson() != null) {
                addPerson(getString(R.string.overal_responsible), office.getPerson());
            }

            addDetailHeader(getString(R.string.address));
            // Only the visiting address is given coordinates and the offices map mode; the postal
            // address gets null in that slot and no coordinates.
            addAddress(office.getVisitingAddress(), office.getVisitingAddress(), getString(R.string.address_visiting), office.getLatitude(), office.getLongitude(), NDMapActivity.MapMode.OFFICES);
            addAddress(office.getPostalAddress(), null, getString(R.string.address_postal));

            addService(office.getServiceList(), office.getId());
        }
    }

    public void addService(List<Service> serviceList, long officeId) {
        // The services header appears only for a non-null list with at least one entry; each
        // service goes to the base class overload together with the office id.
        if (serviceList != null && serviceList.size() != 0) {
            addDetailHeader(getString(R.string.services));
            for (Service service : serviceList) {
                addService(service, officeId);
            }
        }
    }

    public boolean hasPhone(Office office) {
        // Null and empty strings both count as having no phone.
        return ((office.getPhone() != null && office.getPhone().length() != 0) || (office.getPhoneAfterHours() != null && office.getPhoneAfterHours().length() != 0));
    }
}
