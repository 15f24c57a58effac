package com.fenvidor.android.write.ni.widget;

/**
 * Receives the result of the encoding dialog. Exactly one method runs per shown dialog, or open
 * runs directly when detection is confident.
 */
public interface WriteTextEncodingDialog$Callback {
    /**
     * always is true only from the "always" button.
     */
    void open(String encoding, boolean always);

    void cancel();
}
