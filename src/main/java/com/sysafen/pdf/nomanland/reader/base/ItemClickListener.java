package com.sysafen.pdf.nomanland.reader.base;

/**
 * Every callback receives both the clicked item and its position.
 */
public interface ItemClickListener {

    void onClick(Object item, int position);

    void onFavoriteClick(Object item, int position);

    void onMoreOptionClick(Object item, int position);
}
