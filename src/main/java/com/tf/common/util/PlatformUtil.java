package com.tf.common.util;

import java.util.Locale;

/**
 * 현재 돌아가고 있는 플랫폼을 판단.
 */
public final class PlatformUtil {
    
    /** os type */
    private static int osType;
    
    /** os version */
    private static int osVersionCode;
    
    /** 소문자로 변환한 os 이름 */
    private static String osName;
    
    private static final boolean javaIs13;
    private static final boolean javaIs14;
    private static final boolean javaAtLeast14;
    private static final boolean javaAtLeast141;
    private static final boolean javaAtLeast142;
    private static final boolean javaAtLeast15;
    private static final boolean javaAtLeast16;
    private static final boolean javaAtLeast17;
    private static final boolean isSunVendor;
    private static final boolean isAppleVendor;
    private static final boolean isSunOs;
    private static final boolean isMacOsX;
    private static String vmName;

    static boolean safeModeEnabled;
    static boolean fastPathEnabled;
    
    private static byte dalvikState = -1;
	private static int cachedSdk = -1;
    
    // Windows이고 os.version이 5.0보다 큰 경우(또는 해석할 수 없는 경우)에만 true
    private static boolean isModernWindows = true;
    
    static {
    	
        vmName = System.getProperty("java.vm.name");
        
        if(vmName != null) {
            vmName = vmName.toLowerCase(Locale.US);
        }
        
        // Detect OS Type.
        osName = System.getProperty("os.name");
        // Locale.US keeps the substring tests below independent of the default locale's casing
        // rules.
        osName = osName.toLowerCase(Locale.US);
        
        if (osName.indexOf("windows") >= 0) {
            
            osType = 1;
            
            // The tests run in order and the first match wins, so a name containing several tokens
            // gets the earlier code.
            if (osName.indexOf("95") >= 0 || osName.indexOf("98") >= 0 || osName.indexOf("me") >= 0) {
                osVersionCode = 512;
            } else if (osName.indexOf("nt") >= 0 || osName.indexOf("2000") >= 0) {
                osVersionCode = 256;
            } else if (osName.indexOf("xp") >= 0) {
                osVersionCode = 272;
            } else if (osName.indexOf("vista") >= 0) {
                osVersionCode = 273;
            } else if (osName.indexOf("windows 7") >= 0) {
                osVersionCode = 274;
            } else if (osName.indexOf("windows 8") >= 0) {
                osVersionCode = 275;
            } else {
                osVersionCode = 0;
            }
            
        } else if (osName.indexOf("mac os") >= 0) {
            
            osType = 2;
            // 3211264 is 0x310000 and 3145728 is 0x300000, and both pass the 0x300000 mask in
            // isMacOs10Plus.
            if (osName.indexOf("x") >= 0) {
                // get a string that lets us know what type of macintosh we're on
                String osVers = System.getProperty("os.version");
                // Only an os.version exactly equal to "10.5" gets this code. "10.5.8" falls to the
                // else branch.
                if (osVers != null && osVers.compareTo("10.5") == 0) {
                    osVersionCode = 3211264;
                } else {
                    osVersionCode = 3145728;
                }
            } else {
                osVersionCode = 1048576;
            }
        } else if (osName.indexOf("linux") >= 0) {
            
            // Linux and SavaJe leave osVersionCode at 0. An unmatched OS leaves osType at 0, so
            // every isXxx check returns false.
            osType = 3;
            
        } else if (osName.indexOf("savaje") >= 0) {
            
            osType = 9;
        }
        
        javaIs13 = System.getProperty("java.version").startsWith("1.3");
        javaIs14 = System.getProperty("java.version").startsWith("1.4");
        // These are lexicographic String comparisons, not numeric ones. For example, "1.4.2_05"
        // compares >= "1.4.2", and "1.3.1" < "1.4".
        javaAtLeast14 = System.getProperty("java.version").compareTo("1.4") >= 0;
        javaAtLeast141 = System.getProperty("java.version").compareTo("1.4.1") >= 0;
        javaAtLeast142 = System.getProperty("java.version").compareTo("1.4.2") >= 0;
        javaAtLeast15 = System.getProperty("java.version").compareTo("1.5") >= 0;
        javaAtLeast16 = System.getProperty("java.version").compareTo("1.6") >= 0;
        javaAtLeast17 = System.getProperty("java.version").compareTo("1.7") >= 0;
        
        isSunVendor = System.getProperty("java.vendor").startsWith("Sun Microsystems");
        isAppleVendor = System.getProperty("java.vendor").startsWith("Apple Computer");
        isSunOs = System.getProperty("os.name").startsWith("SunOS");
        isMacOsX = System.getProperty("os.name").equals("Mac OS X");
        
        // osType must already be set above for isWindows() to be valid here.
        if (isWindows()) {
            String version = System.getProperty("os.version");
            if (version != null) {
                try {
                    // "5.1" parses to 5.1 and counts as modern, while "5.0" does not. A value
                    // Float cannot parse, such as "6.1.7601", counts as modern. A missing property
                    // keeps the field's initial true.
                    if (Float.valueOf(version).floatValue() <= 5) {
                        isModernWindows = false;
                    } else {
                        isModernWindows = true;
                    }
                } catch (NumberFormatException nfe) {
                    isModernWindows = true;
                }
            }
        } else {
            // Non-Windows platforms are always false.
            isModernWindows = false;
        }
    }

    /**
     * 현재 OS가 mobile 기기인지 확인합니다.
     * 
     * @return mobile 기기 여부
     */
    public static boolean isMobileRuntime() {
    	// True on any Dalvik VM, whatever its version.
    	return isDalvikVm2Plus() || isDalvik();
    }
    
    /**
     * Whether the office runs as a browser applet: an applet saves auto-recovery copies through
     * its host. The Android viewers never do.
     */
    public static boolean isAppletMode() {
        return false;
    }

    /**
     * dalvik 런타임 2.0이상인지 확인합니다.
     * @return dalvik 2.0 이상 여부
     */
    public static boolean isDalvikVm2Plus() {

    	// This is a string comparison on java.vm.version, for example "2.1.0" >= "2.0.0".
    	return isDalvik() && System.getProperty("java.vm.version").compareTo("2.0.0") >= 0;
    }
    
    /**
     * Windows Platform 여부.
     * 
     * @return 현재 플랫폼이 윈도우 플랫폼인 경우 true, 아닌 경우 false를 반환.
     */
    public static boolean isWindows() {
        
        return osType == 1;
    }
    
    /**
     * 윈도 9X 플랫폼 여부를 확인합니다.
     * 
     * @return 95, 98, me는 true, 나머지는 false
     */
    public static boolean isWindows9x() {

    	return isWindows() && osVersionCode == 512;
    }
    
    /**
     * Mac OS Platform 여부.
     * 
     * @return 현재 플랫폼이 맥 플랫폼인 경우 true, 아닌 경우 false를 반환.
     */
    public static boolean isMac() {
        
        return osType == 2;
    }
    
    /**
     * 맥 플랫폼이고 버전 코드에 0x300000 비트 중 하나가 설정되어 있는지 확인합니다.
     * 
     * @return 해당하는 경우 true, 아닌 경우 false를 반환
     */
    public static boolean isMacOs10Plus() {
        
        return isMac() && (osVersionCode & 0x300000)!=0;
    }
    
    /**
     * Linux Platform 여부.
     * 
     * @return 현재 플랫폼이 리눅스 플랫폼인 경우 true, 아닌 경우 false를 반환.
     */
    public static boolean isLinux() {
        
        return osType == 3;
    }
    
   /**
     * 플랫폼의 타입을 반환합니다.
     * 
     * @return 플랫폼의 타입 (1: Windows, 2: Mac, 3: Linux, 9: SavaJe)
     */
    public static int getOsType() {
        
        return osType;
    }
    
    
    /**현재 VM이 dalvik인지 확인*/
    private static boolean isDalvik() {
    	
    	// -1 means not yet computed. The check is unsynchronized, but every evaluation yields the
    	// same value, so a race only repeats the work.
    	if (dalvikState == -1) {
    		String vm = vmName;
    		dalvikState =(byte) (vm != null && vm.toLowerCase().equals("dalvik") ? 1 : 0);
    	}
    	
    	return dalvikState == 1;
    }
}
