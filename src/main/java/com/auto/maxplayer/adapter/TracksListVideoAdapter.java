/*
 * Shows each track's title as a plain text row, coloured yellow for the marked position and white
 * for all others. The list is held by reference, so after changing it, or after calling
 * setmPosition, which only stores the index, the owner calls notifyDataSetChanged to redraw.
 */
package com.auto.maxplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.auto.maxplayer.model.Track;

import java.util.ArrayList;

/**
 * The titles of the player's videos; the one playing is marked.
 */
public class TracksListVideoAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Track> mTracks;
    /**
     * Marked row index; it starts at 0, so the first title is highlighted until setmPosition is
     * called.
     */
    private int mPosition;

    public TracksListVideoAdapter(Context context, ArrayList<Track> tracks) {
        mContext = context;
        mTracks = tracks;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        return mTracks.size();
    }

    @Override
    public Object getItem(int position) {
        return mTracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with a track when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(mContext) : (TextView) convertView;
        view.setPadding(16, 16, 16, 16);
        view.setText(mTracks.get(position).getTitle());
        view.setTextColor(position == mPosition ? Color.YELLOW : Color.WHITE);
        return view;
    }
}
