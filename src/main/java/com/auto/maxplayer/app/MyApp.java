/*
 * Keeps the running application in a static field and owns one shared MyImageUtil, both set in
 * onCreate; getInstance returns null until onCreate has run.
 */
package com.auto.maxplayer.app;

import android.app.Application;

import com.auto.maxplayer.db.MySql;
import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.utils.MyImageUtil;

public class MyApp extends Application {
    private static MyApp sInstance;
    private MyImageUtil mMyImageUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mMyImageUtil = new MyImageUtil();
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public MyImageUtil getMyImageUtil() {
        return mMyImageUtil;
    }

    public boolean isFavorite(Track track) {
        // Counts the track as a favourite if its path is in any playlist.
        return MySql.isFavorite(this, track);
    }
}
