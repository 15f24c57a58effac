/*
 * Reads the audio bytes that an embedded WAV reference points to through the current part's
 * relationships. It writes them to disk as a SoundFile in the document's session and registers
 * that file in the show document's media map. readAudioBytes feeds registerSound, and a failed
 * read makes registerSound return null without creating anything.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.Relationships;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.media.Sounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read the external sound file from pptx
 */
public final class SoundFileImporter {

    /**
     * Read & register the sound file
     * 
     * @return the private id of the sound file in the showdoc
     */
    public static Integer registerSound(PptxSlideReader slideReader,
            CTEmbeddedWAVAudioFile wavFile) {
        // Stays null when the bytes cannot be read or when the media map refuses the sound.
        Integer soundId = null;
        final byte[] data = readAudioBytes(slideReader, wavFile);
        if (data != null) {
            /* new a sound file & write data to disk */
            final SoundFile sndFile = new SoundFile();
            sndFile.fileName = wavFile.getSoundName();
            try {
                // A RuntimeException while writing is only logged, so the SoundFile is still
                // prepared and registered.
                sndFile.writeToDisk(DocumentContext.getSessionOf(slideReader.getShowDoc()), data);
            } catch (RuntimeException ex) {
                TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            }
            // The flag is a Boolean and may be null; null is handled the same as false.
            final Boolean recognizedFileName = wavFile.getRecognizedBuiltInSound();

            if (recognizedFileName != null && recognizedFileName) {
                Sounds builtIn = Sounds.fromFileName(wavFile.getSoundName());
                // builtInId holds the ordinal of the Sounds constant whose file name matches, or
                // null when no constant matches even though the flag was set.
                sndFile.builtInId = builtIn != null ? Integer.valueOf(builtIn.ordinal()) : null;
            }

            // ready is set for names that match no built-in sound, or once a built-in id was
            // resolved. A name that matches a Sounds constant but lacks the recognized flag
            // therefore stays not ready.
            if (Sounds.fromFileName(sndFile.fileName) == null || sndFile.builtInId != null) {
                sndFile.ready = true;
            }

            /* try to register the sound */
            soundId = slideReader.getShowDoc().mediaMap.addValue(sndFile);
            if (soundId != null) {
                // The registered id is also stored on the file as its startId.
                sndFile.startId = soundId;
            } else {
                TFLog.warn(TFLog.Category.SHOW, "Cannot register a sound object('" + sndFile.fileName + "').");
            }
        }

        return soundId;
    }

    /**
     * Reads the bytes of the embedded audio part.
     * 
     * @return the audio bytes, or null if they could not be read
     */
    private static byte[] readAudioBytes(PptxSlideReader slideReader,
            CTEmbeddedWAVAudioFile wavFile) {
        /* get rId */
        final STRelationshipId relIdentifier = wavFile.getTargetAudioRelationshipID();
        final PptxHandler handler = slideReader.pptxHandler;
        // The relationships of the part currently being read are used, so the rId only resolves
        // while the owning slide is the current part.
        final Relationships relations = handler.getCurrentRelationships();

        /* read bytes */
        InputStream is = null;
        try {
            is = handler.openXmlPackage.getPartStream(relations, relIdentifier.value, PackageConstants.audioRel, null);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 8192-byte chunks until read returns -1, so audio of any length
            // ends up in one array.
            final byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();

        } catch (Exception e) {
            // Any failure, including a null stream from getPartStream, is logged and falls through
            // to the null return.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);

        } finally {
            // Runs on both the success and the failure path; a failing close is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    TFLog.warn(TFLog.Category.SHOW, ioe.getMessage(), ioe);
                }
            }
        }

        return null;
    }
}
