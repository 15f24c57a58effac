/*
 * Supplies the document framework with the pieces for loading a presentation: a new ShowDoc to
 * load into, a file-type code from ShowFormat, and listener lists holding a single
 * ShowDocumentImportListener. Both import entry points post notifyImported on the loaded
 * SlideDocument and return a result that reports success.
 */
package com.fenvidor.android.show;

import com.tf.common.api.ApiTask;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentLoadListener;
import com.tf.common.framework.documentloader.DocumentLoadSource;
import com.tf.common.framework.documentloader.LoadOptions;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFormat;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class ShowDocumentLoader implements DocumentLoadSource {

	ShowActivity activity;
    /**
     * Both lists hold the same single import listener instance, added in the constructor.
     */
    private List<DocumentLoadListener> documentListeners;
    private List<Object> listenerObjects;
    
	@Override
	public final int getDefaultPage() {
		return 304;
	}

	@Override
	public final int resolvePage(String str, RoBinary dataRoot, DocumentSession s) {
		return ShowFormat.getFileTypeCode(str, s, dataRoot);
	}
	
	@Override
	public final ApiTask getDocument() {
		return new ShowDoc();
	}
	
	@Override
	public final String getDisplayName(String filePath) {
		// The display name is the path unchanged.
		return filePath;
	}

	@Override
	public final DocumentImportResult createImportResult(ApiTask d, int fileType) {
		
		// Posted as a Runnable; when it runs, it dereferences the controller's slideDocument.
		activity.postOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.getSlideController().getDocument().slideDocument.notifyImported();
			}
		});
		
		return new DocumentImportResult(true, d, fileType, 0, null);
	}

	@Override
	public final LoadOptions createLoadOptions(RoBinary dataRoot, int fileType) {
		// No load options are supplied.
		return null;
	}

	@Override
	public final List<DocumentLoadListener> getListeners() {
		return documentListeners;
	}
	
	@Override
	public final List<Object> getExtras() {
		return listenerObjects;
	}
	
	@Override
	public final DocumentImportResult importDocumentImpl(ApiTask d, String s, int p3) {
		
		activity.postOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.getSlideController().getDocument().slideDocument.notifyImported();
			}
		});
		
		// p3 fills the same result slot that createImportResult fills with fileType.
		return new DocumentImportResult(true, d, p3, 0, null);
	}
	
	public ShowDocumentLoader(ShowActivity a) {
		
		this.activity = a;
		documentListeners = new ArrayList<DocumentLoadListener>();
		listenerObjects = new ArrayList<Object>();
		ShowDocumentImportListener importListener = new ShowDocumentImportListener(activity);
		documentListeners.add(importListener);
		listenerObjects.add(importListener);
	}
}
