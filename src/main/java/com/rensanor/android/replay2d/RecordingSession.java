package com.rensanor.android.replay2d;

import android.graphics.Picture;

import java.util.HashSet;

/**
 * Contains a Picture under recording.
 */
public final class RecordingSession {
    /**
     * Returned by toString(), so it is what the debug log of Replay2dCanvas prints for this
     * session.
     */
    public String label;

    /**
     * Keeps every object drawn into the picture referenced until finish() clears it.
     */
    public HashSet attached;
    public Replay2dCanvas canvas;
    public Picture picture;

    /**
     * Starts recording a width x height picture; drawing goes through the session's canvas until
     * finish(). The label names the session in the canvas's debug log.
     */
    public static RecordingSession start(final int width, final int height, final String label) {
        final RecordingSession session = new RecordingSession();
        session.label = label;
        session.attached = new HashSet();
        session.picture = new Picture();
        session.canvas = new Replay2dCanvas(session.picture.beginRecording(width, height), session);
        return session;
    }

    public final void attach(final Object object) {
        attached.add(object);
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * Ends the recording and drop any attached Objects.
     */
    public final void finish() {
        // A null canvas marks a finished session, so repeated finish() calls do nothing.
        if (canvas != null) {
            picture.endRecording();
            attached.clear();
            canvas = null;
        }
    }
}
