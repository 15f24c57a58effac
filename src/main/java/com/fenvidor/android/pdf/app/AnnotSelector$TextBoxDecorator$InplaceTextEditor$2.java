/*
 * A ResultReceiver that reacts only to result codes 0 and 2: after 500 ms it posts work on
 * editor.c that recomputes j.a(editor) and calls editor.b with it only when the result differs
 * from the value held in editor.e.
 */
package com.fenvidor.android.pdf.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$2 extends ResultReceiver {
    public final /* synthetic */ j editor;

    public AnnotSelector$TextBoxDecorator$InplaceTextEditor$2(j editor) {
        // With a null Handler, onReceiveResult runs directly on whichever thread sends the result.
        super((Handler)null);
        this.editor = editor;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 2 || resultCode == 0) {
            // Every other result code is ignored, and no callback is scheduled for it.
            this.editor.c.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    int current = j.a(editor);
                    if (editor.e != current) {
                        editor.b(current);
                    }

                }
            }, 500L);
        }

    }
}
