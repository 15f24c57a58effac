package com.fenvidor.android.manager.dialog;

/**
 * Receives the query after OK, with line feed, carriage return and tab characters removed.
 */
public interface SearchDialogListener {
	/**
	 * onSearchQuery
	 * 
	 * @param query 입력한 query
	 */
	abstract void onSearchQuery(String query);
}
