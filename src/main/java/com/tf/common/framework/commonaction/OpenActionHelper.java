/*
 * Handles the Android callbacks around opening a document. Before loading, it registers a DRM
 * provider for DRM files. On completion, it hands the import result to the activity's
 * finishWithOpenError. After a successful open, it refreshes the action bar and sets up
 * thumbnails. The host and the CommonApi arguments are cast to TFActivity, and UI updates are
 * posted to its handler. buildErrorMessage maps import error codes to localized strings.
 */
package com.tf.common.framework.commonaction;

import android.net.Uri;

import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.UserContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.io.XFile;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.drm.ThinkdroidDrmHandler;
import com.fenvidor.android.common.util.ThumbnailUtils;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;

import java.io.IOException;

public final class OpenActionHelper extends DocumentOpenAction {
	
	public OpenActionHelper(CommonApi commonApi) {
		super(commonApi);
	}

	@Override
	public final void onOpenStarted(DocumentImportResult result) {
		
		// A result that is not ok skips DRM setup entirely.
		if (!result.ok) return;

		DocumentSession session = DocumentContext.getContext(result.task).getDocumentSession();
		ThinkdroidDrmHandler handler = ThinkdroidDrmHandler.getInstance2();
		
		String filePath = getFilePath(session);
		
		// The provider is loaded only when a DRM handler exists, is available for the host
		// activity, and recognizes the canonical path as a DRM file.
		if (handler != null && handler.checkAvailable((TFActivity) host) && handler.isDrmFile(filePath)) {
			
			handler.loadProvider(filePath);
		}
	}

	@Override
	public final void onOpenCompleted(CommonApi commonApi, DocumentImportResult result, String applicationName, String errorMessage) {
		
		final TFActivity activity = (TFActivity) commonApi;
		final DocumentImportResult finalResult = result;
		final String finalApplicationName = applicationName;
		final String finalErrorMessage = errorMessage;
		
		activity.getHandler().post(new Runnable() {
			
			public final void run() {
				
				if (activity != null) {
					// A null application name falls back to the activity's own name before the
					// activity finishes with the error.
					String appName = (finalApplicationName == null) ? activity.getApplicationName() : finalApplicationName;
					
					activity.finishWithOpenError(finalResult, appName, finalErrorMessage);
				}
			}
		});
	}

	@Override
	public final String buildErrorMessage(CommonApi commonApi, DocumentImportResult result, String errorMessage) {
				
		int id = 0;
		TFActivity activity = (TFActivity) commonApi;
		
		// Each listed code picks a string resource; for example, 1003 gives msg_invalid_version.
		// Codes not listed fall through to msg_failed_to_open, which several listed codes also
		// use.
		switch (result.errorCode) {
		case 50001: 
			id = R.string.msg_secured_document_not_supported;
			break;
		
		case 1001:
		case 1002:
			id = R.string.msg_invalid_format;
			break;
	
		case 1003:
			id = R.string.msg_invalid_version;
			break;
		
		case 1004:
			id = R.string.msg_encryped_file;
			break;
		
		case 1005:
		case 1009:
			id = R.string.msg_failed_to_open;
			break;
		case 1006:
		case 1010:
			id = R.string.msg_failed_to_open;
			break;
		
		case 1007:
			// File-not-found is the only case that returns early, formatting its message with the
			// document's name.
			DocumentContext context = DocumentContext.getContext(result.task);
			String documentName    = context.getDocumentName();
			String errorMsg = activity.getString(R.string.msg_file_not_found);
			return String.format(errorMsg, documentName);
		
		case 1008:
			id = R.string.msg_canceled_to_open;
			break;
		
		case 1012:
			id = R.string.password_Incorrect;
			break;
		
		case 5000:
		case 10000:
			id = R.string.msg_failed_to_open;
			break;

		default:
			id = R.string.msg_failed_to_open;
			break;
		}
		return activity.getString(id);
	}

	@Override
	public void onOpened(String applicationName) {
		
		final TFActivity activity = (TFActivity) host;
		final String finalApplicationName = applicationName;
		
		activity.getHandler().post(new Runnable() {
			
			public final void run() {

				if (activity != null) {
					
					IActionbarManager actionbar = activity.getActionbarManager();
					if (actionbar != null) {
						
						// The title changes only when a name is given, and limited mode follows
						// the module's out-of-memory flag, as in the save helper.
						if (finalApplicationName != null) {
							actionbar.setActionbarTitle(finalApplicationName);
						}
						
						if (UserContext.getDefaultUser().getModule(activity.getType()).isOutOfMemoryMode()) {
							actionbar.setLimitedMode(true);
						}
						
						actionbar.invalidate();
					}
				}
			}
		});
	}
	
	@Override
	public final void onSessionBound(CommonApi commonApi) {
		
		// Thumbnails are set up only for plain local documents; online, DRM, new, template and
		// password-protected ones return first.
		DocumentContext context = DocumentContext.getContext(commonApi.getTask());
	
		if (context.isOnlineFile()) return;
		
		if (context.isDrmFile()) return; 
		
		if (context.isNewFile()) return;
		
		if (context.isTemplateFile()) return;
		
		if (context.getPassword() != null) return;
		
		ThumbnailUtils.init((TFActivity) commonApi);
	
	}
	
	private static String getFilePath(DocumentSession session) {
		
		XFile file   = null;
		String path = null;	
		
		String uriPath;	
		// The session's source file is turned into a file URI and decoded back to a string before
		// canonicalization. If canonicalization throws, the trace is printed and null is returned.
		uriPath = Uri.decode(Uri.fromFile(((FileRoBinary) session.getBinary()).srcFile).toString());
		file = new XFile(uriPath);
		
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		return path;
	}
}
