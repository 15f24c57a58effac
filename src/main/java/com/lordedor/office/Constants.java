package com.lordedor.office;

/**
 * Build switches of the HWP viewer.
 */
public final class Constants {
    public static final boolean DEBUG = false;
}
