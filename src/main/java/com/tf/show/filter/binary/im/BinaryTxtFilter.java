package com.tf.show.filter.binary.im;

import com.rensanor.io.DocumentSession;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.filter.ShowFilter;
import com.tf.show.filter.binary.PptReader;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.image.SlideTextExporter;

/**
 * The text filter of a binary presentation (loaded by name by the viewer's SlideDocumentLoader):
 * one element per slide holding the slide's texts, read from the persist directory without
 * building the document.
 */
public class BinaryTxtFilter implements ShowFilter {

    @Override
    public ElementList filter(DocumentSession session) {
        ElementList elements = new ElementList();
        PersistDirectory directory = new PptReader(session).loadDirectory(session.getBinary());
        SlideTextExporter.exportSlideTexts(directory, elements);
        return elements;
    }
}
