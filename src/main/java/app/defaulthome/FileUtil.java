package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Paths, existence checks, sizes and bitmap files.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * The external storage root.
     */
    public static String getStorageRootPath() {
        // This is shared external storage; reading or writing there may need storage permission.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's folder on external storage.
     */
    public static File getRootDir() {
        return new File(getStorageRootPath(), "obvinor");
    }

    /**
     * The app's own external files folder, or its internal one when external storage is absent.
     */
    public static String getStorageDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not mounted.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getAppFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String joinPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // A separator goes only between parts whose predecessor lacks one: ("a/", "b") and
            // ("a", "b") both give "a/b". ("a", "/b") gives "a//b".
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
                sb.append(File.separatorChar);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        // A null path gives false, not an exception. Unlike isFileExists, directories count.
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Whether the path names a readable picture.
     */
    public static boolean isValidFile(String path) {
        if (!isFileExists(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. An undecodable file leaves the
        // bounds non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // This is false when the file was already missing; a directory deletes only when empty.
        return file != null && file.exists() && file.delete();
    }

    /**
     * The last part of the path, "a/b.jpg" gives "b.jpg".
     */
    public static String getName(String path) {
        // A path with no separator is returned whole, since lastIndexOf gives -1.
        return path == null ? null : path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * A size as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // 1048576 gives "1.0MB". Above GB the value stays in GB, so 2 TB prints "2048.0GB".
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal mark a dot.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Saves the bitmap as dir/name in the format its extension names.
     */
    public static boolean saveBitmap(String dir, Bitmap bitmap, String name) {
        String lower = name.toLowerCase(Locale.US);
        // The extension match ignores case, so "a.PNG" is written as PNG. Anything not .webp or
        // .png becomes JPEG, which keeps no alpha.
        Bitmap.CompressFormat format = lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP
                : lower.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return saveBitmap(bitmap, dir, name, format) != null;
    }

    /**
     * Saves the bitmap as dir/name; returns its path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name,
            Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // Missing parent folders are created. If dir names an existing file, this returns null.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 100, which PNG ignores. An existing file at the path is overwritten.
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmap " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
