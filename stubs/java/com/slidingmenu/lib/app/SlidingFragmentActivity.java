/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (not served by any registry): an
 * ActionBarSherlock fragment activity whose window holds a SlidingMenu, with the content given to
 * setContentView above and the menu given to setBehindContentView behind it.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    /**
     * Whatever onCreate toggled, the activity starts with its content in view, as the library's own
     * activity does.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // There is no check that setBehindContentView was called, unlike the library, whose
        // activity throws IllegalStateException when no menu was set.
        super.onPostCreate(savedInstanceState);
        slidingMenu.showAbove();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        slidingMenu.setContent(view);
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu, params);
        }
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
