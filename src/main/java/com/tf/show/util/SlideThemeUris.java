/*
 * Builds a relative URI naming a slide's theme, starting with "theme" for masters and
 * "themeOverride" otherwise, followed by the slide's hash code. A syntax error is logged and
 * yields null.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.net.URISyntaxException;

public final class SlideThemeUris {

	public static URI slideThemeUri(Slide slide) {
		StringBuilder repo = new StringBuilder();

		if (slide.isMaster()) {
			repo.append("theme");
		} else {
			repo.append("themeOverride");
		}
		repo.append(slide.hashCode());

		URI master = parseUri(repo.toString());

		return master;
	}

	public static URI parseUri(String value) {
		URI target = null;
		try {
			target = new URI(value);
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return target;
	}
}
