/*
 * Carries one video's identifiers, display text and file path as nullable strings, and flattens
 * them into a Parcel so a track can be passed in an Intent or Bundle. MySql copies these same
 * seven fields into its favourites rows.
 */
package com.auto.maxplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the media index.
 */
public class Track implements Parcelable {
    private String id;
    private String title;
    private String name;
    private String path;
    private String channelTitle;
    private String type;
    private String albumId;

    public Track() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both, or values land in the wrong fields.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        name = in.readString();
        path = in.readString();
        channelTitle = in.readString();
        type = in.readString();
        albumId = in.readString();
    }

    /**
     * Parcelable requires this to rebuild tracks, one at a time or as an array.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(channelTitle);
        dest.writeString(type);
        dest.writeString(albumId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The path is how MySql finds a track's playlist rows, so changing it detaches the track from
     * rows saved under the old path.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
