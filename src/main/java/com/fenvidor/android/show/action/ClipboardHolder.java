/*
 * Wraps a small sparse array that maps integer type keys to copied content.
 */
package com.fenvidor.android.show.action;

import android.util.SparseArray;

public final class ClipboardHolder {
    SparseArray<Object> items = new SparseArray<>(4);
}
