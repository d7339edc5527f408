/*
 * Serializable holder for a video's id, name, file and description, all fixed at construction.
 * Serializable lets lists of it be put in an Intent or a Bundle.
 */
package com.dorririo.splitvideo.model;

import java.io.File;
import java.io.Serializable;

/**
 * A video the media store reports, shown in the video list.
 */
public class MediaFile implements Serializable {

    private int id;
    private String name;
    /**
     * java.io.File is itself Serializable, so this field serializes with the rest.
     */
    private File file;
    private String description;

    public MediaFile(int id, String name, File file, String description) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
