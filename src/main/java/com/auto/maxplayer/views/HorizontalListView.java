package com.auto.maxplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The strip of the player's videos, laid out in a row.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
