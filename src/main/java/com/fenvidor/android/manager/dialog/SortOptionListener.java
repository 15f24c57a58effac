package com.fenvidor.android.manager.dialog;

/**
 * Receives the index of the chosen option in the list of sort names.
 */
public interface SortOptionListener {
	/**
	 * onSortOptionSelected
	 * 
	 * @param optIndex 선택된 정렬 옵션 인덱스값
	 */
	abstract void onSortOptionSelected(int optIndex);
}
