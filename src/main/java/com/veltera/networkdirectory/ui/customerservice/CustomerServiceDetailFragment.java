/*
 * Shows one customer service entry: title, subtitle, phone numbers, email and a map link.
 * setDetailDataToGui restarts the loader with a bundle holding the item id, and the loader fetches
 * the full record from the database on a background thread. onLoadFinished passes the result to
 * setCustomerServiceDetails only while the fragment is attached. That method clears earlier views,
 * then adds sections: phones and email are shown only when hasPhone finds a non-empty number, and
 * the map row only when the entry has a location. A null result, from a missing bundle or id,
 * leaves the pane empty.
 */
package com.veltera.networkdirectory.ui.customerservice;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseDetailFragment;
import com.veltera.networkdirectory.ui.map.NDMapActivity;

public class CustomerServiceDetailFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<CustomerService> {


    @Override
    public void initLoader() {
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_CUSTOMER_SERVICE, null, this);
    }

    @Override
    public void setDetailDataToGui(Bundle bundleWithItemId) {
        // forceLoad is needed because the anonymous loader never starts loading by itself.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_CUSTOMER_SERVICE, bundleWithItemId, this).forceLoad();
    }

    @Override
    public Loader<CustomerService> onCreateLoader(int i, final Bundle bundleWithItemId) {
        return new AsyncTaskLoader<CustomerService>(getActivity()) {


            @Override
            public CustomerService loadInBackground() {
                CustomerService customerService = null;
                if (bundleWithItemId != null) {

                    // -1 is the default for a missing key; in that case no lookup runs and null is
                    // returned.
                    long id = bundleWithItemId.getLong(ITEM_ID_KEY, -1);
                    if (id != -1) {

                        NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(getActivity(),
                                DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                        customerService = networkDirectoryService.getFullCustomerService(id);
                    }
                }
                return customerService;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<CustomerService> customerServiceLoader, CustomerService customerService) {
        // Skips rendering when the fragment is detached, where getString would throw.
        if (isAdded()) {
            setCustomerServiceDetails(customerService);
        }
    }

    public void setCustomerServiceDetails(CustomerService customerService) {
        // Clearing first stops views from an earlier entry from staying on screen.
        removeDetailViews();
        if (customerService != null) {
            setDetailTitle(customerService.getPrimaryText());
            setDetailSubTitle(customerService.getSecondaryText());
            // Everything in this block, including the email, depends on a phone being present, so
            // an entry with an email but no phone shows no email.
            if (hasPhone(customerService)) {
                addDetailHeader(getString(R.string.phone));

                addTlf(customerService.getPhone(), getString(R.string.phone_daytime));
                // The extension gets the same daytime label as the main number.
                addTlf(customerService.getPhoneExt(), getString(R.string.phone_daytime));
                addTlf(customerService.getPhoneAfterHours(), getString(R.string.phone_after_hour));

                // All three after-hours numbers share one label.
                addTlf(customerService.getPhoneAfterHours2(), getString(R.string.phone_after_hour));

                addTlf(customerService.getPhoneAfterHours3(), getString(R.string.phone_after_hour));

                addTlf(customerService.getTollFreePhone(), getString(R.string.phone_toll_free));
                addEmail(customerService.getEmail());

            }
            // The coordinates and the CUSTOMER_SERVICES map mode go to addAddress, with the link
            // text as the first argument.
            if (customerService.hasLocation()) {
                addDetailHeader(getString(R.string.map));
                addAddress(getString(R.string.see_in_map), null, "", customerService.getLatitude(), customerService.getLongitude(), NDMapActivity.MapMode.CUSTOMER_SERVICES);
            }

        }
    }

    public boolean hasPhone(CustomerService customerService) {
        // True if any one of the six number fields is non-null and non-empty, e.g. only a
        // toll-free number "80012345" gives true.
        return (customerService.getPhone() != null && customerService.getPhone().length() != 0) ||
                (customerService.getPhoneExt() != null && customerService.getPhoneExt().length() != 0) ||
                (customerService.getPhoneAfterHours() != null && customerService.getPhoneAfterHours().length() != 0) ||
                (customerService.getPhoneAfterHours2() != null && customerService.getPhoneAfterHours2().length() != 0) ||
                (customerService.getPhoneAfterHours3() != null && customerService.getPhoneAfterHours3().length() != 0) ||
                (customerService.getTollFreePhone() != null && customerService.getTollFreePhone().length() != 0);
    }

    @Override
    public void onLoaderReset(Loader<CustomerService> customerServiceLoader) {

    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.customer_service);
    }
}
