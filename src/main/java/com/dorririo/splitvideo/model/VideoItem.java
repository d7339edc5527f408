/*
 * A serializable record of one video: id, file path, title, display name, date and a downloaded
 * flag. Comparable by date, so lists of them can be sorted with Collections.sort, and
 * serializable, so a list can be passed through a Bundle.
 */
package com.dorririo.splitvideo.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

public class VideoItem implements Serializable, Comparable {

    String path, title, name;
    Date date;
    Boolean downloaded;
    int id;

    public VideoItem(int id, String path, String title, Date date, String name, Boolean downloaded) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.date = date;
        this.name = name;
        this.downloaded = downloaded;
    }

    /**
     * Returns 0 when either date is null, so such items count as equal to everything. Otherwise an
     * earlier date against a later one gives a negative value, and the later date sorts after it.
     */
    public int compareDate(VideoItem another) {
        return (getDate() == null || another.getDate() == null) ? 0 : getDate().compareTo(another.getDate());
    }

    public String getPath() {
        return path;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Casts the argument, so comparing with anything other than a VideoItem throws
        // ClassCastException.
        return compareDate((VideoItem) another);
    }


}
