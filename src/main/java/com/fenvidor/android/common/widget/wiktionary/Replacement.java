/*
 * Pairs a compiled regular expression with its replacement text; the two-argument constructor
 * compiles it with no flags, the other with the given flags.
 */
package com.fenvidor.android.common.widget.wiktionary;

import java.util.regex.Pattern;

final class Replacement
{
	Pattern pattern;
	String replacement;

	public Replacement(String regex, String replacement) {
		this(regex, replacement, 0);
	}

	public Replacement(String replace, String replaceTxt, int regex) {
		this.pattern = Pattern.compile(replace, regex);
		this.replacement = replaceTxt;
	}
}
