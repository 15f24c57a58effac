/*
 * Holds a property row's key and value text views for reuse.
 */
package com.fenvidor.android.common.activity;

import android.widget.TextView;

final class ViewHolder {
    TextView keyView;
    TextView valueView;
}
