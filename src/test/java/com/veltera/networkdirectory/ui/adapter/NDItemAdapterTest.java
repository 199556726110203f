/*
 * Tests NDItemAdapter's letter dividers, section index and ranked search. Items are
 * CustomerService objects that carry only a name, plus one Person whose primary text is surname
 * then first name. Android's Filter posts its results to the main looper. The filter helper
 * therefore idles the looper until the completion listener fires, then reads the adapter through
 * getCount and getItem.
 */
package com.veltera.networkdirectory.ui.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltera.networkdirectory.model.NDItem;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.model.generated.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NDItemAdapterTest {

    private static NDItem named(String name) {
        // Only the second argument, the name, is set; the other fourteen are null.
        return new CustomerService(null, name, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    private static NDItemAdapter adapter(NDItem... items) {
        // List.of is immutable, so the items are copied into an ArrayList before the adapter
        // receives them.
        return new NDItemAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(items)));
    }

    private static List<String> shown(NDItemAdapter adapter) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i).getPrimaryText());
        }
        return shown;
    }

    private static void filter(NDItemAdapter adapter, String query) {
        AtomicBoolean done = new AtomicBoolean();
        // The listener runs once the results are published on the main thread, and it sets the
        // flag.
        adapter.getFilter().filter(query, count -> done.set(true));
        long deadline = System.currentTimeMillis() + 5000;
        // The loop idles for at most five seconds of wall time; a callback that never fires ends
        // in the assertion below instead of hanging.
        while (!done.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("filter finished", done.get());
    }

    @Test
    public void aLetterDividerStandsBeforeEachFirstLetter() {
        NDItemAdapter adapter = adapter(named("Anna"), named("Bert"), named("Bob"), named("Carl"));

        assertEquals(List.of("A", "Anna", "B", "Bert", "Bob", "C", "Carl"), shown(adapter));
        // Position 0 is the A divider and cannot be selected; position 1, Anna, can.
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        assertArrayEquals(new String[] {"A", "B", "C"}, adapter.getSections());
        // Traced positions: A0 Anna1 B2 Bert3 Bob4 C5 Carl6. Section 1, B, starts at 2, and
        // positions 2 (its divider) and 3 (Bert) both map back to section 1.
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(1, adapter.getSectionForPosition(2));
        assertEquals(1, adapter.getSectionForPosition(3));
        // getFirstItem skips the divider and returns the first real item.
        assertEquals("Anna", adapter.getFirstItem().getPrimaryText());
    }

    @Test
    public void searchRanksPrefixThenContainedThenNearMatches() {
        NDItemAdapter adapter = adapter(named("Bergen"), named("Olso"), named("Oslo office"), named("Port of Oslo"),
                new Person(1L, "Kari", "Nordmann", null, null, null, "Oslo agent"));

        // Bergen drops out, and Olso, which neither starts with nor contains "osl", comes last as
        // a near match.
        filter(adapter, "osl");
        // The title is searched only after the name, and ranks behind a match in a name.
        assertEquals(List.of("Oslo office", "Port of Oslo", "Nordmann Kari", "Olso"), shown(adapter));

        // A typo is measured against the leading part of a longer name.
        filter(adapter, "olso");
        // Port of Oslo drops out for this query, while the title match Nordmann Kari stays.
        assertEquals(List.of("Olso", "Oslo office", "Nordmann Kari"), shown(adapter));

        filter(adapter, "");
        // An empty query brings back all five items in letter order with their dividers; the
        // Person sorts under N by its surname-first text.
        assertEquals(List.of("B", "Bergen", "N", "Nordmann Kari", "O", "Olso", "Oslo office", "P", "Port of Oslo"), shown(adapter));
    }
}
