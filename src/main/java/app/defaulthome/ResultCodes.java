/*
 * Two distinct request codes, 130 and 131, for activity results.
 */
package app.defaulthome;

public class ResultCodes {

    public static final int REQUEST_CODE_FIRST = 130;

    public static final int REQUEST_CODE_SECOND = 131;
}
