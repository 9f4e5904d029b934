/*
 * Tests the audio path from the menu to the restore, plus two of its rules on their own: which
 * names count as audio, and how found files are grouped. Files are created on external storage
 * with chosen modification times, because the scan orders files newest first and the folder order
 * follows from that. Scans start from the menu button with tasks run at once, then the looper is
 * idled to reach the folder screen.
 */
package com.obletia.recoverdeletedallfiles.audio;

import static com.obletia.recoverdeletedallfiles.Flow.cell;
import static com.obletia.recoverdeletedallfiles.Flow.storageFile;
import static com.obletia.recoverdeletedallfiles.Flow.tap;
import static com.obletia.recoverdeletedallfiles.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.obletia.recoverdeletedallfiles.Flow;
import com.obletia.recoverdeletedallfiles.MainActivity;
import com.obletia.recoverdeletedallfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AudioRecoveryTest {

    @Test
    public void audioButtonScansGroupsAndRestoresSelectedFiles() throws Exception {
        // x.txt is the newest file but not audio, so it adds no folder; .hidden shows that dot
        // folders are searched. The expected folder order follows each folder's newest file: Music
        // (5,000,000), Rec (3,000,000), .hidden (2,000,000).
        File a = storageFile("Music/a.mp3", "aaa", 5_000_000L);
        File b = storageFile("Music/b.ogg", "bbbb", 4_000_000L);
        storageFile("Rec/c.wav", "c", 3_000_000L);
        storageFile(".hidden/d.mp3", "d", 2_000_000L);
        storageFile("x.txt", "x", 6_000_000L);

        Flow.runTasksInline();
        MainActivity main = Flow.menu();
        main.findViewById(R.id.btnAudio).performClick();
        // The progress dialog is up as soon as the click starts the scan.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Idling in two steps shows the timing: at 4 s nothing has started yet, and at 5 s the
        // dialog is gone and the folder screen follows.
        Flow.idle(4);
        assertNull(shadowOf(main).getNextStartedActivity());
        Flow.idle(1);
        assertFalse(progress.isShowing());

        DMain_ActivityUniaudio folders = Flow.next(main, DMain_ActivityUniaudio.class);
        GridView folderGrid = folders.findViewById(R.id.gridView1);
        assertEquals(View.GONE, folders.findViewById(R.id.tv_no_data).getVisibility());
        // Three folders, with Music first holding a and b.
        assertEquals(3, folderGrid.getAdapter().getCount());
        assertEquals("Music", text(cell(folderGrid, 0), R.id.tvFolderName));
        assertEquals("2 files", text(cell(folderGrid, 0), R.id.tvFileCount));
        assertEquals("Rec", text(cell(folderGrid, 1), R.id.tvFolderName));
        assertEquals(".hidden", text(cell(folderGrid, 2), R.id.tvFolderName));

        tap(folderGrid, 0);
        // Recreated as after a rotation, so the file screen must rebuild its list from saved state
        // and the static results.
        DImageView_ActivityUniaudio files = Flow.nextRecreated(folders, DImageView_ActivityUniaudio.class);
        GridView fileGrid = files.findViewById(R.id.gridView1);
        assertEquals(2, fileGrid.getAdapter().getCount());

        // Positions 0 and 1 are a and then b, newest first.
        File recovered = Flow.restore(files, 0, 1);
        Flow.assertCopied(recovered, a, b);
        // Audio rows go to the audio collection with a MIME type per extension: mp3 as audio/mpeg,
        // ogg as audio/ogg.
        assertEquals(new HashSet<>(Arrays.asList("audio/mpeg " + new File(recovered, "a.mp3").getPath(),
                "audio/ogg " + new File(recovered, "b.ogg").getPath())),
                Flow.mediaRows(files, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DCheckRestoreDialogUniaudio);
        Flow.assertRestoreDialogCloses();
    }

    @Test
    public void audioExtensionsAreFoundInAnyCase() throws Exception {
        File song = storageFile("Music/song.mp3", "s", 1_000L);
        File tune = storageFile("Music/deep/tune.wav", "t", 1_000L);
        File voice = storageFile(".hidden/voice.ogg", "v", 1_000L);
        File loud = storageFile("Music/LOUD.MP3", "l", 1_000L);
        storageFile("Music/song.mp3.txt", "n", 1_000L);
        storageFile("Music/clip.mp4", "c", 1_000L);

        MainActivity main = Flow.menu();
        // foundFiles is static and the search adds to it, so it is emptied first for an exact
        // comparison.
        DImagesFilesCollecterUniaudio.foundFiles.clear();
        // searchFiles is called directly on the storage root, with null in place of the path list;
        // this call works without it.
        new DSearchAllFileUniaudio(null, main, main)
                .searchFiles(Environment.getExternalStorageDirectory().getPath(), false);

        // Found: .mp3, a .wav one folder deeper, an .ogg in a dot folder, and upper-case .MP3.
        // Left out: song.mp3.txt, whose name only contains .mp3, and the .mp4.
        assertEquals(new HashSet<>(Arrays.asList(song, tune, voice, loud)),
                new HashSet<>(DImagesFilesCollecterUniaudio.foundFiles));
    }

    @Test
    public void filesAreGroupedByParentFolderNameInFirstSeenOrder() throws Exception {
        // A/Music and B/Music are different folders with the same name, so both land under one
        // key, Music. It comes after Rec, whose file is newest. Within Music, mid (8,000,000)
        // comes before old (7,000,000).
        File newest = storageFile("Rec/new.wav", "n", 9_000_000L);
        File middle = storageFile("A/Music/mid.mp3", "m", 8_000_000L);
        File oldest = storageFile("B/Music/old.ogg", "o", 7_000_000L);

        Flow.scan(R.id.btnAudio, DMain_ActivityUniaudio.class);

        assertEquals(Arrays.asList("Rec", "Music"), DImagesFilesCollecterUniaudio.hashMapKeys);
        assertEquals(Arrays.asList(newest), DImagesFilesCollecterUniaudio.organizedByFolder.get("Rec"));
        assertEquals(Arrays.asList(middle, oldest), DImagesFilesCollecterUniaudio.organizedByFolder.get("Music"));
    }

    @Test
    public void nothingFoundShowsTheNoDataText() throws Exception {
        // Only a non-audio file exists, so the scan finds nothing.
        storageFile("Music/notes.txt", "n", 1_000L);

        DMain_ActivityUniaudio folders = Flow.scan(R.id.btnAudio, DMain_ActivityUniaudio.class);

        // Empty results replace the grid with the no-data text.
        assertEquals(View.VISIBLE, folders.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, folders.findViewById(R.id.gridView1).getVisibility());
    }
}
