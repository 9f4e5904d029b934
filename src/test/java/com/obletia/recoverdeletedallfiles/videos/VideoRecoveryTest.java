/*
 * Runs the video path through the same Flow helpers as the document test, and also checks the
 * media-store rows the restore adds. A second test calls the sort on its own. The first test
 * plants two Movies files, one Camera file and an .mp3 that no folder should show, then opens
 * Movies and restores both of its files.
 */
package com.obletia.recoverdeletedallfiles.videos;

import static com.obletia.recoverdeletedallfiles.Flow.cell;
import static com.obletia.recoverdeletedallfiles.Flow.storageFile;
import static com.obletia.recoverdeletedallfiles.Flow.tap;
import static com.obletia.recoverdeletedallfiles.Flow.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.widget.GridView;

import com.obletia.recoverdeletedallfiles.Flow;
import com.obletia.recoverdeletedallfiles.R;
import com.obletia.recoverdeletedallfiles.document.DCheckRestoreDialogUnidoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class VideoRecoveryTest {

    @Test
    public void videoButtonScansGroupsNewestFirstAndRestoresSelectedFiles() throws Exception {
        File a = storageFile("Movies/a.mp4", "aaaa", 2_000_000L);
        File b = storageFile("Movies/b.3gp", "bb", 4_000_000L);
        storageFile("Camera/c.avi", "c", 5_000_000L);
        // d.mp3 is expected in neither folder, so the grid count stays at 2.
        storageFile("d.mp3", "d", 6_000_000L);

        DMain_ActivityUnivideo folders = Flow.scan(R.id.btnVideo, DMain_ActivityUnivideo.class);
        GridView folderGrid = folders.findViewById(R.id.gridView1);
        assertEquals(2, folderGrid.getAdapter().getCount());
        assertEquals("Camera", text(cell(folderGrid, 0), R.id.tvFolderName));
        // For a single file the expected label keeps the plural "files".
        assertEquals("1 files", text(cell(folderGrid, 0), R.id.tvFileCount));
        assertEquals("Movies", text(cell(folderGrid, 1), R.id.tvFolderName));
        assertEquals("2 files", text(cell(folderGrid, 1), R.id.tvFileCount));

        tap(folderGrid, 1);
        DImageView_ActivityUnivideo files = Flow.nextRecreated(folders, DImageView_ActivityUnivideo.class);
        GridView fileGrid = files.findViewById(R.id.gridView1);
        // b (4_000_000) is expected ahead of a (2_000_000).
        assertEquals(b, fileGrid.getAdapter().getItem(0));
        assertEquals(a, fileGrid.getAdapter().getItem(1));

        // The indices run 0 then 1 here, against 1 then 0 in the document test; both tests check
        // the same pair of copies.
        File recovered = Flow.restore(files, 0, 1);
        Flow.assertCopied(recovered, a, b);
        // Each expected row joins a MIME type with the copy's path inside the returned folder. A
        // set is compared, so row order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("video/3gp " + new File(recovered, "b.3gp").getPath(),
                "video/mp4 " + new File(recovered, "a.mp4").getPath())),
                Flow.mediaRows(files, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // The video screen is expected to show the dialog class from the document package.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DCheckRestoreDialogUnidoc);
        Flow.assertRestoreDialogCloses();
    }

    @Test
    public void sortFilesReturnsTheFilesNewestFirst() throws Exception {
        File old = storageFile("v/old.mp4", "o", 1_000_000L);
        File latest = storageFile("v/latest.mp4", "l", 3_000_000L);
        File mid = storageFile("v/mid.mp4", "m", 2_000_000L);

        // sortFiles is expected to need none of the three null constructor arguments. The input
        // order 1, 3, 2 million should come back as 3, 2, 1 million.
        assertArrayEquals(new File[]{latest, mid, old},
                new DSearchAllFileUnivideo(null, null, null).sortFiles(new File[]{old, latest, mid}));
    }
}
