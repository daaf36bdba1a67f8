package com.auto.maxplayer;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.auto.maxplayer.db.MySql;
import com.auto.maxplayer.stubs.MediaIndexProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/** What the tests start from: the media-index stand-in, real files, the app's own database. */
public final class Fixtures {
    private Fixtures() {
    }

    /** The database helper is static: each test opens the database of its own application. */
    public static void newDatabase() {
        // Must run before the test's first database call. Otherwise the helper keeps the database
        // of an earlier test's application.
        ReflectionHelpers.setStaticField(MySql.class, "sInstance", null);
    }

    public static void registerMediaIndex() {
        // Registered under the media authority so queries of EXTERNAL_CONTENT_URI reach it.
        Robolectric.setupContentProvider(MediaIndexProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds a video of the given folder to the media index and returns its file's path. */
    public static String addVideo(String title, String folder) throws IOException {
        // A real empty file named after the title. Two videos with the same title would share one
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp4");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        // Every video gets the same size, so its album id is always "640_360".
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 360);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }
}
