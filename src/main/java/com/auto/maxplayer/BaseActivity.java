package com.auto.maxplayer;

import android.app.Activity;

public class BaseActivity extends Activity {
    /**
     * Autoplay: the player goes on with the next video when one ends.
     */
    public static boolean isSwitchNextVideo = true;
}
