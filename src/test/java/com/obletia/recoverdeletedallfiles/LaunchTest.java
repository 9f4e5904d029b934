package com.obletia.recoverdeletedallfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.obletia.recoverdeletedallfiles.Intro.IntroAppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the launcher activity only through Flow.launch and the skipcontainer id it shows. The
 * launcher either hands on to StartActivity at once or, when the record count is positive, shows
 * one view there that does so when clicked. StartActivity shows the intro only while IntroAppPrefs
 * says this is the first launch. MainActivity requests only the permissions still missing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The record count is set through a static call, so it is reset after each test and the next
     * test starts from zero records.
     */
    @After
    public void clearRecords() {
        OurAppDatabaseAdapter.setRecordCount(0);
    }

    @Test
    public void withNoRecordsTheLauncherGoesStraightToTheIntro() throws Exception {
        Activity skip = Flow.launch();
        assertEquals(0, ((ViewGroup) skip.findViewById(R.id.skipcontainer)).getChildCount());
        Flow.next(skip, StartActivity.class);
    }

    @Test
    public void withRecordsTheSkipViewOpensTheIntroOnItsClick() throws Exception {
        OurAppDatabaseAdapter.setRecordCount(3);
        Activity skip = Flow.launch();
        ViewGroup container = skip.findViewById(R.id.skipcontainer);
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(skip).getNextStartedActivity());

        container.getChildAt(0).performClick();
        Flow.next(skip, StartActivity.class);
    }

    @Test
    public void firstLaunchShowsStartWhichOpensTheMenuAndIsRemembered() throws Exception {
        StartActivity start = Flow.next(Flow.launch(), StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();

        Flow.next(start, MainActivity.class);
        assertTrue(start.isFinishing());
        assertFalse(new IntroAppPrefs(start).isFirstTimeLaunch());
    }

    @Test
    public void laterLaunchPassesTheIntroStraightToTheMenu() throws Exception {
        new IntroAppPrefs(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        StartActivity start = Flow.next(Flow.launch(), StartActivity.class);

        assertNull(start.findViewById(R.id.btnStart));
        assertTrue(start.isFinishing());
        Flow.next(start, MainActivity.class);
    }

    @Test
    public void theMenuAsksOnlyForThePermissionsNotGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
