package com.fenvidor.android.manager.file;

/**
 * Chooses which files of a folder a list shows.
 */
public interface ManagedFileFilter {
    boolean accept(ManagedFile file);
}
