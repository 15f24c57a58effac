/*
 * Handles the nvPr element of a media shape: when the reader's current shape is a ShowMediaShape,
 * it marks the shape as audio and reads the part behind the r:embed relationship into memory. It
 * then writes those bytes to disk through a SoundFile bound to the document's session. Finally it
 * registers the sound in the document's media map and points the shape at an embedded-audio object
 * id. Load and write failures are logged rather than thrown, so registration still happens after
 * either one fails.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.Relationships;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.SoundFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;

/**
 * This class handles the sound file.(nvPr)<br>
 */
@SuppressWarnings("PMD")
final class AudioNvPrHandler extends BaseHandler {

    /**
     * Registered only for the nvPr element name.
     */
    public AudioNvPrHandler(PptxSlideReader context) {
        super(context, new String[] { "nvPr" });
    }

    /**
     * Loads media data from slide which has reference to media.
     * 
     * @param relId
     *            relationship id to retrieve media.
     * @return return sound byte data.
     */
    private byte[] loadMediaBytes(String relId) {
        // The relationships come from the handler's current part, so the r:embed id is resolved
        // against the part being parsed at the time of the call.
        PptxHandler pptxHandler = getHandler();
        Relationships rels = pptxHandler.getCurrentRelationships();

        // loads byte array
        InputStream is = null;
        // Any exception from opening or reading the part is caught and logged, and the method then
        // falls through to return null.
        try {
            // load the sound file
            is = pptxHandler.openXmlPackage.getPartStream(rels, relId, PackageConstants.mediaRel, null);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The part is copied in 8192-byte chunks; for example, a 20000-byte part takes reads
            // of 8192, 8192 and 3616 bytes before read returns -1.
            byte[] arr = new byte[8192];
            int n;
            while ((n = is.read(arr)) != -1) {
                out.write(arr, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        } finally {
            // Closing in finally releases the stream on both the success and the failure path, and
            // a failed close is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TFLog.warn(Category.SHOW, e.getMessage(), e);
                }
            }
        }

        // Reached only after a caught exception, so callers can receive null instead of bytes.
        return null;
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final PptxSlideReader reader = this.context;

        // Sets sound file name.
        IShape shape = reader.getCurrentShape();
        // Shapes of any other type leave this element without effect.
        if (shape instanceof ShowMediaShape) {
            final ShowDoc doc = reader.getShowDoc();
            ShowMediaShape mediaShape = (ShowMediaShape) shape;
            // initializes media shape
            mediaShape.initMediaShape(MediaType.Audio);

            // creates SoundFile
            SoundFile soundFile = new SoundFile();
            soundFile.fileName = attrs.getValue("name"); // it can be null
            soundFile.ready = true;

            // writes to disk
            String relId = attrs.getValue("r:embed");
            String fileName = attrs.getValue("name");
            // data is null when loading failed, and writeToDisk is still called with it; a
            // RuntimeException from the write is logged so the sound is registered anyway.
            byte[] data = loadMediaBytes(relId);
            try {
                soundFile.writeToDisk(DocumentContext.getSessionOf(doc), data);
            } catch (RuntimeException e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
            }

            // registers sound file
            Integer soundId = soundFile.startId = doc.mediaMap.addValue(soundFile);
            // The key returned by addValue is stored as the sound's startId and wrapped in an
            // embedded-audio object, and the object id from the document becomes the shape's OLE
            // index.
            mediaShape.setOleIndex(doc.getObjectId(new ExternalEmbeddedWavAudioObject(soundId, null)));
        }
    }
}
