package com.fenvidor.android.write.ni.ui;

/**
 * Asks the user for the password of an encrypted document; null when the user cancels.
 */
public interface IDocPassword {
    String getPassword(String filePath, boolean retry);
}
