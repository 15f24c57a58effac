/*
 * An AsyncTask that fills the dictionary popup with a definition. onPreExecute shows the progress
 * bar, doInBackground runs fetchDefinition off the UI thread, and onPostExecute loads the returned
 * string as HTML into the popup's WebView and hides the bar. Arguments passed to execute are
 * ignored, because the word and language come from the constructor.
 */
package com.fenvidor.android.common.widget.wiktionary;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Looks up the word in wiktionary
 */
public final class WiktionaryLookupTask extends AsyncTask {

	final DictionaryPopup outer; 
	private final DictionaryPopup popupHolder;

	private IDicContentHelper.Languages language;
	private String word;

	/**
	 * Constructor
	 * 
	 * @param word the word to look up
	 */
	public WiktionaryLookupTask(DictionaryPopup outer, DictionaryPopup word2, IDicContentHelper.Languages lang, String word) {
		
		super();
		this.outer = outer;
		this.popupHolder = word2;
		this.language = lang;
		this.word = word;
	}

	private String fetchDefinition() {
		Resources resources = this.popupHolder.context.getResources();
		String response = null;

		try {
			IDicContentHelper.Languages language = this.language;
			String word = this.word;
			if (word != null) {
				// Lookup failures become user-facing text instead of propagating. An ApiException
				// gives the invalid-response message, while a ParseException or a null result
				// gives the no-results message formatted with the word.
				response = this.popupHolder.helper.lookup(language, word);
			}
		} catch (IDicContentHelper.ApiException e) {
			response = resources.getString(R.string.msg_dictionary_invalid_response);
			Log.e("PopupDictionary", "Problem making wiktionary request", e);
		} catch (IDicContentHelper.ParseException e) {
			response = resources.getString(R.string.msg_dictionary_no_results, this.word);
			Log.e("PopupDictionary", "Problem making wiktionary request", e);
		}

		if (response == null) {
			response = resources.getString(R.string.msg_dictionary_no_results, this.word);
		}

		if (this.popupHolder.popup.isFocusable() == false) {
			// If the popup has lost focus, the task is cancelled; AsyncTask then skips
			// onPostExecute, so the WebView is not updated.
			this.cancel(true);
		}

		return response;
	}

	@Override
	public Object doInBackground(Object[] params) {
		return fetchDefinition();
	}

	@Override
	public void onPostExecute(Object result) {
		String response = (String) result;
		// The string "wiktionary" serves as the base URL for any relative links in the HTML.
		this.popupHolder.webView.loadDataWithBaseURL("wiktionary", response, "text/html", "utf-8", null);
		this.popupHolder.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPreExecute() {
		this.popupHolder.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		// not used
	}

}
