/*
 * Runs CategoryActivity under Robolectric against a media index seeded with three videos, two of
 * them in the Camera folder. It checks that opening a folder filters the list and sets the title.
 * It also checks that a tap starts the player with the full list, the tapped index and each
 * Track's folder and size fields.
 */
package com.auto.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.player_video.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // The index is registered before the videos are added so that the inserts reach it;
        // Fixtures gives each video a width of 640 and a height of 360.
        Fixtures.registerMediaIndex();
        Fixtures.addVideo("Beach", "Camera");
        Fixtures.addVideo("Concert", "Download");
        Fixtures.addVideo("Garden", "Camera");
    }

    /** Opens a folder as the menu's gallery row does. */
    private Activity openFolder(String name) {
        Track folder = new Track();
        // CategoryActivity matches the id, not the title, against the bucket name, so the id must
        // be the folder name.
        folder.setId(name);
        folder.setTitle(name);
        folder.setType("media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("EXTRA_TRACK", folder);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void folderListsOnlyItsVideos() {
        Activity activity = openFolder("Camera");
        ListView list = activity.findViewById(R.id.list);
        assertEquals("Camera", activity.getTitle());
        // Concert sits in Download, so only two rows remain, in title order.
        assertEquals(2, list.getCount());
        assertEquals("Beach", list.getItemAtPosition(0));
        assertEquals("Garden", list.getItemAtPosition(1));
    }

    @Test
    public void tapOpensThePlayerOnTheList() {
        Activity activity = openFolder("Camera");
        ListView list = activity.findViewById(R.id.list);
        // Position 1 is Garden, so the extras must carry that index and a list in the same order.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("EXTRA_POSITION", -1));
        ArrayList<Track> videos = player.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals("Garden", videos.get(1).getTitle());
        assertEquals("Camera", videos.get(1).getChannelTitle());
        // The 640 by 360 size from Fixtures comes back packed as width_height.
        assertEquals("640_360", videos.get(1).getAlbumId());
    }
}
