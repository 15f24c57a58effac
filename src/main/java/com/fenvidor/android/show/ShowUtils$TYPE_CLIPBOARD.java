package com.fenvidor.android.show;

/**
 * Values for ShowUtils.clipboardType, which defaults to EXTERNAL.
 */
public enum ShowUtils$TYPE_CLIPBOARD {
EXTERNAL, INTERNAL;
}
