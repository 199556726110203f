/*
 * Shows one port. A restart with a bundle holding ITEM_ID_KEY loads the full port in the
 * background, and setPortDetails removes the old rows, sets the title and subtitle, then lists the
 * port's services. initLoader registers the loader without a bundle, so that first load returns
 * null and shows nothing.
 */
package com.veltera.networkdirectory.ui.port;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.model.generated.PortServiceOffice;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseDetailFragment;

import java.util.List;

public class PortDetailFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<Port> {

    @Override
    public void initLoader() {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_PORT_DETAIL, null, this);
    }

    @Override
    public void setDetailDataToGui(Bundle bundleWithItemId) {
        // The earlier loader is discarded and a new one is built with this bundle. forceLoad is
        // needed because the loader does not start by itself.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_PORT_DETAIL, bundleWithItemId, this).forceLoad();
    }

    @Override
    public Loader<Port> onCreateLoader(int id, final Bundle bundleWithItemId) {
        return new AsyncTaskLoader<Port>(getActivity()) {
            @Override
            public Port loadInBackground() {
                Port chosenPort = null;

                if (bundleWithItemId != null) {
                    long chosenId = bundleWithItemId.getLong(ITEM_ID_KEY, -1);
                    // -1 means the bundle had no id; then no query runs and null is returned.
                    if (chosenId != -1) {
                        NDItemDataBaseService itemDataBaseService = new NDItemDataBaseService(getActivity(), DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                        chosenPort = itemDataBaseService.getFullPort(chosenId);
                    }
                }

                return chosenPort;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Port> loader, Port port) {
        // The result can arrive after detaching, and the getString calls used for the rows need an
        // attached fragment.
        if (isAdded()) {
            setPortDetails(port);
        }
    }

    @Override
    public void onLoaderReset(Loader<Port> loader) {
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.ports);
    }

    public void setPortDetails(Port port) {
        // Removing the previous detail views
        removeDetailViews();

        if (port != null) {
            setDetailTitle(port.getPrimaryText());
            setDetailSubTitle(port.getSecondaryText());

            addService(port.getPortServiceOfficesList(), port);
        }
    }

    public void addService(List<PortServiceOffice> portServiceOfficesList, Port port) {
        // Each entry pairs a service with the office handling it at this port. The header is added
        // only for a non-empty list, and each entry goes to the base class overload with that
        // office id and the port.
        if (portServiceOfficesList != null && portServiceOfficesList.size() != 0) {
            addDetailHeader(getString(R.string.services));
            for (PortServiceOffice portServiceOffice : portServiceOfficesList) {
                addService(portServiceOffice.getService(), portServiceOffice.getOfficeId(), port);
            }
        }
    }
}
