/*
 * Callback for list items: plain, favorite and more-options taps, with position.
 */
package com.sysafen.pdf.nomanland.reader.base;

public interface ItemClickListener<T> {

    void onClick(T item, int position);

    void onFavoriteClick(T item, int position);

    void onMoreOptionClick(T item, int position);
}
