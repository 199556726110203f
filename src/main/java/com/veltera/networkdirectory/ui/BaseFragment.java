/*
 * Base for the app's fragments. It logs lifecycle steps and, on every resume, applies the
 * subclass's action bar title from getActionBarTitle and then its setActionBar hook. It navigates
 * by swapping the main content container for a new fragment on the back stack. The helper casts
 * assume the host activity is a SherlockFragmentActivity, and a MainActivity for getMainActivity.
 */
package com.veltera.networkdirectory.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.veltera.networkdirectory.R;

/**
 * Base class for all the fragments used in Network Directory.
 */
public abstract class BaseFragment extends SherlockFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Log.d(getClass().getName(), "onCreate: " + getClass().getSimpleName());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(getClass().getName(), "onAttach: " + getClass().getSimpleName());
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        Log.d(getClass().getName(), "onDetach: " + getClass().getSimpleName());

        super.onDetach();
    }

    protected void goToFragment(Fragment fragment) {
        // The current fragment is detached, the new one fills R.id.layoutmainContent tagged with
        // its class name, and the back stack entry lets Back restore the previous screen.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // detach the current fragment
        transaction.detach(this);

        // replace the main content with the new fragment
        transaction.replace(R.id.layoutmainContent, fragment, fragment.getClass().getName());

        // add the FragmentTransaction to the backstack
        transaction.addToBackStack(null);
        // Allows navigation even after the activity has saved its state, at the cost that this
        // change can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();

        String actionBarTitle = getActionBarTitle();
        // A null title leaves the current action bar title unchanged.
        if (actionBarTitle != null) {
            getActionBar().setTitle(actionBarTitle);
        }

        setActionBar();
    }

    public ActionBar getActionBar() {
        return ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * itemId is unboxed by putLong, so passing null throws NullPointerException.
     */
    protected Bundle getBundleWithId(Long itemId) {
        Bundle bundle = new Bundle();
        bundle.putLong(BaseDetailFragment.ITEM_ID_KEY, itemId);
        return bundle;
    }

    /**
     * Empty by default; called after the title is set, so subclass overrides can adjust navigation
     * mode or tabs.
     */
    public void setActionBar() {
    }

    public abstract String getActionBarTitle();
}
