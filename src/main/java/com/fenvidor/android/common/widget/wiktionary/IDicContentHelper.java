package com.fenvidor.android.common.widget.wiktionary;

public interface IDicContentHelper {
	
	/**
	 * Enumeration of possible languages for the query.
	 */
	public static enum Languages {
		ENGLISH, KOREAN, JAPANESE, SPANISH, FRENCH, PORTUGUESE, CHINESE;
		private static final Languages[] allLanguages = {
			ENGLISH, KOREAN, JAPANESE, SPANISH, FRENCH, PORTUGUESE, CHINESE
		};
		
		/**
		 * Matches exact upper-case constant names only. Anything else, including "ENGLISH" or a
		 * lower-case name, falls back to ENGLISH. A null name throws NullPointerException.
		 */
		public static Languages fromName(String name) {
			 if (name.equals("KOREAN"))
				return KOREAN;
			if (name.equals("JAPANESE"))
				return JAPANESE;
			if (name.equals("SPANISH"))
				return SPANISH;
			if (name.equals("FRENCH"))
				return FRENCH;
			if (name.equals("PORTUGUESE"))
				return PORTUGUESE;
			if (name.equals("CHINESE"))
				return CHINESE;
			return ENGLISH;
		}
	}
	/**
	 * Thrown when the dictionary lookup gets no valid response from the service.
	 */
	public static class ApiException extends Exception {

		public ApiException(String s) {
			super(s);
		}

		public ApiException(String s, Throwable e) {
			super(s, e);
		}
	}

	/**
	 * Thrown when the dictionary response cannot be parsed.
	 */
	public static class ParseException extends Exception {

		public ParseException(String s, Throwable e) {
			super(s, e);
		}
	}
	/**
	 * Build dictionary content page for the given term under the given language.
	 * @param lang the language to look the term up in
	 * @param term the word to query
	 * @return the HTML content to display
	 */
	public String lookup(Languages lang, String term) throws ApiException, ParseException;
}
