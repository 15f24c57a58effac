/*
 * Marker row type that the folder adapter draws as a go-up entry.
 */
package com.fenvidor.android.common.activity;

public final class UpDirectoryItem extends FolderItem {

}
