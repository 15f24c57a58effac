package com.fenvidor.android.write.ni.view;

/**
 * Handwriting recognition over the write view (WriteView.setRecognizeHandler); the viewer sets
 * none.
 */
public interface IRecognizeHandler {
}
