package com.dravetec.pdf;

/**
 * Type accepted by SOFileGrid.setListener. It declares no methods.
 */
public interface SOFileGrid$Listener {
}
