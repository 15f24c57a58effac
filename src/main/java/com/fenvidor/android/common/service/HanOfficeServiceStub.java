/*
 * Binder implementation of IHanOfficeService that forwards each call to a DocumentCore engine,
 * returning a fallback (-1, 0, false or null) when the engine is null. Page-image methods ask the
 * engine for a PageExtract, then hand its bitmap to ServiceImageUtil, which writes the file and
 * returns its path. The listener and encrypt interface are kept in static fields on
 * OfficeBaseService, set by registerCallback and cleared by unregisterCallback. Every instance
 * reads those fields at call time, both for image writing and in hyperLinkCallback, so the last
 * registration applies to all instances.
 */
package com.fenvidor.android.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

import com.lordedor.office.service.IEncryptInterface;
import com.lordedor.office.service.IHanOfficeService;
import com.lordedor.office.service.IServiceCallback;
import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HanOfficeServiceStub extends IHanOfficeService.Stub {
	/**
	 * When true, hyperLinkCallback sends nothing, and the same flag is passed to every
	 * ServiceImageUtil call in this class.
	 */
	private boolean callbackBlocked;
	/**
	 * Public so the engine side can be handed this callback; it relays each HyperLinkInfo batch to
	 * the registered listener.
	 */
	public HyperLinkCallback hyperLinkCallback = new HyperLinkCallback() {
        @Override
        public final void callback_proc(HyperLinkInfo[] p_hyperlink_arr) {
            // Read on every call rather than captured, so a later registerCallback or
            // unregisterCallback takes effect at once.
            IServiceCallback serviceCallback = OfficeBaseService.m_service_callback;
            if (!HanOfficeServiceStub.this.callbackBlocked && serviceCallback != null && p_hyperlink_arr != null) {
                Map infoMap = new HashMap();
                List list = new ArrayList();
                for (HyperLinkInfo info : p_hyperlink_arr) {
                    // Entries are changed in place: a null target becomes "" and null bounds
                    // become an empty Rect, so the listener gets non-null values in both fields.
                    if (info.target == null) {
                        info.target = "";
                    }
                    if (info.bounds == null) {
                        info.bounds = new Rect();
                    }
                    list.add(info);
                }
                // The whole list goes under one fixed key, and the listener must read it back with
                // that same key.
                infoMap.put("com.lordedor.office.hyperlink.info", list);
                try {
                    serviceCallback.onHyperLink(infoMap);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private final Context context;
    /**
     * May be null; each forwarding method tests it before use.
     */
    private DocumentCore engine;

    public HanOfficeServiceStub(Context pContext, DocumentCore core) {
        this.context = pContext;
        this.engine = core;
    }

    @Override
    public final int cancel() {
        return this.engine != null ? this.engine.cancel() : -1;
    }

    @Override
    public final void closeDocument() {
        if (this.engine != null) {
            this.engine.closeDocument();
        }
    }

    @Override
    public final Bitmap getPageBitmap(int pWidth, int pHeight, int pPageIndex) {
        if (this.engine != null) {
            // Passes a null path, background 0 and false, so only the in-memory bitmap is used and
            // this method writes no file.
            PageExtract pageExtract = this.engine.getPageExtract(pPageIndex, pWidth, pHeight, null, 0, false);
            if (pageExtract != null) {
                return pageExtract.bitmap;
            }
        }
        return null;
    }

    @Override
    public final String getPathPageBitmap(int pWidth, int pHeight, int pPageIndex, String pFilePath) {
        if (this.engine != null) {
            // The same pFilePath goes to the engine and to the PNG writer, and the path string
            // from generateBitmapToPNGFile is returned.
            PageExtract pageExtract = this.engine.getPageExtract(pPageIndex, pWidth, pHeight, pFilePath, 0, false);
            if (!(pageExtract == null || pageExtract.bitmap == null)) {
                return ServiceImageUtil.generateBitmapToPNGFile(pageExtract.bitmap, pFilePath, pPageIndex, OfficeBaseService.m_encrypt_interface, this.callbackBlocked);
            }
        }
        return null;
    }

    @Override
    public final String getPathPageBitmapIncOleLink(int pWidth, int pHeight, int pPageIndex, String pFilePath) {
        if (this.engine != null) {
            // The engine gets the path from ServiceImageUtil.prepare and the flag true, while the
            // PNG is still written to the caller's original pFilePath.
            String prepare = ServiceImageUtil.prepare(pFilePath);
            PageExtract pageExtract = this.engine.getPageExtract(pPageIndex, pWidth, pHeight, prepare, 0, true);
            if (!(pageExtract == null || pageExtract.bitmap == null)) {
                return ServiceImageUtil.generateBitmapToPNGFile(pageExtract.bitmap, pFilePath, pPageIndex, OfficeBaseService.m_encrypt_interface, this.callbackBlocked);
            }
        }
        return null;
    }

    @Override
    public final String getPathPageBitmapWithColor(int pWidth, int pHeight, int pPageIndex, String pFilePath, int pBackgroundColor) {
        if (this.engine != null) {
            PageExtract pageExtract = this.engine.getPageExtract(pPageIndex, pWidth, pHeight, pFilePath, pBackgroundColor, false);
            if (pageExtract != null) {
                // The background colour is applied to the extracted bitmap before writing, and a
                // null result from getBitmapWithColor makes the method return null.
                Bitmap bitmap = OfficeBaseService.getBitmapWithColor(pageExtract.bitmap, pWidth, pHeight, pBackgroundColor);
                if (bitmap != null) {
                    return ServiceImageUtil.generateBitmapToPNGFile(bitmap, pFilePath, pPageIndex, OfficeBaseService.m_encrypt_interface, this.callbackBlocked);
                }
            }
        }
        return null;
    }

    @Override
    public final int getSheetCount() {
        return this.engine != null ? this.engine.getSheetCount() : -1;
    }

    @Override
    public final String getSheetName(int pSheetIndex) {
        return this.engine != null ? this.engine.getSheetName(pSheetIndex) : null;
    }

    @Override
    public final int openDocument(String pPath, float pZoom, int pWidth, int pHeight) {
        // Opens with a null password and final argument 0; openEncryptDocument differs only by
        // passing pPassword. Without an engine both return 0, not -1.
        return this.engine != null ? this.engine.openDocument(pPath, pZoom, pWidth, pHeight, null, 0) : 0;
    }

    @Override
    public final boolean initialize() {
        // initialize always passes false, while initializeE lets the caller choose the flag.
        return this.engine != null ? this.engine.initialize(false) : false;
    }

    @Override
    public final void registerCallback(IServiceCallback pCallback, IEncryptInterface pEncryptInterface) {
        // Static assignment: a second client registering replaces the first client's listener and
        // encrypt interface for every instance.
        OfficeBaseService.m_service_callback = pCallback;
        OfficeBaseService.m_encrypt_interface = pEncryptInterface;
    }

    @Override
    public final void unInitialize() {
        if (this.engine != null) {
            this.engine.unInitialize();
        }
    }

    @Override
    public final void unregisterCallback() {
        // After this call the hyperlink callback sends nothing, and image files are written with a
        // null encrypt interface.
        OfficeBaseService.m_service_callback = null;
        OfficeBaseService.m_encrypt_interface = null;
    }

    @Override
    public final boolean initializeE(boolean isContinuable) {
        return this.engine != null ? this.engine.initialize(isContinuable) : false;
    }

    @Override
    public final int openEncryptDocument(String pPath, float pZoom, int pWidth, int pHeight, String pPassword) {
        return this.engine != null ? this.engine.openDocument(pPath, pZoom, pWidth, pHeight, pPassword, 0) : 0;
    }

    @Override
    public final boolean newDocument(int pSheetCount, int pPageCount) {
        if (this.engine != null) {
            return this.engine.newDocument(pSheetCount, pPageCount);
        }
        return false;
    }

    @Override
    public final int insertImage(int pSheetIndex, String pImagePath, Bitmap pImageBitmap) {
        return this.engine != null ? this.engine.insertImage(pSheetIndex, pImagePath, pImageBitmap) : 0;
    }

    @Override
    public final boolean saveDocument(String pPath) {
        // The engine's int result is mapped to a boolean: 0 or more means success, so 0 gives true
        // and -1 gives false, and a null engine gives false.
        return this.engine != null && this.engine.saveDocument(pPath) >= 0;
    }

    @Override
    public final int insertPageAfter(int pPageIndex) {
        return this.engine != null ? this.engine.insertPageAfter(pPageIndex) : 0;
    }

    @Override
    public final Map getHyperLinkInfo(int pPageIndex) {
        return null;
    }

    @Override
    public final int insertHyperLinkInfo(int pPageIndex, int pLinkType, int pLinkValue, String pTarget, Rect pBean) {
        return 0;
    }

    @Override
    public final String getPathPageBitmapImgType(int pWidth, int pHeight, int pPageIndex, String pFilePath, int pBackgroundColor, int pImageType) {
        if (this.engine != null) {
            PageExtract pageExtract = this.engine.getPageExtract(pPageIndex, pWidth, pHeight, pFilePath, pBackgroundColor, false);
            if (pageExtract != null) {
                Bitmap bitmap = OfficeBaseService.getBitmapWithColor(pageExtract.bitmap, pWidth, pHeight, pBackgroundColor);
                if (bitmap != null) {
                    // Same as getPathPageBitmapWithColor, except pImageType is passed on so
                    // generateBitmapToImgFile can write a format other than PNG.
                    return ServiceImageUtil.generateBitmapToImgFile(bitmap, pFilePath, pPageIndex, OfficeBaseService.m_encrypt_interface, this.callbackBlocked, pImageType);
                }
            }
        }
        return null;
    }

    @Override
    public final int getSheetPageOfPage(int pPageIndex) {
        return this.engine != null ? this.engine.getSheetPageOfPage(pPageIndex) : -1;
    }

    @Override
    public final int getSheetNumOfPage(int pPageIndex) {
        return this.engine != null ? this.engine.getSheetNumOfPage(pPageIndex) : -1;
    }

    @Override
    public final int getTotalPageNum() {
        return this.engine != null ? this.engine.getTotalPageNum() : -1;
    }

    @Override
    public final String getSlideNoteString(int pPageIndex) {
        return this.engine != null ? this.engine.getSlideNoteString(pPageIndex) : null;
    }

    /**
     * Static accessor that takes the instance explicitly and reads its callbackBlocked flag.
     */
    public static boolean isCallbackBlocked(HanOfficeServiceStub instance) {
        return instance.callbackBlocked;
    }
}
