package com.tf.ni;

/**
 * Receives the events the native engine posts for a document: an event type, the document id and
 * two values.
 */
public interface NativeEventListener {

    void onNativeEvent(int eventType, int docId, int data1, int data2);

    void onNativeEvent(int eventType, int docId, float offsetX, float offsetY);
}
