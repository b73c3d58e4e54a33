/*
 * Wraps SharedPreferences reads and writes for note settings: a letter id, a shown-once flag for
 * the delete guide, a floating menu status, an initial version number, a lock password and a
 * locked user id. Most values live in one private preferences file, but the initial version is
 * kept in a file named after the package. The lock password is stored as a 48-character string
 * that mixes a random 16-digit salt into a hash, and verifyPassword splits that string apart
 * again. It also starts a note screen inside the app's own package.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Random;

/**
 * SharePreference 工具类
 */
public class SpHelper {

    /**
     * delete_memo_instr 是否显示过删除便签的指引
     * sp_locked_pswd 锁屏功能密码
     * sp_locked_user_id 锁屏便签uid
     */
    private static final String SP_FILE_NAME = "obvinor_sp_note";
    private static final String KEY_LETTER_ID = "letter_id";
    private static final String KEY_DELETE_MEMO_INSTR = "delete_memo_instr";
    private static final String KEY_LOCKED_PSWD = "sp_locked_pswd";
    private static final String KEY_LOCKED_USER_ID = "sp_locked_user_id";
    private static final String KEY_FAB_MENU_STATUS = "fab_menu_status";
    private static final String KEY_INITIAL_VERSION = "note_initail_version";

    private static final int INITIAL_VERSION = 11;

    private SpHelper() {

    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getLetterId(@NonNull Context context) {

        // Falls back to "10000" when no id has been saved.
        return getPreferences(context).getString(KEY_LETTER_ID, "10000");
    }

    public static void setLetterId(@NonNull Context context, String letterId) {
        // Empty or null ids are ignored, so this method never clears the stored id.
        if (TextUtils.isEmpty(letterId)) {
            return;
        }

        getPreferences(context).edit().putString(KEY_LETTER_ID, letterId).apply();
    }

    public static boolean isDeleteMemoInstrShown(@NonNull Context context) {
        return getPreferences(context).getBoolean(KEY_DELETE_MEMO_INSTR, false);
    }

    public static void setDeleteMemoInstrShown(@NonNull Context context, boolean instrShown) {
        getPreferences(context).edit().putBoolean(KEY_DELETE_MEMO_INSTR, instrShown).apply();
    }

    public static int getFabMenuStatus(@NonNull Context context) {
        return getPreferences(context).getInt(KEY_FAB_MENU_STATUS, 0);
    }

    public static void setFabMenuStatus(@NonNull Context context, int status) {
        getPreferences(context).edit().putInt(KEY_FAB_MENU_STATUS, status).apply();
    }

    public static int getInitialVersion(@NonNull Context context) {
        // Reads a preferences file named after the package rather than SP_FILE_NAME, so this value
        // is kept apart from the other keys; it returns 0 until setInitialVersion runs.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_INITIAL_VERSION, 0);
    }

    public static void setInitialVersion(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Always stores the constant INITIAL_VERSION; callers cannot pass a value.
        sharedPreferences.edit().putInt(KEY_INITIAL_VERSION, INITIAL_VERSION).apply();
    }

    public static String getLockedPassword(@NonNull Context context) {

        // Returns the salted string built by encryptPassword, not the raw password, or null if
        // none is set; check input against it with verifyPassword.
        return getPreferences(context).getString(KEY_LOCKED_PSWD, null);
    }

    public static void setLockedPassword(@NonNull Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }

        getPreferences(context).edit().putString(KEY_LOCKED_PSWD, encryptPassword(password)).apply();
    }

    public static void clearLockedPassword(@NonNull Context context) {
        getPreferences(context).edit().remove(KEY_LOCKED_PSWD).apply();
    }

    public static String getLockedUserId(@NonNull Context context) {

        return getPreferences(context).getString(KEY_LOCKED_USER_ID, null);
    }

    public static void setLockedUserId(@NonNull Context context, String userId) {
        // Skips the write when the id is empty or equal to the one already stored.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(getLockedUserId(context), userId)) {
            return;
        }

        getPreferences(context).edit().putString(KEY_LOCKED_USER_ID, userId).apply();
    }


    /**
     * 启动便签界面
     */
    public static void startNoteActivity(Activity activity, String action, long noteId, long parentId) {

        Intent intent = new Intent(action);
        intent.setPackage(activity.getPackageName());
        // NEW_TASK together with CLEAR_TASK clears the current task before the note screen starts,
        // so back does not return to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putLong("key_note_id", noteId);
        bundle.putLong("key_note_parent_id", parentId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };


    /**
     * 生成16位随机盐，与哈希值交错拼成48个字符
     */
    public static String encryptPassword(String rawPassword) {
        Random random = new Random();
        StringBuilder saltBuilder = new StringBuilder(16);
        // Each nextInt value has 1 to 8 digits, so the salt has 2 to 16 digits; for example
        // 1234567 and 89 give "123456789", which is then padded with seven zeros to 16.
        saltBuilder.append(random.nextInt(99999999)).append(random.nextInt(99999999));
        int len = saltBuilder.length();
        if (len < 16) {
            for (int i = 0; i < 16 - len; i++) {
                saltBuilder.append("0");
            }
        }
        String salt = saltBuilder.toString();
        String hashCode =  HashUtil.hash(rawPassword + salt);
        char[] encrypted = new char[48];
        // Each of the 16 groups of three holds hash characters 2k and 2k+1 around salt character
        // k, so group 0 is hash[0], salt[0], hash[1]; this reads the first 32 hash characters, so
        // the hash must have at least that many.
        for (int i = 0; i < 48; i += 3){
            encrypted[i] = hashCode.charAt((i/3) * 2);
            encrypted[i + 1] = salt.charAt(i/3);
            encrypted[i + 2] = hashCode.charAt((i/3) * 2 + 1);
        }
        return String.valueOf(encrypted);
    }

    public static boolean verifyPassword(String rawPassword, String encrypted){
        char[] hashChar = new char[32];
        char[] saltChar = new char[16];
        // Undoes the interleaving of encryptPassword, so encrypted must have at least 48
        // characters; the recovered salt is hashed again with the raw password and compared with
        // the 32 extracted hash characters.
        for (int i = 0; i < 48; i += 3){
            hashChar[(i/3) * 2] = encrypted.charAt(i);
            hashChar[(i/3) * 2 + 1] = encrypted.charAt(i+2);
            saltChar[i/3] = encrypted.charAt(i+1);
        }
        return HashUtil.hash(rawPassword + new String(saltChar)).equals(String.valueOf(hashChar));
    }
}
