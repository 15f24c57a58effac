/*
 * Replaces macro markers in strings with text from a resource bundle that the static initializer
 * loads once for the default locale. expandMacros substitutes each @@key@@ pair and leaves unknown
 * keys as written. The replace methods swap $$key$$ tokens using regular expressions.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.AbstractResourceBundle;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Matcher;

/**
 * A string manager for macros. 
 */
public class MacroManager {
	private static AbstractResourceBundle macroBundle;
	
	static {
		ClassLoader parentCl = MacroManager.class.getClassLoader();
		TFLog.debug(TFLog.Category.COMMON, "###############################################");
	    TFLog.debug(TFLog.Category.COMMON, "MacroManager CL = [" + parentCl + "]");	    
	    TFLog.debug(TFLog.Category.COMMON, "Parent CL       = [" + parentCl + "]");
	    TFLog.debug(TFLog.Category.COMMON, "###############################################");
	    // The locale is fixed here, so later changes to the default locale do not change lookups.
	    macroBundle = AbstractResourceBundle.getBundle("com.tf.common.manager.resources.tfomacro", Locale.getDefault(), parentCl);
	};
	    
	private MacroManager() { 
    }
	
	
	
	/**
	 * Returns replaced macros as new string.
	 */
	public static String expandMacros(String src) {
		if(src == null) {
			return null;
		}
		int len = src.length();
		if(len == 0) {
			return src;
		}

		// Cancels all-replacement marker "!" 
		if(src.charAt(0) == '!') {
			return src;
		}

    	int head = src.indexOf("@@");
    	if(head < 0) {
    		return src;
    	}

    	int start = 0;
    	int end = 0;
		Object replacedObj = null;
		StringBuffer buf = new StringBuffer();
		for(;;) {
			// end always points just past the previous closing @@; indexOf returns -1 when no
			// marker is left, and -1 is less than end. Example: "a@@X@@b" with X mapping to "1"
			// appends "a", then "1", then "b".
			start = src.indexOf("@@", end);
			if(start < end) {
				buf.append(src.substring(end, src.length()));
				break;
			}
			buf.append(src.substring(end, start));
			end = src.indexOf("@@", start + 2);
			// An opening @@ with no closing one is copied through unchanged with the rest of the
			// string.
			if(end < (start + 2)) {
				buf.append(src.substring(start, src.length()));
				break;
			}
			String key = src.substring(start + 2, end);
			try {
			    replacedObj = macroBundle.getString(key);
			} catch (MissingResourceException | NullPointerException e) {
                TFLog.debug(TFLog.Category.COMMON, "[Macro]" + key + ": cannot find macro key.", e);
                // A missing key, or a bundle that failed to load, keeps the original @@key@@ text.
                replacedObj = src.substring(start, end + 2);
            }
			buf.append(replacedObj);
			// This skips the closing marker so that the next search starts after it.
			end += 2;
		}
		src = buf.toString();
		
		return src;
	}

	public static String replaceLocalizedMacro(String oriExpress, String key, String tokenId) {
		// key is used as a regular expression fragment. The replacement text is inserted
		// literally.
		return oriExpress.replaceAll("\\$\\$" + key + "\\$\\$", Matcher.quoteReplacement(macroBundle.getString(tokenId)));
	}

	/**
	 * Unlike replaceLocalizedMacro, replaceStr is not quoted, so $ and backslash in it act as
	 * replacement syntax.
	 */
	public static String replaceMacro(String oriExpress, String key, String replaceStr) {
		return oriExpress.replaceAll("\\$\\$" + key + "\\$\\$", replaceStr);
	}
}
