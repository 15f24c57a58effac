/*
 * Handler callback that reports a message as handled only when its what code is 1, so every other
 * code goes on to the handler's own handleMessage.
 */
package com.fenvidor.android.show.text;

import android.os.Handler;
import android.os.Message;

final class MessageWhatCallback implements Handler.Callback {
    final SelectionGestureListener listener;

    MessageWhatCallback(SelectionGestureListener listener) {
        this.listener = listener;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        return msg.what == 1;
    }
}
