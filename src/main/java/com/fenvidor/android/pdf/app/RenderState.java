package com.fenvidor.android.pdf.app;

import android.net.Uri;

import com.fenvidor.android.pdf.blocker.Blocker;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.DocumentRenderer;

import java.io.File;

/**
 * Mutable per-document view and render state, shared through public fields.
 */
public final class RenderState {
    public RenderHandler handler;
    public Blocker blocker;
    public boolean clippingEnabled;
    public boolean drawingEnabled;
    public boolean editable;
    public boolean fullScreen;
    public IntPoint viewport;
    public DocumentRenderer renderer;
    public PdfPageRenderer document;
    public boolean initialized;
    public int zoomIndex;
    public boolean readOnly;
    public int zoomMode;
    public int scrollPosition;
    public boolean showComments;
    public boolean tiled;
    public boolean ready;
    public boolean reflow;
    public boolean rendered;
    public boolean searchable;
    public int mode;
    public boolean scrollLocked;
    public boolean ttsEnabled;
    public boolean modified;
    public boolean textSelectable;
    public int defaultZoomIndex;
    public int[] zoomLevels;
    public int[] zoomSteps;
    public boolean visible;
    public boolean freehand;
    public String path;
    public boolean locked;
    public int currentPage;
    public boolean dirty;
    public String password;
    public boolean saved;
    public Uri uri;
    public String name;
    public File file;
    int pageCount;
    /** Whether the content is wider (h) or taller (v) than the view, so that scroll bar shows. */
    public boolean hScrollbar;
    /** Progress display: a custom bar in the layout instead of the window's, a progress bar, a busy indicator. */
    public boolean customProgress;
    public boolean showProgress;
    public boolean showBusyIndicator;
    /** Whether opening asks for a password (the screen sets it) instead of reporting an error. */
    public boolean askPassword;
    /** Set while a new page comment may not be created. */
    public boolean commentCreationBlocked;
    /** The stream the document was opened from, when it was not opened from a file. */
    public Object streamSource;
    public boolean vScrollbar;

    public RenderState(int renderer2Type, boolean textSelectable, boolean searchable, boolean clippingEnabled, boolean reflowEnabled, boolean tiledEnabled, boolean freehandEnabled) {
        this.blocker = new Blocker();
        this.mode = renderer2Type;
        this.textSelectable = textSelectable;
        this.searchable = searchable;
        this.clippingEnabled = clippingEnabled;
        this.reflow = reflowEnabled;
        this.tiled = tiledEnabled;
        this.freehand = freehandEnabled;

        this.ready = true;
        this.rendered = true;

        String ttsPolicy = System.getProperty("com.rensanor.ttspolicy", "disabled");
        // TTS is on only when the property equals "enabled", ignoring case.
        this.ttsEnabled = ttsPolicy.equalsIgnoreCase("enabled");

        this.zoomIndex = 0;
        this.initialized = false;
        this.viewport = new IntPoint();
        this.scrollPosition = 0;
        this.zoomMode = 2;
        // Zoom levels in ascending order.
        this.zoomLevels = new int[]{2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000, 12500, 15000, 20000, 30000, 40000};
        // Same levels with a leading 0 entry.
        this.zoomSteps = new int[this.zoomLevels.length + 1];
        this.zoomSteps[0] = 0;
        System.arraycopy(this.zoomLevels, 0, this.zoomSteps, 1, this.zoomLevels.length);
        // Holds the middle zoom value, not a position: (13 + 1) / 2 = 7, which gives 10000.
        this.defaultZoomIndex = this.zoomLevels[(this.zoomLevels.length + 1) / 2];
    }
}
