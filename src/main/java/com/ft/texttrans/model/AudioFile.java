/*
 * Mutable record of one audio file's path, name and size that can be both serialized and copied
 * with clone.
 */
package com.ft.texttrans.model;

import java.io.Serializable;

/**
 * An audio file found on the device.
 */
public class AudioFile implements Cloneable, Serializable {
    private String path;
    private String name;
    private long size;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public AudioFile clone() {
        // super.clone copies the three fields one by one, and the Strings it shares cannot change.
        // The class implements Cloneable, so the catch cannot run, and the AssertionError only
        // marks it as unreachable.
        try {
            return (AudioFile) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
