/*
 * Callback that receives an integer result code together with a string of data.
 */
package com.fenvidor.android.pdf.app;

public interface ResultCallback {
    void onResult(int resultCode, String data);
}
