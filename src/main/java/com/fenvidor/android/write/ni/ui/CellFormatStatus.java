package com.fenvidor.android.write.ni.ui;

/**
 * Carrier for the format of the selected table cells, handed to the native engine to fill in or to apply.
 */
public class CellFormatStatus {
}
