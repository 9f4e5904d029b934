/*
 * Tests the deleted contacts screen against ContactsStoreProvider. It covers listing raw contacts
 * flagged deleted, filtering them by name, restoring one or all by clearing the flag, refreshing,
 * and the states with no permission or nothing to show. Each contact is a raw contact row plus one
 * data row. The screen's load result arrives on the main looper, so tests idle before reading the
 * list. The list is read through fresh adapter cells as name and number pairs, and restores are
 * checked against the provider's DELETED column.
 */
package com.obletia.recoverdeletedallfiles.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.obletia.recoverdeletedallfiles.Flow;
import com.obletia.recoverdeletedallfiles.MainActivity;
import com.obletia.recoverdeletedallfiles.R;
import com.obletia.recoverdeletedallfiles.stubs.ContactsStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeletedContactsTest {

    /**
     * The application's resolver reaches the same provider the screen queries.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registered under the real contacts authority, so the app's ContactsContract URIs reach
        // it.
        Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Set before any screen starts its load task.
        Flow.runTasksInline();
    }

    /**
     * deleted is the RawContacts.DELETED value: 1 puts the contact on the list, 0 keeps it off.
     * The data row holds number in DATA1 under the new raw contact's id, and that is what the list
     * shows beside the name.
     */
    private long contact(String name, String number, int deleted) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.DISPLAY_NAME_PRIMARY, name);
        values.put(RawContacts.DELETED, deleted);
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
        ContentValues data = new ContentValues();
        data.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        data.put(ContactsContract.Data.DATA1, number);
        resolver.insert(ContactsContract.Data.CONTENT_URI, data);
        return id;
    }

    /**
     * Reads back one raw contact's DELETED column, to check that a restore changed the provider
     * itself.
     */
    private int deletedFlag(long id) {
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, null, "_id = ?",
                new String[]{String.valueOf(id)}, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(RawContacts.DELETED));
        }
    }

    private DeletedContacts open(MainActivity main) {
        main.findViewById(R.id.btnContacts).performClick();
        DeletedContacts screen = Flow.next(main, DeletedContacts.class);
        // Delivers the load result, so the list is filled on return.
        Flow.idle(0);
        return screen;
    }

    /**
     * Each row as name, a space, then number; for example, "Ann 555-0101".
     */
    private static List<String> listed(DeletedContacts screen) {
        ListView list = screen.findViewById(R.id.lvDeletedContacts);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = Flow.cell(list, i);
            rows.add(Flow.text(row, R.id.tvName) + " " + Flow.text(row, R.id.tvNumber));
        }
        return rows;
    }

    /**
     * With nothing listed the search box is disabled, and its hint shows the no_contact string.
     */
    private static void assertSearchDisabled(DeletedContacts screen) {
        EditText search = screen.findViewById(R.id.etSearch);
        assertFalse(search.isEnabled());
        assertEquals(screen.getString(R.string.no_contact), search.getHint().toString());
    }

    @Test
    public void deletedContactsButtonListsSearchesAndRestoresOne() {
        long ann = contact("Ann", "555-0101", 1);
        long bob = contact("Bob", "555-0102", 1);
        // Cy is not deleted, so only Ann and Bob are listed.
        contact("Cy", "555-0103", 0);
        MainActivity main = Flow.menu();

        main.findViewById(R.id.btnContacts).performClick();
        DeletedContacts screen = Flow.next(main, DeletedContacts.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        Flow.idle(0);
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("Ann 555-0101", "Bob 555-0102"), listed(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvTap).getVisibility());

        EditText search = screen.findViewById(R.id.etSearch);
        assertTrue(search.isEnabled());
        // The filter matches names ignoring case: "an" picks Ann, "O" picks Bob.
        search.setText("an");
        assertEquals(Arrays.asList("Ann 555-0101"), listed(screen));
        search.setText("O");
        assertEquals(Arrays.asList("Bob 555-0102"), listed(screen));
        // The filter is set back to "an" so that position 0 is Ann when tapped.
        search.setText("an");

        // The tap restores only that contact: Ann's flag drops to 0 while Bob's stays 1, the
        // filter text is cleared, and the list reloads to Bob alone.
        Flow.tap((ListView) screen.findViewById(R.id.lvDeletedContacts), 0);
        assertEquals("Restored Successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, deletedFlag(ann));
        assertEquals(1, deletedFlag(bob));
        assertEquals("", search.getText().toString());
        assertEquals(Arrays.asList("Bob 555-0102"), listed(screen));

        // Back starts MainActivity and finishes this screen.
        screen.findViewById(R.id.ivBack).performClick();
        Flow.next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoreAllFromTheMoreMenuAndFromTheActionBar() {
        long ann = contact("Ann", "555-0101", 1);
        long bob = contact("Bob", "555-0102", 1);
        DeletedContacts screen = open(Flow.menu());

        screen.findViewById(R.id.ivMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with its restore_all item, as a tap on that item
        // would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.restore_all));
        assertEquals("All Contacts Restored...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, deletedFlag(ann));
        assertEquals(0, deletedFlag(bob));
        assertEquals(0, listed(screen).size());
        assertSearchDisabled(screen);

        // Every raw contact is flagged deleted again straight through the resolver; a null
        // selection updates all rows.
        ContentValues flagged = new ContentValues();
        flagged.put(RawContacts.DELETED, 1);
        resolver.update(RawContacts.CONTENT_URI, flagged, null, null);
        // Refresh reloads from the provider, which brings both contacts back.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals(Arrays.asList("Ann 555-0101", "Bob 555-0102"), listed(screen));

        // The same restore_all id also works as an options menu item.
        shadowOf(screen).clickMenuItem(R.id.restore_all);
        assertEquals(0, deletedFlag(ann) + deletedFlag(bob));
        assertEquals(0, listed(screen).size());
    }

    @Test
    public void refreshWithoutReadContactsAsksForItAndKeepsTheList() {
        contact("Ann", "555-0101", 1);
        DeletedContacts screen = open(Flow.menu());
        // The permission is revoked after the first load, then Bob is added, so any reload would
        // show him.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        contact("Bob", "555-0102", 1);

        // Refresh requests only READ_CONTACTS and keeps the earlier list, which is still Ann
        // alone.
        shadowOf(screen).clickMenuItem(R.id.refresh);

        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList("Ann 555-0101"), listed(screen));
    }

    @Test
    public void withNoDeletedContactsSearchIsDisabled() {
        // The only contact is not deleted.
        contact("Cy", "555-0103", 0);
        DeletedContacts screen = open(Flow.menu());

        assertEquals(0, listed(screen).size());
        assertSearchDisabled(screen);
        // The tap hint is hidden when there is nothing to tap.
        assertEquals(View.GONE, screen.findViewById(R.id.tvTap).getVisibility());
    }
}
