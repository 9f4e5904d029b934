/*
 * Prints each screen's shown, non-empty texts depth first, then follows the activity that screen
 * started, until a screen starts none. A screen that waits for a tap therefore ends the run.
 * ContactsStoreProvider is registered under the contacts authority first, so a screen that reads
 * contacts finds a provider.
 */
package com.obletia.recoverdeletedallfiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.recoverdeletedallfiles.stubs.ContactsStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the launcher activity from the manifest, then
 * each activity it hands on to, printing the texts each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
        Activity screen = Flow.launch();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            print(screen.getWindow().getDecorView());
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The next screen is built from the intent it was started with, as Flow.launch does
            // for the first screen.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
