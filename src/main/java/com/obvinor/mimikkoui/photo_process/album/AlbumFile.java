package com.obvinor.mimikkoui.photo_process.album;

/**
 * A picture chosen in the album, as a file path.
 */
public class AlbumFile {

    /**
     * A readable file's path, or a file in the app's album cache.
     */
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
