/*
 * Loads the LocaleElements and DateFormatZoneData resource bundles for a locale. Each
 * ResourceBundle.getBundle lookup runs inside AccessController.doPrivileged, so it uses this
 * code's own permissions rather than its callers'.
 */
package com.tf.common.util.format;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public final class LocaleBundles {

	private static Vector bundleCache = new Vector();

	private static ResourceBundle loadBundle(final String name, final Locale locale) {
		return (ResourceBundle) AccessController.doPrivileged(new PrivilegedAction() {

			@Override
			public final Object run() {
				return ResourceBundle.getBundle(name, locale);
			}

		});
	}

	public static ResourceBundle getLocaleElements(Locale locale) {
		return loadBundle("com.tf.common.util.format.locale.LocaleElements", locale);
	}

	public static ResourceBundle getDateFormatZoneData(Locale locale) {
		return loadBundle("com.tf.common.util.format.locale.DateFormatZoneData", locale);
	}
}
