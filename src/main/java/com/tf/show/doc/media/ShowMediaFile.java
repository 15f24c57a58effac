package com.tf.show.doc.media;

import com.tf.show.doc.ShowDoc;
import com.rensanor.io.RoBinary;

/**
 * 스트림화된 미디어 파일 객체
 */
public final class ShowMediaFile extends StreamedMediaFile {
    /**
     * Constructor
     * 
     * @param doc
     * @param name
     * @param binary
     */
    public ShowMediaFile(ShowDoc doc, String name, RoBinary binary) {
        // Adds nothing to StreamedMediaFile. It gives that package-private base a public, final
        // type.
        super(doc, name, binary);
    }

}
