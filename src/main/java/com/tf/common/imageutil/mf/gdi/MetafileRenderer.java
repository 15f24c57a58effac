/*
 * Abstract base for metafile playback renderers, generic over the canvas, shape, image and clip
 * types a subclass draws with. Its final methods turn record parameters into changes on the shared
 * GdiContext held in state: colors, modes, extents, the object table and the world transform. The
 * abstract methods leave the actual drawing to subclasses. Selected objects reach the drawing tool
 * through applyRegion, which hands each object the current tool and the context, and
 * restoreDeviceContext uses the same path to reapply font, brush and pen. Nothing here assigns
 * state, so a subclass must set it before any of these methods runs.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.i18n.CodePageDecoder;
import com.tf.common.imageutil.metafile.data.Brush;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.metafile.data.FileHeader;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.metafile.data.PolyData;
import com.tf.common.imageutil.metafile.data.RegionData;
import com.tf.common.imageutil.metafile.data.Transform;

/**
 * Metafile Renderer
 */
public abstract class MetafileRenderer<CANVAS, SHAPE, IMAGE, CLIP> {

    protected GdiContext<CLIP> state;
    protected ArgbColor color;
    protected boolean enabled = false;
    /**
     * Set to true by every concatTransform call, whatever its mode; nothing in this class sets it
     * back to false.
     */
    protected boolean transformSet = false;
    protected int mode = 1;
    protected boolean initialized = false;
    protected boolean dirty = false;
    protected int depth = 0;
    protected FloatPoint currentPoint = new FloatPoint(0.0F, 0.0F);

    public abstract void closeFigure();

    public abstract void fillCurrentPath();

    public abstract IMAGE getImage();

    /**
     * Draws nothing; it only calls state.save() on the context.
     */
    public void flush() {
        this.state.save();
    }

    /**
     * Example: 0x000000FF becomes 0xFFFF0000 and 0x00123456 becomes 0xFF563412; the masks drop the
     * input's top byte, and the result is a negative int because the alpha bit is set.
     */
    public static int toArgbColor(int c) {
        // change to the full ARGB value: swap red and blue, force opaque alpha
        int nc = (c & 0xFF0000) >> 16 | (c & 0xFF00) | (c & 0xFF) << 16 | 0xFF000000;
        return nc;
    }

    // ////////////////////////////////////////////////////////////////////
    public final void moveTo(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        state.offsetWindow(x, y);
    }

    /**
     * Draws nothing; passes x and y to state.setWindowExtent.
     */
    public final void lineTo(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        state.setWindowExtent(x, y);
    }

    // ////////////////////////////////////////////////////////////////////
    public final void deleteObject(final int h) {
        final GdiContext<CLIP> state = this.state;
        if (state.deviceMode) {
            state.objectCache.remove(new Integer(h));
        } else {
            final GdiObject[] objects = state.objects;
            if (objects != null && h >= 0 && h < objects.length) {
                objects[h] = null;
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////
    public final void selectObject(final int h) {
        final GdiContext<CLIP> state = this.state;
        // getObject's result is applied to the current tool; if it is null, applyRegion does
        // nothing.
        applyRegion(state.getObject(h));
    }

    // ////////////////////////////////////////////////////////////////////
    public final void setTextColor(final int c) {
        final GdiContext<CLIP> state = this.state;
        state.textColor = new ArgbColor(toArgbColor(c));
    }

    // ////////////////////////////////////////////////////////////////////
    public final void drawWithShape(final int x, final int y, final int w, final int h, final int c,
            final int th, final int tw, final int t, final GdiBitmapDecoder a, final int content) {
        drawImage(x, y, w, h, c, th, tw, t, a, content, null);
    }

    public final void drawImage(final int x, final int y, final int w, final int h, final int c,
            final int th, final int tw, final int t, final GdiBitmapDecoder a, final int content) {
        drawImage(x, y, w, h, c, th, tw, t, a, content, null);
    }

    public abstract void drawImage(int x, int y, int w, int h, int sx, int sy, int sw, int sh,
            GdiBitmapDecoder bitmap, int rop, ArgbColor color);

    /**
     * Writes state.stretchMode; setStretchBltMode writes state.clipId.
     */
    public final void setBkMode(final int c) {
        final GdiContext<CLIP> state = this.state;
        state.stretchMode = c;
    }

    /**
     * setPenStyle writes this same mapMode field, so whichever of the two runs last decides its
     * value.
     */
    public final void setMapMode(final int c) {
        final GdiContext<CLIP> state = this.state;
        state.mapMode = c;
    }

    public final void setRop2(final int c) {
        final GdiContext<CLIP> state = this.state;
        state.rop2 = c;
    }

    public final void setPolyFillMode(final int c) {
        final GdiContext<CLIP> state = this.state;
        state.polyFillMode = c;
    }

    public final void reset() {
        final GdiContext<CLIP> state = this.state;
        state.reset();
    }

    // ////////////////////////////////////////////////////////////////////
    // path
    // ////////////////////////////////////////////////////////////////////

    public abstract void endPath();

    public abstract void beginPath();

    /**
     * Records a NullGdiObject in the context through addObject; no drawing or path call is made.
     */
    public final void closePath() {
        final GdiContext<CLIP> state = this.state;
        state.addObject(new NullGdiObject());
    }

    /**
     * Restores a saved device context and reapplies its selected objects.
     */
    public void restoreDeviceContext(final int c) {
        final GdiContext<CLIP> state = this.state;
        // Restore must come first so that the font, brush, pen, fontSize and tag read below belong
        // to the restored context, not the one being discarded.
        state.restore(c);
        // An object that is null after the restore is skipped by applyRegion, and the tool keeps
        // its previous setting for it.
        applyRegion(state.font);
        applyRegion(state.brush);
        applyRegion(state.pen);
        // The restored context's fontSize is what the subclass receives as its saved-state
        // argument.
        restoreSavedState(state.fontSize);
        setClipRegion(state.getTag());
    }

    public abstract void restoreSavedState(int sc);

    // ////////////////////////////////////////////////////////////////////
    public final void drawShape(final SHAPE shape) {
        // Fill runs before stroke, so the outline is painted over the fill rather than hidden by
        // it.
        fillObject(shape);
        strokeObject(shape);
    }

    public abstract void fillObject(final SHAPE shape);

    public abstract void strokeObject(final SHAPE shape);

    public abstract void drawCanvas(final CANVAS g, final int x, final int y);

    public abstract void flushCanvas();

    // ////////////////////////////////////////////////////////////////////
    /**
     * Scales the window extent by xn/xd and yn/yd; a zero result leaves that side unchanged.
     */
    public final void scaleViewportExt(final int xn, final int xd, final int yn, final int yd) {
        final GdiContext<CLIP> state = this.state;
        // It is windowExtent that is scaled here, in double so width*xn cannot overflow: width
        // 100, xn 3, xd 2 gives 150, and right becomes left+150. A zero xd raises no exception in
        // double arithmetic.
        final double xScaled = (double) state.windowExtent.width() * xn / xd;
        if (xScaled != 0.0) {
            final FloatRect rect = state.windowExtent;
            rect.right = rect.left + (float) xScaled;
        }
        // Height comes from top and bottom only, so the change to right above does not affect it.
        final double yScaled = state.windowExtent.height() * (double) yn / yd;
        if (yScaled != 0.0) {
            final FloatRect rect = state.windowExtent;
            rect.bottom = rect.top + (float) yScaled;
        }
    }

    public final void offsetWindowOrg2(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        // Prints the arguments to standard error on every call before offsetting windowExtent.
        System.err.printf("offsetWindowOrg(%f, %f)", (double) x, (double) y);
        state.windowExtent.offset((float) x, (float) y);
    }

    // ////////////////////////////////////////////////////////////////////
    public final void setViewportOrg(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        state.offsetViewport(x, y);
    }

    /**
     * Goes to state.setViewportExtent; the context's window extent is reached through lineTo,
     * setClipRect and scaleViewportExt.
     */
    public final void setWindowExt(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        state.setViewportExtent(x, y);
    }

    public final void offsetWindowOrgBy(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        // Offsets viewportExtent, the rectangle setWindowExt sizes.
        state.viewportExtent.offset((float) x, (float) y);
    }

    // ////////////////////////////////////////////////////////////////////

    public final void setPenPos(final int x, final int y) {
        final GdiContext<CLIP> state = this.state;
        // Passes x and y to state.setOrigin; currentPoint is not updated.
        state.setOrigin(x, y);
    }

    public final void setStretchBltMode(final int flags) {
        final GdiContext<CLIP> state = this.state;
        state.clipId = flags;
    }

    /**
     * allocates the object table
     */
    public final void allocObjectTable(final int n) {
        final GdiContext<CLIP> state = this.state;
        // A negative n yields an empty table, and the previous table with all its objects is
        // replaced, so earlier index handles no longer reach their objects through this table.
        state.objects = new GdiObject[Math.max(n, 0)];
    }

    // ////////////////////////////////////////////////////////////////////
    public final void drawColorRect(final int x, final int y, final int w, final int h, final int rop, final ArgbColor color) {
        // Passes a zero source rectangle and no bitmap, with the fill color in the last argument.
        drawImage(x, y, w, h, 0, 0, 0, 0, null, rop, color);
    }

    public final void setBackgroundColor(final ArgbColor color) {
        final GdiContext<CLIP> state = this.state;
        // Writes state.textColor, the field setTextColor also sets, so the later of the two calls
        // wins; the color is stored as given, with no toArgbColor conversion.
        state.textColor = color;
    }

    public abstract void beginDocument();

    public abstract void strokeCurrentPath();

    public final void setPenColor(final ArgbColor color) {
        final GdiContext<CLIP> state = this.state;
        // Writes state.bkColor, as setBackColor does, but takes a color that is already ArgbColor.
        state.bkColor = color;
    }

    public final void setPageSize(final Dim size) {
        final GdiContext<CLIP> state = this.state;
        state.refSize = size;
    }

    public final void setPageOffset(final Dim pageOffset) {
        final GdiContext<CLIP> state = this.state;
        // The page offset is stored in state.deviceSize.
        state.deviceSize = pageOffset;
    }

    public abstract void setDeviceSize(final Dim size);

    public final void drawDib(final int x, final int y, final byte[] data) {
        // Decoding needs the selected font: state.font must be a GdiFont, or the cast throws
        // ClassCastException, and a null font fails with NullPointerException at resolveCharset.
        // drawBitmap and drawDibWithPalette have the same rule.
        final GdiFont font = ((GdiFont) this.state.font);
        drawText(x, y, CodePageDecoder.decode(data, font.resolveCharset()));
    }

    public abstract void drawText(int x, int y, final String data);

    public final void fillPolygon(final FloatRect extent, final FloatPoint start, final FloatPoint end) {
        // The three wrappers differ only in the mode they pass on: 0 here, 1 for strokePolygon and
        // 2 for fillPath.
        drawArcBoundsMode(extent, start, end, 0);
    }

    public final void strokePolygon(final FloatRect extent, final FloatPoint start, final FloatPoint end) {
        drawArcBoundsMode(extent, start, end, 1);
    }

    public final void fillPath(final FloatRect extent, final FloatPoint start, final FloatPoint end) {
        drawArcBoundsMode(extent, start, end, 2);
    }

    public abstract void drawArcBoundsMode(FloatRect extent, FloatPoint start, FloatPoint end, int mode);

    public final void setPaintBounds(final FloatRect extent) {
        final GdiContext<CLIP> state = this.state;
        state.deviceExtent = extent;
    }

    public final void drawBitmap(final int x, final int y, final byte[] data, final int dx, final FloatRect extent) {
        final GdiFont font = ((GdiFont) this.state.font);
        // Same decoding as drawDib; the decoded string, dx and extent go to drawTextExRect.
        drawTextExRect(x, y, CodePageDecoder.decode(data, font.resolveCharset()), dx, extent);
    }

    public abstract void drawTextExRect(int x, int y, final String data, final int dx, final FloatRect extent);

    public abstract void drawTextRect(int x, int y, final String data, final int dx, final FloatRect extent);

    public final void drawDibWithPalette(final int x, final int y, final byte[] data, final int dx, final FloatRect extent, final int[] p) {
        final GdiFont font = ((GdiFont) this.state.font);
        // Decodes as drawDib does and draws through drawTextRect with dx and extent.
        drawTextRect(x, y, CodePageDecoder.decode(data, font.resolveCharset()), dx, extent);
    }

    /**
     * selects tools
     */
    public final void selectTool(final int type, final GdiObject obj) {
        final GdiContext<CLIP> state = this.state;
        // Stores obj in the context by type; unlike selectObject, it does not apply the object to
        // the current tool.
        state.setObject(type, obj);
    }

    public abstract void selectPen(final int h, final PolyData data);

    public abstract void selectBrush(final int h, final Brush data);

    public abstract void selectFont(final int h, final FileHeader data);

    public abstract void selectPalette(final int h, final GdiBitmapDecoder data);

    public abstract void createFont(int height, int width, int escapement, int orientation, int weight,
            boolean italic, boolean underline, boolean strikeOut, int charSet, byte pitchAndFamily, String faceName);

    /**
     * applies the object to the current tool and state
     */
    public final void applyRegion(final GdiObject obj) {
        // A null object is skipped, so selecting an empty handle, or restoring a context with no
        // pen, brush or font, leaves the tool as it was.
        if (obj != null) {
            obj.apply(this.getCurrentTool(), this.state);
        }
    }

    public abstract CanvasPaintHolder getCurrentTool();

    public abstract void selectClipRegion(RegionData region);

    public abstract void fillRegion(RegionData region);

    // ////////////////////////////////////////////////////////////////////
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final void setColor(final ArgbColor color) {
        this.color = color;
    }

    public final void setTransform(final Transform transform) {
        final GdiContext<CLIP> state = this.state;
        state.worldTransform = transform;
    }

    /**
     * Modifies the world transform: 1 resets it, 2 and 3 multiply it with
     * xForm on either side, any other value replaces it with xForm.
     */
    public final void concatTransform(final Transform xForm, final int c) {
        this.transformSet = true;
        final GdiContext<CLIP> state = this.state;
        // For modes 2 and 3 the current worldTransform must be non-null, because its fields are
        // read below.
        Transform transform = state.worldTransform;
        switch (c) {
        case 1:
            transform = new Transform(1f, 0f, 0f, 1f, 0f, 0f);
            break;
        case 2:
        case 3:
            // perform the muliply
            Transform a = xForm;
            Transform b = null;
            if (c == 2) {
                b = a;
                a = transform;
            } else {
                b = transform;
            }
            final float a11 = b.m11;
            final float a12 = b.m12;
            final float a21 = b.m21;
            final float a22 = b.m22;
            final float adx = b.dx;
            final float ady = b.dy;
            final float b11 = a.m11;
            final float b12 = a.m12;
            final float b21 = a.m21;
            final float b22 = a.m22;
            final float bdx = a.dx;
            final float bdy = a.dy;
            // Example with c == 3, the current transform a translation by dx 5 and xForm a uniform
            // scale of 2: b is the translation and a is the scale, so dx = 5*2 + 0 + 0 = 10 and
            // m11 = 2. With c == 2 the same pair gives m11 = 2 but dx = 5.
            final float dx = adx * b11 + ady * b21 + bdx;
            final float dy = adx * b12 + ady * b22 + bdy;
            transform = new Transform(a11 * b11 + a12 * b21, a11 * b12 + a12 * b22, a21 * b11 + a22 * b21, a21 * b12 + a22 * b22, dx, dy);
            break;
        default:
            transform = xForm;
            break;
        }
        state.worldTransform = transform;
    }

    public abstract void strokePoints(final FloatPoint[] points, final int size);

    public abstract void fillPoints(final FloatPoint[] points, final int size);

    public abstract void polyBezier(final FloatPoint[] points, final int size);

    public abstract void drawArcBounds(FloatRect extent, FloatPoint pt1, FloatPoint pt2);

    public abstract void drawChord(int dx, int dy, int sx, int sy);

    public abstract void drawPointColor(FloatPoint pt, ArgbColor p);

    public abstract void drawPoint(int px, int py);

    public abstract void selectClipPath(int index);

    public abstract void drawPolyPolyline(FloatPoint[] points, int[] poly, int i);

    public abstract void drawPolylinePoints(FloatPoint[] points, int l);

    public abstract void setClipBounds(FloatRect clipRect);

    public abstract void setBoundsScaled(FloatRect page, double x, double y);

    public abstract void selectPen(int h, int v, int p, ArgbColor flag);

    public abstract void drawEllipseF(int h, int v, int p, float cProp, float tProp);

    public abstract void drawRectangle(int h, int v, int p, int r);

    public abstract void drawRectRop(int h, int v, int p, int r, int c);

    public abstract void setRectBounds(FloatRect rect);

    public abstract void setRegionBounds(FloatRect rect);

    public abstract void setPaletteEntry(int index, GdiBitmapDecoder brush);

    public abstract void selectPatternBrush(int index, GdiBitmapDecoder brush);

    public abstract void setClipRegion(CLIP tag);

    public abstract void setViewBounds(FloatRect cliprect);

    public final void setClipRect(final int left, final int top, final int right, final int bottom) {
        final GdiContext<CLIP> state = this.state;
        // right and bottom act as a width and height: left 10 with right 100 gives a frame right
        // edge of 110. The sum is done in double, so two large ints cannot overflow.
        state.frame = new FloatRect(left, top, (float) ((double) left + right), (float) ((double) top + bottom));
        // A negative left clears state.enabled and a negative top clears state.visible;
        // non-negative values leave both flags as they were.
        if (left < 0) {
            state.enabled = false;
        }
        if (top < 0) {
            state.visible = false;
        }
        final boolean devMode = state.deviceMode;
        // Outside device mode the same four values also set the window and viewport, left and top
        // as origin and right and bottom as extent.
        if (devMode == false) {
            state.offsetWindow(left, top);
            state.setWindowExtent(right, bottom);
            state.offsetViewport(left, top);
            state.setViewportExtent(right, bottom);
        }
        // Set on every call, in either mode.
        state.useAltExtent = true;
    }

    public final void setRect(final int left, final int top, final int right, final int bottom) {
        final GdiContext<CLIP> state = this.state;
        state.setBounds(left, top, right, bottom);
    }

    public final void stretchViewportRect(final int xn, final int xd, final int yn, final int yd) {
        final GdiContext<CLIP> as = this.state;
        final FloatRect rect = as.viewportExtent;
        // Unlike scaleViewportExt, this scales viewportExtent and applies even a zero result,
        // collapsing that side: width 200 with xn 0 gives right == left.
        rect.right = rect.left + (float) ((double) rect.width() * xn / xd);
        rect.bottom = rect.top + (float) ((double) rect.height() * yn / yd);
    }

    public final void setBackColor(final int c) {
        final GdiContext<CLIP> state = this.state;
        final ArgbColor tc = new ArgbColor(toArgbColor(c));
        state.bkColor = tc;
    }

    public final void setPenStyle(final int style) {
        final GdiContext<CLIP> state = this.state;
        state.mapMode = style;
    }

    public final void setDpi(final int dpi) {
        final GdiContext<CLIP> state = this.state;
        state.resolution = dpi;
    }

    public final void setArcDirection(final int direction) {
        final GdiContext<CLIP> state = this.state;
        state.arcDirection = direction;
    }

    public final void setTextSpacing(final int value) {
        final GdiContext<CLIP> state = this.state;
        // The value is stored in state.textAlign.
        state.textAlign = value;
    }

    public final void setWindowSize(final Dim size) {
        final GdiContext<CLIP> state = this.state;
        // Window size goes to state.bounds, and setViewportSize stores viewport size in
        // state.pageSize.
        state.bounds = size;
    }

    public final void setViewportSize(final Dim size) {
        final GdiContext<CLIP> state = this.state;
        state.pageSize = size;
    }

    public abstract void polygonPoints(final FloatPoint[] points, final int size);

    public abstract void polyPolygonPoints(final FloatPoint[] points, final int[] poly, final int size);

    public abstract void moveToPoint(FloatPoint pt);

    public abstract void lineToPoint(FloatPoint pt);

}
