/*
 * Pairs an AppFile with a mutable integer index, which starts at 0.
 */
package com.dravetec.pdf;

public final class FileHolder {

    public int index;

    public final AppFile file;

    public FileHolder(AppFile file) {
        this.file = file;
        index = 0;
    }

}
