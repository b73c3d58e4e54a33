package app.defaulthome;

/**
 * Told what AlbumPicker picked: onResult gets an ArrayList of AlbumFile, onError a cancel or
 * failure.
 */
public interface AlbumCallback {
    /**
     * requestCode is the code the pick was started under.
     */
    void onResult(int requestCode, Object result);

    void onError(int requestCode, String errorMsg);
}
