/*
 * Exercises each list reached from the main activity's slide menu, over the shipped export stored
 * in setUp. openList clicks a menu row and returns the fragment in the main content area, and the
 * later helpers read that fragment's list or detail views. rows and details turn views into their
 * visible texts, so the assertions compare what a user would read. search and sort drive the
 * action bar menu that the list fragment builds. Each click settles loaders and timed steps before
 * the next read. The last tests check the intents sent from detail rows and the tablet layout,
 * where the detail sits beside the list.
 */
package com.veltera.networkdirectory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.TestSupport;
import com.veltera.networkdirectory.model.NDItem;
import com.veltera.networkdirectory.ui.contact.ContactDetailFragment;
import com.veltera.networkdirectory.ui.customerservice.CustomerServiceDetailFragment;
import com.veltera.networkdirectory.ui.office.OfficeServiceDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Each list from the menu: it fills, search narrows it, sorting and its rows' details. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Child indexes of the menu rows in layoutMenuItemList, in the order the menu shows them.
     */
    private static final int CUSTOMER_SERVICES = 0;
    private static final int OFFICES = 1;
    private static final int PORTS = 2;
    private static final int CONTACTS = 3;

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        main = TestSupport.startMain().get();
    }

    private BaseListFragment openList(int menuRow) {
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.layoutMenuItemList);
        rows.getChildAt(menuRow).findViewById(R.id.layoutSlideMenuItem).performClick();
        // Settling lets the list's loader fill the adapter before the fragment is returned; the
        // cast fails if the row opened anything other than a list.
        TestSupport.settle();
        return (BaseListFragment) content();
    }

    private Fragment content() {
        // On a phone, clicking a row replaces the list in this container with a detail fragment,
        // which is why details and clickDetail read from here.
        return main.getSupportFragmentManager().findFragmentById(R.id.layoutmainContent);
    }

    private ListView listView() {
        return (ListView) main.findViewById(R.id.listViewNetworkDirectoryItem);
    }

    /** The rows as the list shows them: "A" for a letter divider, "name | second line" for an item. */
    private List<String> rows() {
        ListAdapter adapter = listView().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse, and its visible texts are joined, so
            // a divider reads as its single letter and an item as its two lines.
            rows.add(String.join(" | ", TestSupport.texts(adapter.getView(i, null, listView()))));
        }
        return rows;
    }

    private void clickRow(String primaryText) {
        ListAdapter adapter = listView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only an enabled row with the matching primary text is clicked, and the first such
            // row wins.
            if (primaryText.equals(((NDItem) adapter.getItem(i)).getPrimaryText()) && adapter.isEnabled(i)) {
                listView().performItemClick(null, i, i);
                TestSupport.settle();
                return;
            }
        }
        // The failure message lists the current rows so a mismatch can be seen.
        throw new AssertionError("No row " + primaryText + " in " + rows());
    }

    /** The action bar menu that the list builds, as ActionBarSherlock hands it over. */
    private MenuBuilder menu(BaseListFragment list) {
        // A fresh menu on each call, filled by the fragment; item 0 holds the search view and item
        // 1 the sort submenu, as search and sort index them.
        MenuBuilder menu = new MenuBuilder(main);
        list.onCreateOptionsMenu(menu, null);
        return menu;
    }

    private void search(BaseListFragment list, String query) {
        int before = listView().getAdapter().getCount();
        ((SearchView) menu(list).getItem(0).getActionView()).setQuery(query, false);
        // Idles the looper until the filtered count differs from the count before, or until 5 s
        // pass; a query that leaves the count unchanged simply waits out the deadline.
        long deadline = System.currentTimeMillis() + 5000;
        while (listView().getAdapter().getCount() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks a sort option (0 alphabetically, 1 by country); the check mark moves to it. */
    private void sort(BaseListFragment list, int option) {
        SubMenu sortOptions = menu(list).getItem(1).getSubMenu();
        ((MenuItemImpl) sortOptions.getItem(option)).invoke();
        TestSupport.settle();
        // With two options, 1 - option is the other one; e.g. picking 1 checks that 0 has lost its
        // check mark.
        assertTrue(sortOptions.getItem(option).isChecked());
        assertFalse(sortOptions.getItem(1 - option).isChecked());
    }

    private List<String> details() {
        return TestSupport.texts(content().getView());
    }

    private void clickDetail(String text) {
        ViewGroup details = (ViewGroup) content().getView().findViewById(R.id.layoutDetails);
        for (int i = 0; i < details.getChildCount(); i++) {
            if (TestSupport.texts(details.getChildAt(i)).contains(text)) {
                // performClick returns true only when a click listener ran, so the assertion also
                // checks that the row is clickable.
                assertTrue(details.getChildAt(i).performClick());
                TestSupport.settle();
                return;
            }
        }
        throw new AssertionError("No detail row " + text + " in " + details());
    }

    @Test
    public void customerServicesSearchAndDetail() {
        BaseListFragment list = openList(CUSTOMER_SERVICES);
        // All three names share the first letter, so a single "C" divider heads the list.
        assertEquals(List.of("C", "Customer service Denmark", "Customer service Norway", "Customer service Sweden"), rows());

        // The lowercase query still finds the capitalised name.
        search(list, "norw");
        assertEquals(List.of("Customer service Norway"), rows());

        clickRow("Customer service Norway");
        assertTrue(content() instanceof CustomerServiceDetailFragment);
        assertEquals(List.of("Customer service Norway", "PHONE", "+47 22 00 00 00", "DAYTIME", "+47 900 11 111", "AFTER HOURS",
                "800 12 345", "TOLL FREE", "E-MAIL", "cs.norway@example.com", "MAP", "See in map"), details());
    }

    @Test
    public void officesSortByCountryAndShowTheOverallResponsible() {
        BaseListFragment list = openList(OFFICES);
        assertEquals(List.of("A", "Aarhus office | Denmark", "G", "Gothenburg office | Sweden", "O", "Oslo office | Norway"), rows());

        // Sorting by country groups the offices under country initials instead of name initials;
        // sorting back puts the Sweden office at index 3, after "A", its row and "G".
        sort(list, 1);
        assertEquals(List.of("D", "Aarhus office | Denmark", "N", "Oslo office | Norway", "S", "Gothenburg office | Sweden"), rows());
        sort(list, 0);
        assertEquals("Gothenburg office | Sweden", rows().get(3));

        clickRow("Oslo office");
        assertEquals(List.of("Oslo office", " Norway", "PHONE", "+47 (22) 11 00 00/01", "DAYTIME", "+47 900 00 000", "AFTER HOURS",
                "OPENING HOURS", "08:00-16:00", "E-MAIL", "oslo@example.com", "OVERALL RESPONSIBLE", "Hansen Anna", "OFFICE MANAGER",
                "ADDRESS", "Strandgata 1\n0150 Oslo", "VISITING ADDRESS", "PO Box 1, 0101 Oslo", "POSTAL ADDRESS",
                "SERVICES", "Ship agency"), details());

        // The overall responsible row opens that person's contact detail.
        clickDetail("Hansen Anna");
        assertTrue(content() instanceof ContactDetailFragment);
        assertEquals("Hansen Anna", details().get(0));
    }

    @Test
    public void anOfficeServiceShowsItsSpecialists() {
        openList(OFFICES);
        clickRow("Oslo office");

        // In an office, a service row opens the service detail with its specialists under
        // CONTACTS.
        clickDetail("Ship agency");
        assertTrue(content() instanceof OfficeServiceDetailFragment);
        assertEquals(List.of("Ship agency", "CONTACTS", "Larsen Bjorn", "SHIP AGENCY SPECIALIST", "Hansen Anna", "OFFICE MANAGER"), details());

        clickDetail("Larsen Bjorn");
        assertEquals(List.of("Larsen Bjorn", "PHONE", "+47 22 11 00 02", "DAYTIME", "E-MAIL", "bjorn.larsen@example.com",
                "TITLE", "Ship agency specialist"), details());
    }

    @Test
    public void portsSortByCountryAndOpenTheServiceInPortMode() {
        BaseListFragment list = openList(PORTS);
        // The dividers become country initials here as they do for offices.
        sort(list, 1);
        assertEquals(List.of("D", "Aarhus port | Denmark", "N", "Oslo port | Norway", "S", "Gothenburg port | Sweden"), rows());

        search(list, "oslo");
        assertEquals(List.of("Oslo port | Norway"), rows());
        clickRow("Oslo port");
        assertEquals(List.of("Oslo port", " Norway", "SERVICES", "Ship agency", "Cargo handling"), details());
        // Only a service whose handling office has specialists opens.
        ViewGroup services = (ViewGroup) content().getView().findViewById(R.id.layoutDetails);
        assertFalse(services.getChildAt(2).isClickable());

        clickDetail("Ship agency");
        // Opened from a port, the service detail adds PORT and HANDLING OFFICE rows before the
        // contacts.
        assertEquals(List.of("Ship agency", "PORT", "Oslo port, Norway", "HANDLING OFFICE", "Oslo office, Norway",
                "CONTACTS", "Larsen Bjorn", "SHIP AGENCY SPECIALIST", "Hansen Anna", "OFFICE MANAGER"), details());

        // The handling office row leads on to that office's own detail.
        clickDetail("Oslo office, Norway");
        assertEquals("Oslo office", details().get(0));
    }

    @Test
    public void contactsSearchAndDetail() {
        BaseListFragment list = openList(CONTACTS);
        // Contacts are listed by last name and then first name, with the title as the second line.
        assertEquals(List.of("B", "Berg Carl | Cargo specialist", "H", "Hansen Anna | Office manager",
                "L", "Larsen Bjorn | Ship agency specialist"), rows());

        search(list, "cargo");
        assertEquals(List.of("Berg Carl | Cargo specialist"), rows());

        clickRow("Berg Carl");
        assertEquals(List.of("Berg Carl", "PHONE", "+46 70 000 00 03", "MOBILE", "E-MAIL", "carl.berg@example.com",
                "TITLE", "Cargo specialist"), details());
    }

    @Test
    public void detailRowsCallMailAndOpenTheMapApp() {
        openList(OFFICES);
        clickRow("Oslo office");

        clickDetail("+47 (22) 11 00 00/01");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number shown with parentheses and "/01" is dialled with the parentheses removed and
        // the part after the slash dropped.
        assertEquals("tel:+47 22 11 00 00", call.getDataString());

        clickDetail("oslo@example.com");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("oslo@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        clickDetail("Strandgata 1\n0150 Oslo");
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent is a geo URI with the office's coordinates, zoom 8, and the address text
        // as the label.
        assertEquals("geo:59.91,10.75?z=8&q=59.91,10.75(Strandgata 1\n0150 Oslo)", map.getDataString());
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletTheDetailStandsBesideTheList() {
        // The large qualifier gives a large screen, so the layout that shows the detail beside the
        // list is used.
        BaseListFragment list = openList(CUSTOMER_SERVICES);
        clickRow("Customer service Denmark");
        View detail = main.findViewById(R.id.layoutDetailFragment);
        assertEquals("Customer service Denmark", TestSupport.texts(detail).get(0));

        clickRow("Customer service Sweden");
        assertEquals("Customer service Sweden", TestSupport.texts(detail).get(0));
        // Each row click replaces only the detail beside the list, and the main content stays the
        // same list fragment.
        assertEquals(list, content());
    }
}
