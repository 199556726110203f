/*
 * Lists every customer service entry in the order getCustomerServiceList returns them, with no
 * sorting here. The loader is registered in init and restarted with forceLoad on every resume, so
 * data is fetched again in the background each time the fragment returns. Results go to the base
 * class adapter through setItemsToAdapter, and dataFinishedLoading is called after that. getViewId
 * chooses the list layout, and getDetailFragment supplies a new CustomerServiceDetailFragment.
 */
package com.veltera.networkdirectory.ui.customerservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.LoaderIds;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.ui.BaseListFragment;

import java.util.List;

public class CustomerServicesListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<CustomerService>> {

    @Override
    public void init(View subView) {
        // No bundle is passed; the loader needs no arguments.
        getLoaderManager().initLoader(LoaderIds.LOADER_ID_CUSTOMER_SERVICE_LIST, null, this);
    }

    @Override
    public void onResume() {
        // forceLoad is required because the anonymous AsyncTaskLoader does not start on its own.
        getLoaderManager().restartLoader(LoaderIds.LOADER_ID_CUSTOMER_SERVICE_LIST, null, this).forceLoad();
        super.onResume();
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_nd_item_list;
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.customer_service);
    }

    @Override
    public Loader<List<CustomerService>> onCreateLoader(int i, Bundle bundle) {
        return new AsyncTaskLoader<List<CustomerService>>(getActivity()) {


            @Override
            public List<CustomerService> loadInBackground() {
                // A new service is built for each load from the activity and the shared DAO
                // session.
                NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(getActivity(),
                        DataBaseSingelton.getInstance(getActivity()).getDaoSession());
                return networkDirectoryService.getCustomerServiceList();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<CustomerService>> dataLoader, List<CustomerService> customerServices) {
        // The value returned by setItemsToAdapter is not kept here.
        setItemsToAdapter(customerServices);
        dataFinishedLoading();
    }

    @Override
    public void onLoaderReset(Loader<List<CustomerService>> dataLoader) {

    }

    @Override
    public Fragment getDetailFragment() {
        // A new detail fragment is created on every call.
        return new CustomerServiceDetailFragment();
    }

}
