/*
 * Holds the drawing state for playing back GDI-style records: mapping setup (window, viewport and
 * device extents, world transform), the selected pen, brush and font, colors and modes, an object
 * table and a stack of saved states. transformPoint maps logical points to output coordinates by
 * applying the world transform and then the map-mode scaling. convertWidth and convertHeight do
 * the same for lengths. save pushes a snapshot built by the subclass's createContext, and restore
 * copies a chosen snapshot back. Subclasses supply the pen, brush and font factories and the tag
 * copy. The constructor calls these factories, so they run before the subclass's own field
 * initializers.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.metafile.data.Transform;

import java.util.HashMap;
import java.util.Stack;

public abstract class GdiContext<T> {

    /**
     * Divisor applied by the device-mode default map-mode paths; stays 1 until transformPoint
     * fixes it once, guarded by scaleInitialized.
     */
    private int pageScale = 1;

    public int type;
    
    public int mapMode;

    /**
     * Slot table for created objects; the constructor does not allocate it, so it must be assigned
     * before addObject or non-device getObject run, since both read its length.
     */
    public GdiObject[] objects;
    
    public FloatRect window;

    /**
     * Used instead of windowExtent as the divisor in non-device length conversion when
     * useAltExtent is set.
     */
    FloatRect frame;
    
    public FloatRect windowExtent;
    
    public FloatRect viewportExtent;
    
    /**
     * Source range that device-mode points and lengths are remapped from onto window in the final
     * scaling step.
     */
    public FloatRect deviceExtent;
    
    public GdiObject pen;

    public GdiObject brush;

    public GdiObject font;

    public FloatPoint currentPosition;

    public int bkMode;

    public int rop2;

    public int stretchMode;

    public ArgbColor textColor;

    public ArgbColor bkColor;

    public int polyFillMode;

    public int textAlign;

    public int fontSize;

    protected T tag;

    boolean valid;

    public ArgbColor fillColor;

    public int clipId;
    /** 1 counter-clockwise, 2 clockwise, as the arc and pie records ask. */
    public int arcDirection = 1;
    /** canvas save count at the last SaveDC, for RestoreDC. */
    public int saveCount;

    private int originX;

    private int originY;

    /**
     * Device-mode object table keyed by record index; getObject fills missing keys with stock
     * object 7.
     */
    HashMap<Integer, GdiObject> objectCache;

    public Stack<GdiContext<T>> stateStack;

    public boolean deviceMode;

    public int resolution;

    public Transform worldTransform;
    
    Dim bounds;

    Dim pageSize;

    boolean enabled;
    
    boolean visible;

    /**
     * Together with deviceSize gives the device-mode factor 100 * deviceSize / refSize; both start
     * at 1, so the factor starts at 100.
     */
    Dim refSize;
    
    Dim deviceSize;
    
    boolean useAltExtent;
    
    private boolean scaleInitialized;
    
    public GdiContext() {
        this(165);
    }
    
    public GdiContext(int resolution) {
        mapMode = 8;
        window = new FloatRect(0.0f, 0.0f, 100.0f, 100.0f);
        frame = new FloatRect(0.0f, 0.0f, 100.0f, 100.0f);
        windowExtent = new FloatRect(0.0f, 0.0f, 1.0f, 1.0f);
        viewportExtent = new FloatRect(0.0f, 0.0f, 1.0f, 1.0f);
        deviceExtent = new FloatRect(0.0f, 0.0f, 1.0f, 1.0f);
        pen = createPen(0, 1, ArgbColor.BLACK);
        brush = createBrush(ArgbColor.WHITE);
        font = createFont(12, 0, 0, 400, false, false, false, 1, (byte) 32, "SansSerif");
        currentPosition = new FloatPoint(0, 0);
        bkMode = 1;
        rop2 = 13;
        stretchMode = 2;
        textColor = ArgbColor.BLACK;
        bkColor = ArgbColor.WHITE;
        polyFillMode = 0;
        textAlign = 1;
        fontSize = 13;
        tag = null;
        valid = false;
        fillColor = ArgbColor.GRAY;
        clipId = -1;
        originX = -1;
        originY = -1;
        objectCache = new HashMap<Integer, GdiObject>();
        stateStack = new Stack<GdiContext<T>>();
        deviceMode = false;
        // Overwritten just below unless the argument is -1, so -1 keeps 165.
        this.resolution = 165;
        worldTransform = new Transform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        bounds = new Dim(100, 100);
        pageSize = new Dim(1, 1);
        enabled = true;
        visible = true;
        refSize = new Dim(1, 1);
        deviceSize = new Dim(1, 1);
        useAltExtent = false;
        scaleInitialized = false;
        if (resolution != -1) {
            this.resolution = resolution;
        }
        // getStockObject indexes this array, so stock lookups fail if made before this line runs,
        // including from the factory calls above.
        stockObjects = new GdiObject[16];
    }

    public GdiContext(int resolution, boolean isDevice) {
        this(resolution);
        this.deviceMode = isDevice;
    }

    abstract public GdiContext createContext(int resolution);
    
    public abstract T copyTag(T tag);

    /**
     * Mutates and returns the given point, so a caller's shared point is overwritten. The world
     * transform is applied first as an affine map (x*m11 + y*m21 + dx), and its result then feeds
     * the map-mode branch.
     */
    public final FloatPoint transformPoint(FloatPoint p) {
        double x1 = (double) p.x;
        double y1 = (double) p.y;

        double x = x1 * worldTransform.m11 + y1 * worldTransform.m21 + worldTransform.dx;
        double y = x1 * worldTransform.m12 + y1 * worldTransform.m22 + worldTransform.dy;
        
        
        if (deviceMode) {
            // Scale by the current map mode
            switch (mapMode) {
                case 8:
                    // Fixed once from the first point that lies past a non-default window width;
                    // the cast truncates, so x = 2500 with width 1000 gives pageScale 2 for every
                    // later point and length.
                    if (windowExtent.width() != 1.0f && x > windowExtent.width() && !scaleInitialized) {
                        pageScale = (int) (x / windowExtent.width());
                        scaleInitialized = true;
                    }
                    x = ((x - windowExtent.left) * (viewportExtent.width() / windowExtent.width()) + viewportExtent.left) * deviceSize.width * 100.0 / refSize.width / pageScale;
                    y = ((y - windowExtent.top) * (viewportExtent.height() / windowExtent.height()) + viewportExtent.top) * deviceSize.height * 100.0 / refSize.height / pageScale;
                    break;    
                case 1:
                    x = (x - windowExtent.left) * deviceSize.width * 100.0 / refSize.width;
                    y = (y - windowExtent.top) * deviceSize.height * 100.0 / refSize.height;
                    break;
                case 2:
                    // These device-mode cases subtract y from the window top, so logical y grows
                    // upward while output y grows downward.
                    x = (x - windowExtent.left) * 10.0 + viewportExtent.left;
                    y = (windowExtent.top - y) * 10.0 + viewportExtent.top;
                    break;
                case 3:
                    x = x - windowExtent.left + viewportExtent.left;
                    y = windowExtent.top - y + viewportExtent.top;
                    break;
                case 4:
                    x = (x - windowExtent.left) * 25.4 + viewportExtent.left;
                    y = (windowExtent.top - y) * 25.4 + viewportExtent.top;
                    break;
                case 5:
                    x = (x - windowExtent.left) * 2.54 + viewportExtent.left;
                    y = (windowExtent.top - y) * 2.54 + viewportExtent.top;
                    break;
                default:
                    x = ((x - windowExtent.left) / windowExtent.width() * viewportExtent.width() + viewportExtent.left) * deviceSize.width * 100.0 / refSize.width;
                    y = ((y - windowExtent.top) / windowExtent.height() * viewportExtent.height() + viewportExtent.top) * deviceSize.height * 100.0 / refSize.height;
                    break;
            }

            // Rescales from the deviceExtent range into the window rectangle. With deviceExtent
            // 0..1 and window 0..100, 0.5 becomes 50.
            x = (x - deviceExtent.left) / deviceExtent.width() * window.width() + window.left;
            y = (y - deviceExtent.top) / deviceExtent.height() * window.height() + window.top;

            // Negative coordinates are mirrored to positive ones
            if (y < 0) {
                y = -y;
            }
            if (x < 0) {
                x = -x;
            }
        } else {
            // Non-device cases scale the offset from the window origin by a constant over
            // resolution. With resolution 165 and case 4, x = 330 and both lefts 0 give 330 * 100
            // / 165 = 200.
            switch (mapMode) {
                case 2:
                    x = viewportExtent.left + (x - windowExtent.left) * 254.0 / resolution;
                    y = viewportExtent.top + (y - windowExtent.top) * 254.0 / resolution;
                    break;
                case 3:
                    x = viewportExtent.left + (x - windowExtent.left) * 2540.0 / resolution;
                    y = viewportExtent.top + (y - windowExtent.top) * 2540.0 / resolution;
                    break;
                case 4:
                    x = viewportExtent.left + (x - windowExtent.left) * 100.0 / resolution;
                    y = viewportExtent.top + (y - windowExtent.top) * 100.0 / resolution;
                    break;
                case 5:
                    x = viewportExtent.left + (x - windowExtent.left) * 1000.0 / resolution;
                    y = viewportExtent.top + (y - windowExtent.top) * 1000.0 / resolution;
                    break;
                case 6:
                    x = viewportExtent.left + (x - windowExtent.left) * 1440.0 / resolution;
                    y = viewportExtent.top + (y - windowExtent.top) * 1440.0 / resolution;
                    break;
                case 7:
                case 8:
                    // These modes use the length conversion, which scales by viewport width over
                    // window width (or frame width). Window width 1000 and viewport width 500 turn
                    // an offset of 200 into 100.
                    x = convertWidth(x - windowExtent.left) + viewportExtent.left;
                    y = convertHeight(y - windowExtent.top) + viewportExtent.top;
                    break;
                default:
                    x = viewportExtent.left + x - windowExtent.left;
                    y = viewportExtent.top + y - windowExtent.top;
                    break;
            }
        }
        
        p.x = (float) x;
        p.y = (float) y;
        return p;
    }

    /**
     * Stores the object in the first null slot and returns that slot. When every slot is taken, it
     * stores nothing and returns objects.length. Storing the same object twice fills two slots.
     */
    public final int addObject(GdiObject object) {

        int i = 0;
        while (i < objects.length) {
            if (objects[i] == null) {
                objects[i] = object;
                break;
            }
            i++;
        }

        return i;
    }

    private GdiObject[] stockObjects;

    /**
     * Starts from the length of the transform's x column times width, keeping the sign of width.
     * m11 = 0.6, m12 = 0.8 and width 10 give 10, so rotation leaves lengths unchanged. Device mode
     * then applies the map-mode factor and the deviceExtent-to-window ratio.
     */
    public final double convertWidth(double width) {
        double x = width * worldTransform.m11;
        double y = width * worldTransform.m12;
        double resultWidth = Math.sqrt(x * x + y * y);
        if (width < 0) {
            resultWidth *= -1;
        }

        if (deviceMode) {
            // Returns 0 rather than dividing by a zero window width.
            if (windowExtent.width() == 0) {
                return 0;
            }

            switch (mapMode) {
                case 1:
                    resultWidth = resultWidth * deviceSize.width * 100.0 / refSize.width;
                    break;
                case 2:
                    resultWidth = resultWidth * 10;
                    break;
                case 3:
                    break;
                case 4:
                    resultWidth = resultWidth * 25.4;
                    break;
                case 5:
                    resultWidth = resultWidth * 2.54;
                    break;
                default:
                    resultWidth = resultWidth / windowExtent.width() * viewportExtent.width() * deviceSize.width * 100.0 / refSize.width / pageScale;
                    break;
            }
            
            resultWidth = resultWidth / deviceExtent.width() * window.width();
        } else {
            // Non-device mode returns 0 when either divisor width is zero. Otherwise it discards
            // the transformed length and scales the raw width by viewport width over window width,
            // or over frame width when useAltExtent is set.
            if (windowExtent.width() == 0 || frame.width() == 0) {
                return 0;
            } else if (!useAltExtent) {
                resultWidth = width * viewportExtent.width() / windowExtent.width();
            } else {
                resultWidth = width * viewportExtent.width() / frame.width();
            }
        }

        return resultWidth;
    }

    /**
     * Mirrors convertWidth using the transform's y column (m21, m22) and the vertical extents,
     * keeping the sign of height.
     */
    public final double convertHeight(double height) {
        double x = height * worldTransform.m21;
        double y = height * worldTransform.m22;
        double resultHeight = Math.sqrt(x * x + y * y);
        if (height < 0) {
            resultHeight *= -1;
        }
        if (deviceMode) {

            if (windowExtent.height() == 0) {
                return 0;
            }

            switch (mapMode) {
                case 1:
                    resultHeight = resultHeight * deviceSize.height * 100.0 / refSize.height;
                    break;
                case 2:
                    resultHeight = resultHeight * 10;
                    break;
                case 3:
                    break;
                case 4:
                    resultHeight = resultHeight * 25.4;
                    break;
                case 5:
                    resultHeight = resultHeight * 2.54;
                    break;
                default:
                    // Divides by the same pageScale that transformPoint may have fixed, so lengths
                    // and points shrink together.
                    resultHeight = resultHeight / windowExtent.height() * viewportExtent.height() * deviceSize.height * 100.0 / refSize.height / pageScale;
                    break;
            }

            resultHeight = resultHeight / deviceExtent.height() * window.height();
        } else {

            if (windowExtent.width() == 0 || frame.width() == 0) {
                return 0;
            } else if (!useAltExtent) {
                resultHeight = height * viewportExtent.height() / windowExtent.height();
            } else {
                resultHeight = height * viewportExtent.height() / frame.height();
            }
        }

        return resultHeight;
    }

    /**
     * Creates each stock object on first request and caches it in stockObjects. Indices outside
     * the array return null. Indices 9 to 15 have no case, so they stay null on every call.
     */
    private GdiObject getStockObject(final int index) {
        if (index < 0 || index >= stockObjects.length) {
            return null;
        }
        if (stockObjects[index] != null) {
            return stockObjects[index];
        }

        switch (index) {
            case 0:
                stockObjects[index] = createBrush(ArgbColor.WHITE);
                break;
            case 1:
                stockObjects[index] = createBrush(ArgbColor.LIGHT_GRAY);
                break;
            case 2:
                stockObjects[index] = createBrush(ArgbColor.GRAY);
                break;
            case 3:
                stockObjects[index] = createBrush(ArgbColor.DARK_GRAY);
                break;
            case 4:
                stockObjects[index] = createBrush(ArgbColor.BLACK);
                break;
            case 5:
                // This stock brush is created with a null color.
                stockObjects[index] = createBrush(null);
                break;
            case 6:
                stockObjects[index] = createPen(0, 1, ArgbColor.WHITE);
                break;
            case 7:
                stockObjects[index] = createPen(0, 1, ArgbColor.BLACK);
                break;
            case 8:
                stockObjects[index] = createPen(5, 0, ArgbColor.WHITE);
                break;
        }

        return stockObjects[index];
    }

    /**
     * With the high bit set, the remaining bits are a stock index: 0x80000007 yields stock 7, the
     * black one-pixel pen. Other indices read the device-mode map or the slot table. Both put
     * stock 7 into an empty entry, so later lookups of that index return the same object.
     */
    public final GdiObject getObject(int index) {
        // If the stack index is high bit on, the index is a stock object index.
        if ((index & 0x80000000) == Integer.MIN_VALUE) {

            // Get the sub index number
            index = index & 0x7fffffff;
            return getStockObject(index);
        }

        if (deviceMode) {

            GdiObject res = objectCache.get(new Integer(index));

            if (res == null) {
                res = getStockObject(7);
                objectCache.put(new Integer(index), res);
            }

            return res;
        }

        // Non-device indices outside the table return null instead of a default.
        if (index < 0 || index >= objects.length) {
            return null;
        }

        if (objects[index] == null) {
            objects[index] = getStockObject(7);
        }

        return objects[index];
    }

    /**
     * Returns the selected font's getAngle value, or 0 when no font is selected; the cast requires
     * the font to be a GdiFont.
     */
    public final double getFontSize() {
        if (font != null) {
            return ((GdiFont) font).getAngle();
        }
        return 0.0;
    }

    /**
     * Empties the object slots, the object map and the saved-state stack, and puts both extents
     * back to the unit rectangle. Pens, colors, the world transform and the other modes keep their
     * values. Device mode also switches the map mode to 1.
     */
    public final void reset() {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                objects[i] = null;
            }
        }

        if (objectCache != null) {
            objectCache.clear();
        }

        stateStack.clear();

        windowExtent = new FloatRect(0.0f, 0.0f, 1.0f, 1.0f);
        viewportExtent = new FloatRect(0.0f, 0.0f, 1.0f, 1.0f);
        tag = null;

        if (deviceMode) {
            mapMode = 1;
        }
    }

    private static ArgbColor copyColor(final ArgbColor color) {
        return new ArgbColor(color.argb);
    }

    /**
     * The corner goes through the full point transform, including the device-mode mirroring of
     * negatives. The size goes through the length conversions, which keep their sign.
     */
    public final FloatRect transformRect(final FloatRect r) {
        FloatPoint p = transformPoint(new FloatPoint(r.left, r.top));
        return new FloatRect(p.x, p.y, p.x + (float) convertWidth(r.width()), p.y + (float) convertHeight(r.height()));
    }
    
    /**
     * Passes the delta from the current left/top to (x, y), keeping the viewport size.
     */
    public final void offsetViewport(final double x, final double y) {
        viewportExtent.offset((float) x - viewportExtent.left, (float) y - viewportExtent.top);
    }

    /**
     * Sets right/bottom relative to the current left/top, so the origin must be placed first. A
     * zero argument leaves that side unchanged. Device mode accepts the change only for map modes
     * 7 and 8.
     */
    public final void setViewportExtent(final double x, final double y) {

        if (deviceMode) {
            if (mapMode == 7 || mapMode == 8) {
                if (x != 0) {
                    viewportExtent.right = viewportExtent.left + (float) x;
                }

                if (y != 0) {
                    viewportExtent.bottom = viewportExtent.top + (float) y;
                }
            }
        } else {
            if (x != 0) {
                viewportExtent.right = viewportExtent.left + (float) x;
            }

            if (y != 0) {
                viewportExtent.bottom = viewportExtent.top + (float) y;
            }
        }
    }

    private static FloatRect copyRect(final FloatRect r) {
        return new FloatRect(r);
    }

    /**
     * The snapshot shares stateStack and objects with this context by reference. Extents,
     * position, transform and colors are copied, while font, brush and pen are cloned, so all
     * three must be non-null. The tag goes through copyTag. window, frame, deviceExtent,
     * fillColor, arcDirection and saveCount are not saved.
     */
    public final void save() {

        GdiContext pushContext = createContext(resolution);
        pushContext.bkMode = bkMode;
        pushContext.stretchMode = stretchMode;
        pushContext.resolution = resolution;
        pushContext.rop2 = rop2;
        pushContext.fontSize = fontSize;
        pushContext.polyFillMode = polyFillMode;
        pushContext.textAlign = textAlign;
        pushContext.clipId = clipId;
        pushContext.setOrigin(originX, originY);
        pushContext.mapMode = mapMode;
        pushContext.stateStack = stateStack;
        pushContext.objects = objects;
        pushContext.currentPosition = new FloatPoint(currentPosition.x, currentPosition.y);
        pushContext.windowExtent = copyRect(windowExtent);
        pushContext.viewportExtent = copyRect(viewportExtent);
        pushContext.worldTransform = new Transform(worldTransform.m11, worldTransform.m12, worldTransform.m21, worldTransform.m22, worldTransform.dx, worldTransform.dy);
        pushContext.textColor = copyColor(textColor);
        pushContext.bkColor = copyColor(bkColor);
        pushContext.setFont((GdiObject) font.clone());
        pushContext.brush = (GdiObject) brush.clone();
        pushContext.pen = (GdiObject) pen.clone();
        pushContext.setTag(copyTag(tag));        
        stateStack.push(pushContext);
    }
    
    public final void offsetWindow(final double x, final double y) {
        windowExtent.offset((float) x - windowExtent.left, (float) y - windowExtent.top);
    }

    public abstract GdiFont createFont(final int height, final int width, final int escapement, final int orientation, final boolean bold, final boolean italic, final boolean underline, final int charset, final byte pitchAndFamily, final String faceName);

    public abstract AbstractGdiPen createPen(final int style, final double width, final ArgbColor color);

    public abstract GdiBrush createBrush(final ArgbColor color);

    public final T getTag() {
        return tag;
    }

    /**
     * Non-device mode gives the viewport and the window the same origin and size, making the
     * length ratio 1. Offsets come before extents because the extent setters measure from
     * left/top.
     */
    public final void setBounds(final double x, final double y, final double width, final double height) {
        window = new FloatRect((float) x, (float) y, (float) (x + width), (float) (y + height));

        if (!deviceMode) {
            offsetViewport(x, y);
            setViewportExtent(width, height);
            offsetWindow(x, y);
            setWindowExtent(width, height);
        }
    }

    /**
     * Follows the same rules as setViewportExtent: right/bottom measured from left/top, zero
     * ignored, device mode limited to modes 7 and 8.
     */
    public final void setWindowExtent(final double x, final double y) {

        if (deviceMode) {
            if (mapMode == 7 || mapMode == 8) {
                if (x != 0) {
                    windowExtent.right = windowExtent.left + (float) x;
                }

                if (y != 0) {
                    windowExtent.bottom = windowExtent.top + (float) y;
                }
            }
        } else {
            if (x != 0) {
                windowExtent.right = windowExtent.left + (float) x;
            }

            if (y != 0) {
                windowExtent.bottom = windowExtent.top + (float) y;
            }
        }
    }

    public final void setOrigin(final int x, final int y) {
        originX = x;
        originY = y;
    }

    /**
     * nSavedDC -1, or a magnitude not below the stack size, pops the top. Otherwise a negative
     * value counts from the top: size 5 and -2 give index 3, which removes indices 3 and 4 and
     * restores 3. Zero or a positive value is an absolute index, so 0 restores the bottom entry
     * and empties the stack. An empty stack changes nothing.
     */
    public final void restore(final int nSavedDC) {

        if (!stateStack.empty()) {
            GdiContext<T> context = null;
            if (nSavedDC != -1 && Math.abs(nSavedDC) < stateStack.size()) {
                final int index = nSavedDC < 0 ? stateStack.size() + nSavedDC : nSavedDC;
                context = stateStack.get(index);
                int i = index;
                // Drop the selected state and every state saved after it
                while (i < stateStack.size()) {
                    // Removing at the same index shifts later entries down and shrinks the size,
                    // so the loop ends once the stack is cut back to index entries.
                    stateStack.remove(i);
                }
            } else {
                context = stateStack.pop();
            }

            if (context != null) {

                // Fields are assigned by reference rather than copied, so the snapshot's objects
                // become this context's live state.
                bkMode = context.bkMode;
                textColor = context.textColor;
                stretchMode = context.stretchMode;
                brush = context.brush;
                setTag(context.tag);
                currentPosition = context.currentPosition;
                stateStack = context.stateStack;
                resolution = context.resolution;
                setFont(context.font);
                objects = context.objects;
                mapMode = context.mapMode;
                pen = context.pen;
                rop2 = context.rop2;
                fontSize = context.fontSize;
                polyFillMode = context.polyFillMode;
                bkColor = context.bkColor;
                windowExtent = context.windowExtent;
                viewportExtent = context.viewportExtent;
                textAlign = context.textAlign;
                clipId = context.clipId;
                setOrigin(context.originX, context.originY);
                worldTransform = context.worldTransform;
            }
        }

    }

    /**
     * Device mode files non-negative indices in the map and sends negative ones to the next free
     * slot. Non-device mode ignores the index and always takes the first free slot.
     */
    public final void setObject(final int index, final GdiObject object) {

        if (deviceMode) {
            if (index < 0) {
                addObject(object);
            } else {
                objectCache.put(new Integer(index), object);
            }
        } else {
            addObject(object);
        }
    }

    /**
     * Stores the given tag, null included.
     */
    public final void setTag(final T tag) {
        if (tag != null) {
            this.tag = tag;
        } else {
            this.tag = null;
        }
    }

    /**
     * A null font is ignored and the current one kept, which restore relies on when a snapshot
     * holds no font.
     */
    public final void setFont(final GdiObject font) {
        if (font == null) {
            return;
        }
        this.font = font;
    }

    /**
     * Writes into the existing point, so anyone holding currentPosition sees the change; save
     * gives each snapshot its own copy.
     */
    public final void setPosition(final double x, final double y) {
        currentPosition.x = (float) x;
        currentPosition.y = (float) y;
    }
}
