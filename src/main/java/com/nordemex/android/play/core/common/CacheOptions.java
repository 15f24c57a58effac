/*
 * Exposes one shared constant: a Glide Option$1 built with the argument 4.
 */
package com.nordemex.android.play.core.common;

import com.bumptech.glide.load.Option$1;

public abstract class CacheOptions
{
			public static final Option$1 cacheOption = new Option$1(4);
}
