/*
 * Drives the document path end to end under Robolectric: files are planted in storage, the
 * documents button opens the folder screen, a folder tap opens that folder's file grid, and two
 * picked files are restored. Each step works on the activity the previous step returned, so scan,
 * tap, nextRecreated and restore must run in this order.
 */
package com.obletia.recoverdeletedallfiles.document;

import static com.obletia.recoverdeletedallfiles.Flow.cell;
import static com.obletia.recoverdeletedallfiles.Flow.storageFile;
import static com.obletia.recoverdeletedallfiles.Flow.tap;
import static com.obletia.recoverdeletedallfiles.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.obletia.recoverdeletedallfiles.Flow;
import com.obletia.recoverdeletedallfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DocumentRecoveryTest {

    @Test
    public void documentsButtonScansGroupsNewestFirstAndRestoresSelectedFiles() throws Exception {
        File a = storageFile("Documents/a.pdf", "%PDF", 3_000_000L);
        File b = storageFile("Documents/b.txt", "text", 5_000_000L);
        storageFile("Download/c.doc", "doc", 4_000_000L);
        // e.mp4 is expected to appear in no folder, since the grid holds only Documents and
        // Download.
        storageFile("e.mp4", "e", 6_000_000L);

        DMain_ActivityUnidoc folders = Flow.scan(R.id.btnDocuments, DMain_ActivityUnidoc.class);
        GridView folderGrid = folders.findViewById(R.id.gridView1);
        assertEquals(View.GONE, folders.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(2, folderGrid.getAdapter().getCount());
        assertEquals("Documents", text(cell(folderGrid, 0), R.id.tvFolderName));
        // The count comes from the two files planted under Documents, shown as the number followed
        // by "files".
        assertEquals("2 files", text(cell(folderGrid, 0), R.id.tvFileCount));
        assertEquals("Download", text(cell(folderGrid, 1), R.id.tvFolderName));

        tap(folderGrid, 0);
        DImageView_ActivityUnidoc files = Flow.nextRecreated(folders, DImageView_ActivityUnidoc.class);
        GridView fileGrid = files.findViewById(R.id.gridView1);
        // b, planted with the larger third argument (5_000_000 against 3_000_000), is expected
        // first.
        assertEquals(b, fileGrid.getAdapter().getItem(0));
        assertEquals(a, fileGrid.getAdapter().getItem(1));

        // Indices 1 and 0 pick a and b in grid order, and both are expected to be copied into the
        // location restore returns.
        Flow.assertCopied(Flow.restore(files, 1, 0), a, b);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DCheckRestoreDialogUnidoc);
        Flow.assertRestoreDialogCloses();
    }
}
