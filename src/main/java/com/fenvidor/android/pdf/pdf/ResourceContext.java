/*
 * Represents one level of page or form resources, linked to an enclosing level through parent. The
 * constructor picks the Font, XObject, ColorSpace, Pattern, Shading and ExtGState dictionaries out
 * of a resource dictionary, and each getter walks from this level up the parent chain, so an inner
 * definition hides an outer one of the same name. Patterns and shadings are parsed anew on every
 * lookup, while colour spaces can be cached in the CrossReferenceTable by object number.
 */
package com.fenvidor.android.pdf.pdf;

final class ResourceContext {
    /**
     * rgbSpace keeps the first DeviceGrayColorSpace, cmykSpace the first DeviceRgbColorSpace and
     * graySpace the first DeviceCmykColorSpace that resolveColorSpace sees on this context.
     */
    private DeviceGrayColorSpace rgbSpace;
    private DeviceRgbColorSpace cmykSpace;
    private DeviceCmykColorSpace graySpace;
    CrossReferenceTable objectCache;
    FontResources fonts;
    PDFDict xObjects;
    private PDFDict colorSpaces;
    private PDFDict patterns;
    PDFDict shadings;
    PDFDict extGStates;
    private boolean hasLargeXObjects;
    ResourceContext parent;

    public final ColorSpace lookupColorSpace(PdfReference ref) {
        ResourceContext resourceContext = this;
        ColorSpace colorSpace = null;
        while (resourceContext != null) {
            if (resourceContext.colorSpaces != null) {
                // The cache and object table used are this context's; walking the chain only
                // decides whether some level has a ColorSpace dictionary, which enables caching
                // the parsed space under ref.objNum.
                colorSpace = (ColorSpace) this.objectCache.getCachedObject(ref.objNum);
                if (colorSpace == null && (colorSpace = ColorSpace.parse(this.objectCache.getObject(ref))) != null) {
                    this.objectCache.cacheObject(ref.objNum, colorSpace);
                }
                if (colorSpace != null) {
                    break;
                }
            }
            resourceContext = resourceContext.parent;
        }
        // If no level has a ColorSpace dictionary, or the parse failed, the reference is parsed
        // again and returned uncached, possibly as null.
        return colorSpace == null ? ColorSpace.parse(this.objectCache.getObject(ref)) : colorSpace;
    }

    /**
     * Gives one shared instance per device family: the first DeviceGray parse is stored and later
     * DeviceGray parses return that stored object, likewise for RGB and CMYK, while any other
     * space, or null, comes back as parsed.
     */
    public final ColorSpace resolveColorSpace(Object obj) {
        ColorSpace space = ColorSpace.parse(obj);
        if (space instanceof DeviceGrayColorSpace) {
            DeviceGrayColorSpace deviceGrayColorSpace = this.rgbSpace;
            if (deviceGrayColorSpace != null) {
                return deviceGrayColorSpace;
            }
            this.rgbSpace = (DeviceGrayColorSpace) space;
        } else if (space instanceof DeviceRgbColorSpace) {
            DeviceRgbColorSpace deviceRgbColorSpace = this.cmykSpace;
            if (deviceRgbColorSpace != null) {
                return deviceRgbColorSpace;
            }
            this.cmykSpace = (DeviceRgbColorSpace) space;
        } else if (space instanceof DeviceCmykColorSpace) {
            DeviceCmykColorSpace deviceCmykColorSpace = this.graySpace;
            if (deviceCmykColorSpace != null) {
                return deviceCmykColorSpace;
            }
            this.graySpace = (DeviceCmykColorSpace) space;
        }
        return space;
    }

    /**
     * The first level whose FontResources knows the tag wins; when no level does, the miss is
     * logged and null returned.
     */
    public final PdfFont getFont(String str) {
        ResourceContext resourceContext = this;
        while (true) {
            if (resourceContext == null) {
                break;
            }
            FontResources fontResources = resourceContext.fonts;
            if (fontResources != null) {
                PdfFont font = fontResources.getFont(str);
                if (font != null) {
                    return font;
                }
            }
            resourceContext = resourceContext.parent;
        }
        PdfLog.logError(-1, "Unknown font tag '" + str + "'");
        return null;
    }

    public ResourceContext(CrossReferenceTable xRefTable, PDFDict dict, ResourceContext resourceContext, PdfPainter pdfProcessor, int i, int level) {
        this.objectCache = xRefTable;
        this.fonts = null;
        this.xObjects = null;
        this.colorSpaces = null;
        this.patterns = null;
        this.shadings = null;
        this.extGStates = null;
        this.hasLargeXObjects = false;
        // A null dictionary leaves every resource dictionary null, so lookups on this level pass
        // straight to parent.
        if (dict != null) {
            // The painter is notified only for nested levels, where level is above 0.
            if (pdfProcessor != null && level > 0) {
                pdfProcessor.notifyUpdate(6, 3);
            }
            Object fontObj = dict.get("/Font");
            // Font is read with get and may be an indirect reference, which is resolved here so
            // FontResources also receives the reference; an inline dictionary passes a null
            // reference. The level passed before the last is capped at 3.
            if (fontObj instanceof PdfReference) {
                Object object = this.objectCache.getObject((PdfReference) fontObj);
                if (object instanceof PDFDict) {
                    this.fonts = new FontResources(this.objectCache, (PdfReference) fontObj, (PDFDict) object, pdfProcessor, Math.min(3, level), level);
                }
            } else if (fontObj instanceof PDFDict) {
                this.fonts = new FontResources(this.objectCache, null, (PDFDict) fontObj, pdfProcessor, Math.min(3, level), level);
            }
            Object xObjectsObj = dict.lookup("/XObject");
            if (xObjectsObj instanceof PDFDict) {
                this.xObjects = (PDFDict) xObjectsObj;
                // An XObject dictionary of 50 or more entries sets hasLargeXObjects.
                if (this.xObjects.size() >= 50) {
                    this.hasLargeXObjects = true;
                }
            }
            Object colorSpacesObj = dict.lookup("/ColorSpace");
            if (colorSpacesObj instanceof PDFDict) {
                this.colorSpaces = (PDFDict) colorSpacesObj;
            }
            Object patternsObj = dict.lookup("/Pattern");
            if (patternsObj instanceof PDFDict) {
                this.patterns = (PDFDict) patternsObj;
            }
            Object shadingsObj = dict.lookup("/Shading");
            if (shadingsObj instanceof PDFDict) {
                this.shadings = (PDFDict) shadingsObj;
            }
            Object extGStatesObj = dict.lookup("/ExtGState");
            if (extGStatesObj instanceof PDFDict) {
                this.extGStates = (PDFDict) extGStatesObj;
            }
        }
        // A null parent ends every lookup chain at this level.
        this.parent = resourceContext;
    }

    /**
     * Returns the entry as read by get, without building an object from it; a miss on every level
     * is logged and gives null.
     */
    public final Object getXObject(String str) {
        ResourceContext resourceContext = this;
        while (resourceContext != null) {
            PDFDict dict = resourceContext.xObjects;
            if (dict != null) {
                Object obj = dict.get(str);
                if (obj != null) {
                    return obj;
                }
            }
            resourceContext = resourceContext.parent;
        }
        PdfLog.logError(-1, "XObject '" + str + "' is unknown");
        return null;
    }

    /**
     * Same walk as getXObject, but a miss returns null without a log entry.
     */
    public final Object getNamedColorSpace(String str) {
        ResourceContext resourceContext = this;
        while (resourceContext != null) {
            PDFDict dict = resourceContext.colorSpaces;
            if (dict != null) {
                Object obj = dict.get(str);
                if (obj != null) {
                    return obj;
                }
            }
            resourceContext = resourceContext.parent;
        }
        return null;
    }

    /**
     * The first level holding the name supplies the object that Pattern.create parses on each
     * call; that can still be null for a malformed pattern, and no outer level is tried then.
     */
    public final Pattern getPattern(String str) {
        ResourceContext resourceContext = this;
        while (resourceContext != null) {
            PDFDict dict = resourceContext.patterns;
            if (dict != null) {
                Object pattern = dict.lookup(str);
                if (pattern != null) {
                    return Pattern.create(pattern);
                }
            }
            resourceContext = resourceContext.parent;
        }
        PdfLog.logError(-1, "Unknown pattern '" + str + "'");
        return null;
    }

    /**
     * Works like getPattern, parsing the found entry with Shading.create each time.
     */
    public final Shading getShading(String str) {
        ResourceContext resourceContext = this;
        while (resourceContext != null) {
            PDFDict dict = resourceContext.shadings;
            if (dict != null) {
                Object shading = dict.lookup(str);
                if (shading != null) {
                    return Shading.create(shading);
                }
            }
            resourceContext = resourceContext.parent;
        }
        PdfLog.logError(-1, "Unknown shading '" + str + "'");
        return null;
    }
}
