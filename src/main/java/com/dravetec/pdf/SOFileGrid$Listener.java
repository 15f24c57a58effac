package com.dravetec.pdf;

/**
 * Told by SOFileGrid of the item of the tapped cell.
 */
public interface SOFileGrid$Listener {
    void onItemClicked(Object item);
}
