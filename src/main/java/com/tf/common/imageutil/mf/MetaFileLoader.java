package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Vector;

/**
 * The template method to load images from a stream.
 *
 * @param <CANVAS> the kind of a canvas
 * @param <IMAGE> the kind of a image
 */
public abstract class MetaFileLoader<CANVAS, IMAGE> extends Observable implements Runnable {
    /** window extent taken from the SetWindowExtEx record, if any. */
    protected Dim windowSize;

    /**
     * rect(0, 0, 300, 300).
     */
    protected IntRect bounds = new IntRect(0, 0, 300, 300);
    protected IMAGE image;
    protected Vector<EmfRecord> records;

    /** the input stream for the meta file. */
    protected EmfInputStream input;

    // Anti-aliasing property
    protected boolean antiAlias;
    protected boolean lastAntiAlias = false;

    protected MetafileRenderer<CANVAS, ?, IMAGE, ?> load;

    /** set by the EMF loader for SetRop2Record2 and AlphaBlendRecord records. */
    protected boolean hasRop = false;

    protected boolean needsRender = true;
    
    /** 
     * background 
     */
    protected ArgbColor background;
    
    /**
     * A MetaFileLoader construct
     */
    public MetaFileLoader() {
    }

    /**
     * set the background color of this image.
     * @param background the background color
     */
    public final void setBackground(ArgbColor background) {
        this.background = background;
    }
    
    /**
     * A MetaFileLoader construct
     *
     * @param stream the input stream
     */
    public MetaFileLoader(InputStream stream) {
        input = new EmfInputStream(stream);
        run();
    }

    /**
     * set the bounds.
     *
     * @param frame device space 
     */
    private final void configureViewport(IntRect frame) {
        synchronized (this) {
            if (image == null || getWidth() != frame.width() || getHeight() != frame.height() || lastAntiAlias != antiAlias) {
                load.setClipRect(bounds.left, bounds.top, bounds.width(), bounds.height());
                load.setDeviceSize(new Dim(frame.width(), frame.height()));
                load.setRect(frame.left, frame.top, frame.width(), frame.height());
                lastAntiAlias = antiAlias;
                playRecords();
                image = load.getImage();
            }
        }
    }

    /**
     * read the data from a stream.
     *
     * @param stream the stream to read from.
     */
    public final void readFrom(InputStream stream) {
        input = new EmfInputStream(stream);
        run();
    }

    /**
     * Render the image to a Canvas.
     *
     * @param canvas the canvas
     * @param frame device space
     */
    public void render(CANVAS canvas, IntRect frame) {
        synchronized (this) {
            if (load != null) {
                load.reset();
            }

            needsRender = false;

            if (frame.width() <= 0 || frame.height() <= 0) {
                return;
            }

            if (needsRender) {
                configureViewport(frame);
                drawImage(canvas, image, frame.left, frame.top);
            } else {
                load.drawCanvas(canvas, frame.width(), frame.height());
                load.setRect(frame.left, frame.top, frame.width(), frame.height());
                playRecords();
            }
        }
    }

    /**
     * set to be drawn with the anti aliasing mode.
     *
     * @param antiAlias set anti-aliasing
     */
    public final void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    /**
     * play all images records.
     */
    private void playRecords() {
        synchronized (this) {
            if (windowSize != null) {
                load.lineTo(windowSize.width, windowSize.height);
            }
            load.setColor(background);
            load.setEnabled(antiAlias);

            boolean is = false;

            for (EmfRecord rec : records) {
                if (rec instanceof Boundable) {
                    is = true;
                } else if (is) {
                    load.beginDocument();
                    is = false;
                }

                rec.draw(load);
            }
        }
    }

    /**
     * create a renderer.
     *
     * @param mode
     */
    public abstract MetafileRenderer createRenderer(int mode);

    /**
     * get a context.
     *
     * @return a context
     */
    public abstract GdiBitmapDecoder getContext();

    /**
     * draw a image in a canvas.
     *
     * @param g a canvas
     * @param img a source image
     * @param x x-coordinator
     * @param y y-coordinator
     */
    public abstract void drawImage(CANVAS g, IMAGE img, int x, int y);

    /**
     * get the image's width value.
     *
     * @return image's width
     */
    public abstract int getWidth();

    /**
     * get the image's height value.
     *
     * @return image's height
     */
    public abstract int getHeight();

    /**
     * load the image from the input stream.
     */
    public abstract void load2();

    /**
     * reset a renderer.
     */
    public final void flush() {
        if (load != null) {
            load.reset();
        }
    }

    /**
     * get the bounds.
     *
     * @return bounds
     */
    public final IntRect getBounds() {
        return bounds;
    }
    
    /**
     * Runnable Implemetation
     */
    @Override
    public final void run() {
        try {
            load2();
        } catch (OutOfMemoryError ex) {
            String msg1 = ex.toString();

            throw new InvalidMetaFileException("Out of memory :" + msg1);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            throw new InvalidMetaFileException(ex.toString());
        } catch (Exception ex) {
            // the input stream rethrows its IOException without declaring it
            if (!(ex instanceof IOException)) {
                throw ex;
            }
            throw new InvalidMetaFileException(ex.toString());
        }
    }
}
