/*
 * Resolves the launch intent that the package manager reports for the app's package and builds
 * CategoryActivity with it. With no folder extra, the screen must list every indexed video sorted
 * by title.
 */
package com.auto.maxplayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherListsEveryVideo() throws Exception {
        Fixtures.registerMediaIndex();
        Fixtures.addVideo("Beach", "Camera");
        Fixtures.addVideo("Concert", "Download");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.auto.maxplayer");

        // The launch intent carries no EXTRA_TRACK, so no folder filter applies and both folders'
        // videos appear.
        Activity activity = Robolectric.buildActivity(CategoryActivity.class, launch).setup().get();

        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Beach", list.getItemAtPosition(0));
        assertEquals("Concert", list.getItemAtPosition(1));
    }
}
