/*
 * An immutable, serializable video entry holding id, path, title, date and name, with read access
 * to all but the id. Ordering is by date through compareTo, which delegates to compareDate, so
 * lists of records can be sorted chronologically.
 */
package com.dorririo.splitvideo.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

public class VideoRecord implements Serializable, Comparable {

    private int id;
    private String path, title, name;
    private Date date;

    public VideoRecord(int id, String path, String title, Date date, String name) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.date = date;
        this.name = name;
    }

    /**
     * Yields 0 if either side has no date, so undated records compare equal to any record.
     * Otherwise the earlier date compares as smaller.
     */
    public int compareDate(VideoRecord another) {
        return (getDate() == null || another.getDate() == null) ? 0 : getDate().compareTo(another.getDate());
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // The cast means the argument must be a VideoRecord; any other type throws
        // ClassCastException.
        return compareDate((VideoRecord) another);
    }

    public String getName() {
        return name;
    }
}
