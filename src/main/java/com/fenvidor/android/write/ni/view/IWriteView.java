package com.fenvidor.android.write.ni.view;

import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;

/**
 * A view that shows a document of the native engine: its document, engine, event handler and
 * content draw mode (which renderer draws).
 */
public interface IWriteView {
    WriteDocument getDocument();

    void setDocument(WriteDocument document);

    WriteInterface getWriteInterface();

    void setWriteInterface(WriteInterface writeInterface);

    void setWriteEventHandler(WriteEventHandler handler);

    int getContentDrawMode();

    void setContentDrawMode(int mode);

    void destory();
}
