/*
 * Detects device vendor and ROM traits once, when the class loads, and keeps them in public static
 * boolean flags. init reads the ColorOS ROM property, the MediaTek platform property and the Meizu
 * brand. It then tests the Huawei, Oppo, Vivo and Xiaomi brands in that order, stopping at the
 * first match. Checks only ever turn a flag on, and the public isHuawei and isMeizu recompute from
 * Build.BRAND on each call.
 */
package app.defaulthome;

import android.os.Build;
import android.text.TextUtils;

public class DeviceFlags {

	public static boolean isMediaTek = false;

	public static boolean isHuawei = false;

	public static boolean isMeizu = false;

	public static boolean isOppo = false;

	public static boolean isVivo = false;
    
    public static boolean isXiaomi;
    
    public static boolean isColorOs = false;
    
    
    
    static {
        init();
    }
    
    private static void init() {
    	readRomVersion();
        checkMediaTek();
        // Called only for its side effect of setting isMeizu.
        isMeizu();

        // In this else-if chain, once a brand matches, the later brand checks are skipped at load.
        if (isHuawei()) {

        } else if (isOppo()) {

        } else if (isVivo()) {
            
        } else if (isXiaomi()) {
            
        }
    }

	private static void checkMediaTek() {

		// The -101 fallback contains no MT, so isMediaTek stays false when the property is absent;
		// a lower-case value containing mt still matches after upper-casing.
		String metaKeyProperty = SystemPropertyUtil.get("ro.mediatek.platform", "-101");

		if (metaKeyProperty.toUpperCase().contains("MT")) {
        	isMediaTek = true;
        }
	}

	private static void readRomVersion() {
		String romDiffVersionName = null;
		try {
			romDiffVersionName = SystemPropertyUtil.get("ro.rom.different.version","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty value or one without ColorOS leaves isColorOs false, and the match is
		// case-sensitive.
		if (TextUtils.isEmpty(romDiffVersionName)
				|| !romDiffVersionName.contains("ColorOS")) {
        } else  {
        	isColorOs = true;
        }
	}
	
    public static boolean isHuawei() {
        // Matches any brand containing huawei, or exactly honor, ignoring case.
        if (Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().equals("honor")) {
            isHuawei = true;
        }

        return isHuawei;
    }
    
    public static boolean isMeizu() {
        if (Build.BRAND.toLowerCase().contains("meizu")) {
            isMeizu = true;
        }
        
        return isMeizu;
    }
    
    /**
	 * 判断当前系统是否是Oppo的自定义ROM.
	 */
	private static boolean isOppo() {
	    if (Build.BRAND.toLowerCase().contains("oppo")) {
            isOppo = true;
        }

		return isOppo;
	}

	/**
	 * 判断当前系统是否是Vivo的自定义ROM.
	 */
	private static boolean isVivo() {
	    if (Build.BRAND.toLowerCase().contains("vivo")) {
            isVivo = true;
        }
		return isVivo;
	}
	
    private static boolean isXiaomi() {
        // Exact match here, unlike the contains checks used for the other brands.
        if (Build.BRAND.toLowerCase().equals("xiaomi")) {
            isXiaomi = true;
        }
        
        return isXiaomi;
   }
}
