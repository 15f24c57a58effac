/*
 * Reads an embedded WAV audio element's r:embed, name and builtIn attributes into a new audio
 * record and attaches it as the sound of the hyperlink held in the shared shape state. Each
 * missing attribute leaves its field in the record unset.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;

import org.xml.sax.Attributes;

final class AudioFileHandler extends BaseShapeHandler {

    public AudioFileHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        DrawingMLCTEmbeddedWAVAudioFile wav = new DrawingMLCTEmbeddedWAVAudioFile();
        if (attributes.getValue("r:embed") != null) {
            wav.rembed = RelationshipIdRef.parse(attributes.getValue("r:embed"));
        }
        if (attributes.getValue("name") != null)
            wav.name = attributes.getValue("name");
        if (attributes.getValue("builtIn") != null)
            wav.builtIn = parseBoolean(attributes.getValue("builtIn"));

        // When the shared state holds no hyperlink, the parsed record is simply dropped.
        DrawingMLCTHyperlink hlinkClick = getState().hyperlink;
        if (hlinkClick != null)
            hlinkClick.snd = wav;
    }
}
