package app.defaulthome;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the device's picture picker (and, when enabled, its camera) for an activity's result.
 */
public class AlbumBuilder {

    private final Activity activity;
    private boolean cameraEnabled;
    private String title;
    private int requestCode;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
        return this;
    }

    public AlbumBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlbumBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The choice comes back to the activity's onActivityResult under the request code; a camera
     * shot comes back as the intent's "data" picture.
     */
    public void start() {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        // A null title leaves the chooser its default heading.
        Intent chooser = Intent.createChooser(pick, title);
        if (cameraEnabled) {
            // The camera appears as an extra entry beside the picture pickers.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        // requestCode is 0 unless setRequestCode was called.
        activity.startActivityForResult(chooser, requestCode);
    }
}
