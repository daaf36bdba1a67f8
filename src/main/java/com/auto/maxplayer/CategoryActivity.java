/*
 * Reads video rows from the media index's external store, sorted by title, into a list of Track
 * objects and shows their titles. A tap opens VideoPlayerActivity with the whole list and the
 * tapped index. When started with an EXTRA_TRACK folder, the query keeps only rows whose bucket
 * name equals the folder's id, and the folder's title becomes the screen title. The Track list and
 * the adapter's title list are filled in the same loop, so one position indexes both.
 */
package com.auto.maxplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.player_video.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * The videos of the media index: all of them, or those of one folder when started with EXTRA_TRACK.
 */
public class CategoryActivity extends BaseActivity {
    /**
     * Column order matters: onCreate reads these columns by index 0 to 6, so inserting or
     * reordering one here shifts every getter there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT};

    /**
     * Kept for the click listener, which sends this whole list in the same order as the shown
     * titles.
     */
    private final ArrayList<Track> mTracks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Track folder = getIntent().getParcelableExtra("EXTRA_TRACK");
        String selection = null;
        String[] selectionArgs = null;
        if (folder != null) {
            setTitle(folder.getTitle());
            // The folder's id, not its title, is what gets matched against the bucket name.
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?";
            selectionArgs = new String[]{folder.getId()};
        }
        ArrayList<String> titles = new ArrayList<>();
        // Without a folder, selection and args stay null and every video in the index comes back.
        // Sorting by TITLE sets the list order, for example Beach, Concert, Garden.
        Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Video.Media.TITLE);
        // A null cursor leaves the list empty instead of failing.
        if (c != null) {
            while (c.moveToNext()) {
                Track track = new Track();
                track.setId(c.getString(0));
                track.setTitle(c.getString(1));
                track.setName(c.getString(2));
                track.setPath(c.getString(3));
                track.setChannelTitle(c.getString(4));
                // Width and height are packed into the album id as width_height, so 640 and 360
                // give "640_360".
                track.setAlbumId(c.getInt(5) + "_" + c.getInt(6));
                track.setType("media");
                mTracks.add(track);
                titles.add(track.getTitle());
            }
            c.close();
        }

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter index, and it matches the index into mTracks because
                // both lists were filled together.
                startActivity(new Intent(CategoryActivity.this, VideoPlayerActivity.class)
                        .putParcelableArrayListExtra("EXTRA_VIDEOS", mTracks)
                        .putExtra("EXTRA_POSITION", position));
            }
        });
    }
}
