package com.fenvidor.android.write.ni.ui;

/**
 * Carrier for the run (character) format at the caret, handed to the native engine to fill in or to apply.
 */
public class RunFormatStatus {
}
