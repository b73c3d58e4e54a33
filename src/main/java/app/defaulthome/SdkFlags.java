/*
 * Holds SDK-level flags computed once, when the class initializes, from the running device's
 * Build.VERSION.SDK_INT. Each AtLeast flag is a >= comparison against one platform version code,
 * so a flag for a higher level implies every flag for a lower one is also true.
 */
package app.defaulthome;

import android.os.Build;

public class SdkFlags {
    public static final boolean isAtLeastOreoMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final boolean isAtLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean isAtLeastNougatMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    public static final boolean isAtLeastNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean isAtLeastMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean isAtLeastLollipopMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    public static final boolean isAtLeastLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean isAtLeastKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Unlike isAtLeastKitKat, this is true only on API 19 itself and false on 20 and above.
     */
    public static final boolean isKitKat = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    public static final boolean isAtLeastJellyBeanMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
}
