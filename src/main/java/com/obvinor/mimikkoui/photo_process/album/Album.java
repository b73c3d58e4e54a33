/*
 * Lets an activity pick pictures and turns the picker's result into local file paths. parseResult
 * gathers uris from ClipData, or from getData when ClipData gives none, and resolves each through
 * toPath; only when nothing resolves does it fall back to a bitmap under the "data" extra. toPath
 * tries a file uri, then the media DATA column, then a copy into the album cache.
 */
package com.obvinor.mimikkoui.photo_process.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvinor.common.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.defaulthome.AlbumBuilder;
import app.defaulthome.FileUtil;
import app.defaulthome.HashUtil;
import app.defaulthome.LogUtil;

/**
 * Picture selection for an activity: {@link #selectImage()} opens the picker, and
 * {@link #parseResult(Intent)} turns the result into picture files.
 */
public class Album {

    private static final String TAG = "Album";

    private final Activity activity;

    private Album(Activity activity) {
        this.activity = activity;
    }

    public static Album create(Activity activity) {
        return new Album(activity);
    }

    public AlbumBuilder selectImage() {
        return new AlbumBuilder(activity);
    }

    /**
     * The chosen pictures as files: a file uri gives its path, a media uri its file when readable,
     * else a copy in the cache; a camera shot is saved to the cache.
     */
    public static ArrayList<AlbumFile> parseResult(Intent data) {
        Context context = App.getInstance();
        ArrayList<AlbumFile> files = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // The null test sits in the loop condition, so a result without ClipData goes straight to
        // getData.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(context, uri);
            if (path != null) {
                files.add(new AlbumFile(path));
            }
        }
        Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
        // The bitmap is saved only when no uri produced a file, so a result carrying both yields
        // just the uri files.
        if (files.isEmpty() && shot instanceof Bitmap) {
            String path = FileUtil.saveBitmap((Bitmap) shot, cacheDir(context),
                    "camera_" + System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
            if (path != null) {
                files.add(new AlbumFile(path));
            }
        }
        return files;
    }

    private static String toPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            // String.valueOf keeps a null column from throwing, leaving the decision to the
            // canRead test; an unreadable path falls through to copying.
            if (cursor != null && cursor.moveToFirst() && new File(String.valueOf(cursor.getString(0))).canRead()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A provider that lacks the DATA column or rejects the query lands here, and the copy
            // below is tried.
            LogUtil.d(TAG, "no file column for " + uri);
        }
        // The cache name is derived from the uri text, so the same uri always maps to the same
        // file path.
        File copy = new File(cacheDir(context), HashUtil.hash(uri.toString()));
        // Creates the album cache folder on first use; without it FileOutputStream would fail.
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            LogUtil.e(TAG, "copy " + uri, e);
            // Returning null makes parseResult skip this uri.
            return null;
        }
    }

    private static String cacheDir(Context context) {
        return new File(context.getCacheDir(), "album").getPath();
    }
}
