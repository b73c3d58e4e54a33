/*
 * Starts an ACTION_GET_CONTENT image request from a headless fragment added to the activity, so
 * the answer lands in that fragment rather than in the activity. The fragment removes itself,
 * turns the returned uri into a file path, and reports one AlbumFile or an error to the callback.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvinor.mimikkoui.photo_process.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks one picture through the system's picker for an activity (a FragmentActivity) and hands
 * it to the callback as a file: the picked file itself, or a copy in the cache of a content uri.
 */
public class AlbumPicker {

    private static final String TAG = "AlbumPicker";

    public static final int REQUEST_CODE = 100;

    /**
     * context must be a FragmentActivity, else the cast throws.
     */
    public static void open(Context context, AlbumCallback callback) {
        PickFragment fragment = new PickFragment();
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNow();
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                REQUEST_CODE);
    }

    /**
     * Headless fragment that receives the picker's answer.
     */
    public static class PickFragment extends Fragment {
        AlbumCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The callback lives only in this field, so a fragment recreated by the system has
            // none and reports nothing.
            if (callback == null) {
                return;
            }
            Uri uri = data != null ? data.getData() : null;
            // A cancel, a missing uri or a failed copy all end as null and an error; file uris are
            // used in place, others are copied.
            String path = resultCode != Activity.RESULT_OK || uri == null ? null
                    : "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri);
            if (path == null) {
                callback.onError(requestCode, "no picture picked");
                return;
            }
            ArrayList<AlbumFile> files = new ArrayList<>();
            files.add(new AlbumFile(path));
            callback.onResult(requestCode, files);
        }

        private String copy(Uri uri) {
            Context context = getActivity().getApplicationContext();
            // The cache file name never changes, so each copy overwrites the previous pick.
            File file = new File(context.getCacheDir(), "album_pick");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (Exception e) {
                LogUtil.e(TAG, "copy " + uri, e);
                return null;
            }
        }
    }
}
