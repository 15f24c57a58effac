/*
 * Single-method callback interface whose onReplace takes no arguments.
 */
package com.fenvidor.android.common.widget;

public interface OnReplaceListener {

    public void onReplace();
}
