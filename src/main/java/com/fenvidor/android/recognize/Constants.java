package com.fenvidor.android.recognize;

/**
 * Has no members of its own; the related enums are declared beside it.
 */
public final class Constants {
}
