/*
 * Holds a volume's folder, its description and its primary, removable and emulated flags, all
 * final and set only by the single constructor, so an item never changes once built.
 */
package com.fenvidor.android.manager.file;

import java.io.File;

/**
 * One storage volume as the system reports it.
 */
public class RootItem {
    public final File path;
    public final String description;
    public final boolean primary;
    public final boolean removable;
    public final boolean emulated;

    public RootItem(File path, String description, boolean primary, boolean removable, boolean emulated) {
        this.path = path;
        this.description = description;
        this.primary = primary;
        this.removable = removable;
        this.emulated = emulated;
    }
}
