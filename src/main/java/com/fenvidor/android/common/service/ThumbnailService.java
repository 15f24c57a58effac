/*
 * Binder implementation of IThumbnail that asks the DocumentCore engine for a document's thumbnail
 * bitmap. It passes that bitmap and the caller's extension to ServiceImageUtil.generateFiles and
 * returns the result, or null when there is no engine or no bitmap.
 */
package com.fenvidor.android.common.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.lordedor.office.service.IThumbnail;

public final class ThumbnailService extends IThumbnail.Stub {
	private final Context context;

	private DocumentCore engine;

	public ThumbnailService(Context pContext, DocumentCore core) {
		this.context = pContext;
		this.engine = core;
	}

	@Override
	public final boolean initialize() {
		// A null engine gives false and never throws.
		return engine != null ? engine.initialize(false) : false;
	}

	@Override
	public final void unInitialize() {
		if (engine != null)
			engine.unInitialize();
	}

	@Override
	public final String getThumbnail(String pFilePath, String pFileExt, int type) {
		if (engine != null) {
			Bitmap bitmap = engine.getThumbnail(pFilePath);
			if (bitmap != null)
				return ServiceImageUtil.generateFiles(bitmap, pFileExt);
		}
		return null;
	}
}
