/*
 * Keeps the fonts already set up so a lookup can reuse one instead of building another. Entries
 * stay in insertion order and the first match wins.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.render.RenderParams;

import java.util.ArrayList;

final class FontCache
{

	protected ArrayList<CachedFont> fonts;

	public FontCache()
	{
		fonts = new ArrayList<CachedFont>();
	}

	/**
	 * Matches on the render font's options field, compared with ==; returns null when nothing
	 * matches.
	 */
	public final CachedFont findByParams(RenderParams renderparams)
	{
		for (CachedFont cachedfont : fonts)
			if (cachedfont.renderFont.options == renderparams.options)
				return cachedfont;

		return null;
	}

	/**
	 * All four tests must hold: leading equal to f exactly as a float, height equal to i, s equal
	 * to either name, and, for CID sources, a font name containing s1. For CidFallbackFont the
	 * font name includes the encoding.
	 */
	public final CachedFont findMatchingFont(String s, float f, int i, String s1)
	{
		for (CachedFont cachedfont : fonts)
		{
			RenderParams renderparams = cachedfont.getRenderFont();
			if (cachedfont.getLeading() == f && renderparams.height == i
					&& (s.equals(cachedfont.getName()) || s
							.equals(cachedfont.getFontName()))
					&& (!renderparams.source.isCidFont()
							|| cachedfont.getFontName().contains(s1)))
				return cachedfont;
		}

		return null;
	}

	public final void clear()
	{
		fonts.clear();
	}

	public final void add(CachedFont cachedfont)
	{
		fonts.add(cachedfont);
	}
}
