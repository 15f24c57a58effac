package com.tf.common.util;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;

import java.util.Locale;

/**
 * CommonUtil Resource 번들에 있는 Messages 를 리턴하기 위한 Class 
 */

public class CommonUtilStrings 
{
    
    private static AbstractResourceBundle bundle;

    /**
     * Loads the bundle on first use with the locale current at that time. Later locale changes do
     * not reload it.
     */
    public static String getString(final String key) {
        if( bundle == null) {
        	loadBundle( LocaleDefaults.getLocale() );
        }
        if( bundle == null) {
            return key;
        }
        // 값의 앞뒤 공백은 제거하여 리턴한다.
        String str = bundle.getString(key); 
        if (str != null) {
            str = str.trim();
        }
        return str;
    }
    
    /**
     * 메세지 번들을 로딩
     * @return boolean 성공여부
     */
    private static boolean loadBundle( Locale locale ){
        // 번들 로딩
        try {
            bundle = AbstractResourceBundle.getBundle("com.tf.common.util.resources.CommonUtilResource",
                locale, CommonUtilStrings.class.getClassLoader());            
            return true;
        } catch (Exception exception) {
            // Failures are only logged at debug level, and bundle keeps its previous value.
            TFLog.debug(TFLog.Category.COMMON, "", exception);
            return false;
        }
    }    
}
