package com.fenvidor.android.write.ni.ui;

/**
 * Keeps the viewer's menus and buttons in step with the document: one command at a time, or all
 * of them back to their defaults, from the format the engine reports at the caret.
 */
public interface IWriteStatusManager {
    void updateUIStatus(int command);

    void updateUIStatus(int command, boolean enable);

    void updateDefaultUI();

    FormatStatus getFormatStatus();
}
