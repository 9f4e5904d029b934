/*
 * Drives the app in Robolectric tests by following it as it moves itself: each step reads the
 * activity the previous one started and builds it from that intent, so screens get the real
 * extras. Background tasks are made to run at once, but their results still wait on the paused
 * main looper. Tests must therefore idle the looper before checking a result: idle(0) for posts
 * already due, idle(5) for a scan's delay. The remaining helpers create files on external storage,
 * read grid cells, and compare what a restore left in RecoverData and in the media store.
 */
package com.obletia.recoverdeletedallfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Test helper: walks the app's screens the way the app itself hands them on. */
public final class Flow {

    private Flow() {
    }

    /** AsyncTasks run their background part at once; their results still go through the main looper. */
    public static void runTasksInline() {
        // This replaces the executor for every such task, so it must be called before the task is
        // started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Finds the launcher activity through the package manager instead of naming it, so the tests
     * follow whatever the manifest declares. setup runs the activity through create, start and
     * resume.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null if the manifest declares no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Asserts that {@code from} started {@code type} and brings that screen up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** Like {@link #next}, then recreates that screen from its saved state, as turning the phone does. */
    public static <T extends Activity> T nextRecreated(Activity from, Class<T> type) {
        return started(from, type).recreate().get();
    }

    /**
     * Reading the next started intent also removes it, so a second call sees the activity started
     * after that one. The built activity receives that same intent.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Advances the main looper's clock by that many seconds and runs everything due by then; 0
     * runs only what is already posted.
     */
    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The menu, with every permission it asks for granted. */
    public static MainActivity menu() {
        // Granted before the activity is built, so onCreate finds nothing missing and makes no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a MainActivity button that starts a scan, and waits out the scan's 5 s delay. */
    public static <T extends Activity> T scan(int buttonId, Class<T> folderScreen) {
        // Set before the click, so the scan's background work is already done when the looper is
        // idled; only its delayed posts then remain.
        runTasksInline();
        MainActivity main = menu();
        main.findViewById(buttonId).performClick();
        idle(5);
        return next(main, folderScreen);
    }

    /**
     * The path is relative to the external storage root, and missing parent folders are created.
     * modified is in milliseconds since the epoch; the scans order files newest first by this
     * value.
     */
    public static File storageFile(String path, String content, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        file.setLastModified(modified);
        return file;
    }

    /** The cell the adapter shows at {@code position}. */
    public static View cell(AdapterView<?> view, int position) {
        // Passing null as the recycled view makes the adapter inflate a new cell, so it reflects
        // the adapter's current data.
        return view.getAdapter().getView(position, null, view);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The position is passed as the id too, matching DGridViewFolderAdapterUni.getItemId.
     */
    public static void tap(AdapterView<?> view, int position) {
        view.performItemClick(cell(view, position), position, position);
    }

    /**
     * Reads which resource the selection marker's background was created from; for example,
     * R.drawable.selected for a picked cell.
     */
    private static int markerOf(View cell) {
        return shadowOf(cell.findViewById(R.id.ivFileSelected).getBackground()).getCreatedFromResId();
    }

    /**
     * On a file grid: Restore with nothing selected only hints; then the cells at {@code positions}
     * are tapped (the first one off and on again) and restored. Returns the RecoverData folder.
     */
    public static File restore(Activity files, int... positions) {
        GridView grid = files.findViewById(R.id.gridView1);
        // With nothing selected, Restore must only show the hint and must not create the
        // RecoverData folder.
        files.findViewById(R.id.ivRestore).performClick();
        assertEquals("Please select images to restore !", ShadowToast.getTextOfLatestToast());
        File recovered = new File(Environment.getExternalStorageDirectory(), "RecoverData");
        assertFalse(recovered.exists());

        for (int position : positions) {
            tap(grid, position);
            assertEquals(R.drawable.selected, markerOf(cell(grid, position)));
        }
        // The first cell is tapped twice more, off (checked as transparent) and on again, so the
        // restore still gets every position.
        tap(grid, positions[0]);
        assertEquals(android.R.color.transparent, markerOf(cell(grid, positions[0])));
        tap(grid, positions[0]);

        files.findViewById(R.id.ivRestore).performClick();
        // The copy already ran during the click; idle(0) delivers the post-execute step that shows
        // the dialog or the toast.
        idle(0);
        return recovered;
    }

    /** RecoverData holds byte-for-byte copies of exactly these files, under their own names. */
    public static void assertCopied(File recovered, File... originals) throws IOException {
        // recovered must exist here; otherwise list returns null and the sort cannot run.
        String[] names = recovered.list();
        Arrays.sort(names);
        String[] expected = new String[originals.length];
        for (int i = 0; i < originals.length; i++) {
            expected[i] = originals[i].getName();
            assertArrayEquals(Files.readAllBytes(originals[i].toPath()),
                    Files.readAllBytes(new File(recovered, expected[i]).toPath()));
        }
        // expected is sorted only after the loop, because the loop pairs each name with its
        // original by index.
        Arrays.sort(expected);
        // Comparing the whole sorted arrays also fails if RecoverData holds any extra file.
        assertArrayEquals(expected, names);
    }

    /** The media store rows a restore added, each as "mime_type _data"; all must be in {@code collection}. */
    public static Set<String> mediaRows(Activity files, Uri collection) {
        // A set, so the order of the inserts does not matter, and two identical rows count once.
        Set<String> rows = new HashSet<>();
        for (ShadowContentResolver.InsertStatement row : shadowOf(files.getContentResolver()).getInsertStatements()) {
            assertEquals(collection, row.getUri());
            // getAsString returns null for a key the row lacks, and the concatenation then writes
            // the text null in its place.
            rows.add(row.getContentValues().getAsString("mime_type") + " " + row.getContentValues().getAsString("_data"));
        }
        return rows;
    }

    /** The restore dialog is up, and its button closes it. */
    public static void assertRestoreDialogCloses() {
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.check_butt).performClick();
        assertFalse(done.isShowing());
    }
}
