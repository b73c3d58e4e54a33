package com.obvinor.wallpaper.beans;

/**
 * One wallpaper slot: its label (a weekday or a random slot number) and its picture path, "" when
 * the slot is empty.
 */
public class PositionWallpaper {

    /**
     * There are no setters, so a slot's label and path are fixed once it is built.
     */
    private String label;
    private String path;

    public PositionWallpaper(String label, String path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }
}
