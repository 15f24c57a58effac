package com.fenvidor.android.pdf.app;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Region;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.ActionUtils;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.PageRenderer2;
import com.fenvidor.android.sdk.receiver.OfficeSDKBroadCastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.util.Stack;
import java.util.Vector;

/**
 * Document surface that draws pages, handles selection and annotation tools, reads text aloud and
 * saves or uploads the edited file.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
	Context context;
	protected boolean errorHandling;
	RenderState viewState;
	public ViewMarker renderListener;
	public PageTool drawController;
	private boolean drawEnabled;
	private PopupBar popupBar;
	private BlockList gestureController = new BlockList(this);
	private int selectedIndex = -1;
	private NoteDialog addStickyNoteDialog;
	private TextBoxDialog annotController;
	private Thread renderThread;
	private FlingAnimator scroller = new FlingAnimator(this);
	private GestureDetector gestureDetector;
	private TextSearcher delegate;
	private int findPage = 0;
	private FindBar findBar;
	private boolean cacheEnabled;
	private boolean historyEnabled;
	private Thread animThread;
	private Stack<ViewSnapshot> history = new Stack<ViewSnapshot>();
	/**
	 * 0 means no selection is active; cancelSelection resets it to 0.
	 */
	private int selectionMode = 0;
	private Point selectionStart = new Point();
	private Point endPoint = new Point();
	private TextLine activeBlock;
	private Size annotationFilter;
	private Region clipRegion;
	private TextToSpeech mTts;
	private Toast mToast;
	private int mTtsState;
	private int savedOrientation;
	private boolean orientationLocked;

	public boolean backPressed() {
		return this.doFinish(true);
	}

	/**
	 * Children are raised in call order, so each later view ends up above the earlier ones. The
	 * annotation tools are raised last and end up on top. The shadow views are optional and are
	 * skipped when absent.
	 */
	@Override
	public void bringToFront() {
		ViewGroup parent = (ViewGroup) this.getParent();
		this.requestFocus();
		parent.bringChildToFront(this);
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_gallery_port));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_gallery_land));

		View shadow;
		shadow = this.findViewById(R.id.tfp_land_thumb_background_shadow);
		if (shadow != null) {
			parent.bringChildToFront(shadow);
		}

		shadow = this.findViewById(R.id.tfp_port_thumb_background_shadow);
		if (shadow != null) {
			parent.bringChildToFront(shadow);
		}

		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_left));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_right));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_up));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_down));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_annot_tools));
	}

	public void calcLinks() {
		if (!this.cacheEnabled) {
			return;
		}
		// At most one link thread runs at a time: renderThread is non-null while it works and is
		// cleared in finally. Blocks are cleared first so old links are not used while new ones
		// are computed.
		if (this.viewState.fullScreen && !this.viewState.scrollLocked && this.renderThread == null) {
			this.gestureController.setBlocks(null);
			final RenderView view = this;
			this.renderThread = new Thread() {
				@Override
				public final void run() {
					try {
						Vector<Selection2> blockList = RenderView.getRenderState(view).document
								.getLinks(getRenderState(view).initialized, getRenderState(view).zoom);
						RenderView.getScrollHandler(view).setBlocks(blockList);

						if (RenderView.getScrollHandler(view).hasBlocks() && RenderView.getCurrentPage(view) != -1) {
							getRenderState(view).annotation.pdfUpdate(18, getRenderState(view).zoom);
						}

						// Set only after a successful pass, which keeps later calls from
						// recomputing. Any exception, including OutOfMemoryError, leaves it false
						// so the next call retries.
						getRenderState(view).scrollLocked = true;
					} catch (Exception | OutOfMemoryError ignored) {
					} finally {
						view.renderThread = null;
					}

				}
			};
			this.renderThread.start();
		}

	}

	public void calcViewForSearch(boolean initialized, boolean init) {
		try {
			boolean wasInitialized = this.viewState.initialized;
			this.viewState.initialized = initialized;
			if (init) {
				this.viewState.page.reset(false);
			}

			// Reruns the search when it is active with at least one match and a query is set, and
			// either the initialized flag is now true or this call changed it. The view then
			// scrolls back to the current match.
			if (this.delegate.active && this.delegate.getMatchCount() > 0
					&& (this.viewState.initialized || wasInitialized != this.viewState.initialized)
					&& this.delegate.query != null && this.delegate.query.length() > 0) {
				this.delegate.search(this.delegate.query);
				this.ensureVisible(this.delegate.getMatch(this.delegate.matchIndex), false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A path that exists but cannot be written blocks saving even when the document is modified.
	 */
	public boolean canSave(boolean checkUri) {
		if (this.viewState != null && this.viewState.modified) {
			if (this.viewState.author != null && !(new File(this.viewState.author)).canWrite()) {
				return false;
			}

			if (checkUri && this.viewState.file != null && this.viewState.uri != null) {
				return true;
			}

			if (this.viewState.freehand && AnnotManager.isEnabled() && this.viewState.document != null
					&& this.viewState.document.cpdfManager != null && this.viewState.document.cpdfManager.isDirty()) {
				return true;
			}
		}

		return false;
	}

	public void cancelSelection(boolean doRender) {
		if (this.selectionMode != 0) {
			this.selectionMode = 0;
			this.activeBlock = null;
			this.annotationFilter = null;
			this.clipRegion = null;
			if (doRender) {
				this.postInvalidate();
			}
		}

		if (!this.drawController.isPending()) {
			this.hidePopupBar();
		}
	}

	/**
	 * Returns true only if speech was active, which lets doFinish treat stopping speech as one
	 * back-press step. The orientation locked for speech is restored here.
	 */
	public boolean cancelTTS() {
		if (this.mTtsState != 0) {
			this.mTtsState = 0;
			if (this.mToast != null) {
				this.mToast.cancel();
			}

			if (this.mTts != null) {
				this.mTts.stop();
			}

			if (this.orientationLocked) {
				((Activity) this.context).setRequestedOrientation(this.savedOrientation);
				this.orientationLocked = false;
			}

			this.setKeepScreenOn(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false when there is no state or document, and when the page text is null or empty.
	 */
	public boolean checkHasText(int pageIndex) {
		RenderState state = this.viewState;
		if (state == null) {
			return false;
		}
		String text = null;
		if (state.document == null) {
			return false;
		}
		text = this.viewState.document.getPageText(this.viewState.zoom);
		boolean hasText = false;
		if (text != null) {
			hasText = text.length() != 0;
		}
		return hasText;
	}

	public void closeDoc(boolean isEmpty) {
		this.scroller.stop();
		SearchManager.getInstance().cancelSearch();
		if (this.popupBar != null) {
			this.popupBar.dismiss();
			this.popupBar = null;
		}

		// Worker threads are joined before state is torn down, so they cannot touch the document
		// or the bitmaps while these are being released.
		if (this.animThread != null) {
			this.viewState.visible = true;

			try {
				this.animThread.join();
			} catch (InterruptedException | NullPointerException ignored) {
			}
		}

		if (this.renderThread != null) {
			try {
				this.renderThread.join();
			} catch (InterruptedException | NullPointerException ignored) {
			}
		}

		this.saveRecent();
		this.history.clear();
		this.dismissEditTextBoxDialog();
		if (isEmpty && this.viewState != null) {
			PageRenderer2 pageRenderer = this.viewState.page;
			if (pageRenderer != null) {
				// The cancel flag is set before the wake-up. renderState and notify are changed
				// inside synchronized because notify must hold the renderer's monitor.
				pageRenderer.cancelRequested = true;
				synchronized (pageRenderer) {
					pageRenderer.renderState = 2;
					pageRenderer.notify();
				}

				// The render thread is joined before backBitmap is recycled so that it cannot draw
				// into a recycled bitmap.
				if (pageRenderer.renderThread != null) {
					try {
						pageRenderer.renderThread.join();
					} catch (InterruptedException ignored) {
					}

					pageRenderer.renderThread = null;
				}

				if (pageRenderer.backBitmap != null) {
					pageRenderer.backBitmap.recycle();
					pageRenderer.backBitmap = null;
				}

				pageRenderer.backCanvas = null;
				pageRenderer.document = null;
				pageRenderer.listener = null;
				if (pageRenderer.background != null) {
					pageRenderer.background.setCallback(null);
					pageRenderer.background = null;
				}
			}

			if (this.viewState.document != null) {
				this.viewState.document.release();
				this.viewState.document = null;
			}

			if (this.viewState.file != null) {
				try {
					this.viewState.file.delete();
					this.viewState.file = null;
				} catch (SecurityException ignored) {
				}
			}
			// Queued code-1 messages are removed and the back references cleared before the
			// handler is dropped, so no late message reaches a closed view.
			RenderHandler handler = this.viewState.annotation;
			if (handler != null) {
				handler.removeMessages(1);
				handler.listener = null;
				handler.owner = null;
				this.viewState.annotation = null;
			}

			this.viewState.modified = false;
		}

		if (isEmpty) {
			// Remove temporary folders older than three days.
			long currentTimeMillis = System.currentTimeMillis();
			File tempDir = new File(FileUtils.getTempPath(this.context, null));
			if (tempDir.exists()) {
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File entry = files[i];
						// 259200000 ms = 3 × 24 × 60 × 60 × 1000, that is three days. Only
						// directories are removed; plain files in the temp folder are kept.
						if (entry.isDirectory() && currentTimeMillis - entry.lastModified() > 259200000L) {
							FileUtils.deleteRecursive(entry);
						}
					}
				}
			}
		}

		if (isEmpty) {
			((RenderScreen) this.context).docClosed = true;
		}

		if (isEmpty) {
			Activity activity = (Activity) this.context;
			// -1 is Activity.RESULT_OK.
			activity.setResult(-1);
			activity.finish();
		}

	}

	@Override
	public int computeHorizontalScrollExtent() {
		return this.getWidth();
	}

	@Override
	public int computeHorizontalScrollOffset() {
		return this.viewState != null ? this.viewState.viewport.x : 0;
	}

	@Override
	public int computeHorizontalScrollRange() {
		return this.viewState != null && this.viewState.modified && this.viewState.page != null
				? this.viewState.page.getMaxScroll().x
				: 0;
	}

	@Override
	public int computeVerticalScrollExtent() {
		return this.getViewBottomInset();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return this.viewState != null ? this.viewState.viewport.y : 0;
	}

	@Override
	public int computeVerticalScrollRange() {
		return this.viewState != null && this.viewState.modified && this.viewState.page != null
				? this.viewState.page.getMaxScroll().y
				: 0;
	}

	public void continueTTS() {
		// Speech resumes only from state 3, and only for an editable document.
		if (this.mTtsState == 3 && this.viewState.editable) {
			String text = this.getTextForSpeech(false);
			this.speakText(text);
		}

	}

	public void dismissAddStickyNoteAnnotationDialog() {
		if (this.addStickyNoteDialog != null) {
			this.addStickyNoteDialog.dismiss();
			this.addStickyNoteDialog = null;
		}

	}

	public void dismissEditTextBoxDialog() {
		if (this.annotController != null) {
			this.annotController.dismiss();
		}

	}

	/**
	 * Each branch undoes one layer per call: when modify is true, the first layer found (search
	 * view, popup bar, find bar, speech, history, draw state) is closed and true is returned, so
	 * one back press closes one layer. Only when none is left does it fall through to closing the
	 * document.
	 */
	public boolean doFinish(boolean modify) {
		try {
			SearchManager.getInstance();
			SearchManager.stopSearch();
			if (this.isSearchViewIsShown().booleanValue()) {
				RenderScreen.searchMenuItem.collapseActionView();
				if (modify) {
					return true;
				}
			}

			this.setDrawMode(0);
			if (this.popupBar != null) {
				this.cancelSelection(false);
				this.resetInteraction(true);
				if (modify) {
					return true;
				}
			}

			if (this.findBar != null && this.findBar.isShown()) {
				this.findBar.close();
				if (modify) {
					return true;
				}
			}

			if (this.cancelTTS() && modify) {
				return true;
			}

			if (this.history != null && !this.history.empty()) {
				if (this.historyEnabled) {
					ViewSnapshot snapshot = this.history.pop();
					// Assigns the snapshot's visible flag to initialized and then branches on that
					// value, so the restored flag decides whether zoomIndex is restored as a zoom
					// level or as a page index.
					if (this.viewState.initialized = snapshot.visible) {
						this.viewState.defaultZoomIndex = snapshot.zoomIndex;
						this.viewState.blocker.sendCommand(6,
								new com.fenvidor.android.pdf.render.IntPoint(snapshot.viewport), 0);
					} else {
						this.viewState.pageIndex = snapshot.zoomIndex;
					}

					// History is popped only when historyEnabled is true; otherwise the back press
					// is still consumed, but the stack is left as it is.
					this.gotoPage(snapshot.pageIndex, snapshot.viewport, false, true);
					this.selectedIndex = snapshot.scrollOffset;
					this.invalidate();
				}

				if (modify) {
					return true;
				}
			}

			if (this.drawController != null && !this.drawController.canScroll()) {
				this.resetInteraction(false);
				this.invalidate();
				if (modify) {
					return true;
				}
			}

			ActionFrameWorkActivity afwActivity = (ActionFrameWorkActivity) this.context;
			if (afwActivity.isSDKMode() && !afwActivity.getActionController().isReadOnlyMode()
					&& !afwActivity.getActionController().isSaveVisible()) {
				this.closeDoc(true);
				return true;
			} else {
				if (this.viewState != null && this.viewState.modified) {
					// A modified document is closed through closeDocWithSave, and its result is
					// inverted to give this method's return value.
					return !this.closeDocWithSave(true, (Runnable) null);
				}

				this.closeDoc(true);
				return true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			return true;
		}
	}

	public void doSave() {
		RenderScreen activity = (RenderScreen) this.context;
		Intent intent = activity.getIntent();
		String uriRealPath = activity.getIntent().getStringExtra("local_contenturi_realpath");
		// A real path passed with the intent replaces author as the save target, and the extra is
		// used only once.
		if (uriRealPath != null) {
			this.viewState.author = uriRealPath;
			activity.getIntent().removeExtra("local_contenturi_realpath");
		}

		final RenderView view = this;
		if (intent.getBooleanExtra("isOnlineFile", false)) {
			try {
				this.saveModifiedAnnots(this.viewState.author, true, true);
				intent.putExtra("savedFilePath", this.viewState.author);
				intent.putExtra("destFileDirForUpload", intent.getStringExtra("selected_dir"));
				Intent uploadIntent = new Intent("com.fenvidor.android.manager.ACTION_UPLOAD");
				uploadIntent.putExtras(intent);
				uploadIntent.setPackage(activity.getPackageName());
				uploadIntent.putExtra("extra_messenger", new Messenger(new Handler() {
					private ProgressDialog progressDialog;

					@Override
					public final void handleMessage(Message msg) {
						super.handleMessage(msg);
						Resources res = RenderView.getContext(view).getResources();
						// Codes 2, 3 and 6 use the dialog created by code 1, so the service must
						// send 1 first.
						switch (msg.what) {
						case 1:
							this.progressDialog = ProgressDialog.show(RenderView.getContext(view),
									res.getString(R.string.tfp_app_name),
									res.getString(R.string.tfp_msg_uploader_prepared), true, false);
							break;
						case 2:
							this.progressDialog.setIndeterminate(false);
							this.progressDialog.setMax(100);
							this.progressDialog.setMessage(res.getString(R.string.tfp_msg_uploader_uploading));
							this.progressDialog.setProgress(0);
							break;
						case 3:
							this.progressDialog.setMessage(
									res.getString(R.string.tfp_msg_uploader_uploading) + NumberFormat.getPercentInstance()
											.format(msg.arg1 / 100.0F));
							this.progressDialog.setProgress(msg.arg1);
							break;
						case 4:
							if (msg.arg1 == 1) {
								this.progressDialog.dismiss();
							}

							// arg2 is a string resource id. Duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(RenderView.getContext(view), res.getString(msg.arg2), 0).show();
							break;
						case 5:
							if (msg.arg1 == 1) {
								this.progressDialog.dismiss();
							}

							Toast.makeText(RenderView.getContext(view),
									res.getString(R.string.tfp_msg_uploader_finish), 0).show();
							break;
						case 6:
							this.progressDialog.dismiss();
							Toast.makeText(RenderView.getContext(view),
									res.getString(R.string.tfp_msg_uploader_cancelled), 0).show();
						}

					}
				}));
				activity.startService(uploadIntent);
			} catch (FileNotFoundException e) {
				AppHelper.showAlert(this.context, R.string.tfp_err_file_not_exist, false, false);
			} catch (Exception e) {
				AppHelper.showAlert(this.context, R.string.tfp_err_operation_failed, false, false);
			}

		} else {
			File file1;
			// Save-as is the policy unless the system property is set to something other than
			// "enabled".
			if (System.getProperty("com.rensanor.saveaspolicy", "enabled").equalsIgnoreCase("enabled")) {
				// viewState.file is deleted on close, so a document backed by it is saved through
				// save-as instead of in place.
				if (this.viewState.file != null) {
					((RenderScreen) this.context).showSaveAs(false, false);
					return;
				}

				file1 = new File(this.viewState.author);
				if (!file1.exists()) {
					AppHelper.showAlert(this.context, R.string.tfp_err_file_not_exist, false, false);
					return;
				}

				if (!file1.canWrite()) {
					if (file1.exists()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
						builder.setTitle(R.string.tfp_app_name);
						builder.setMessage(R.string.tfp_err_read_only_file);
						builder.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								((RenderScreen) RenderView.getContext(view)).showSaveAs(false, false);
							}
						});
						builder.setNegativeButton(R.string.tfp_misc_cancel, null);
						builder.show();
					}

					return;
				}
			} else if (this.viewState.file != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				builder.setTitle(R.string.tfp_app_name);
				builder.setMessage(AppHelper.replaceSubstring(this.context.getString(R.string.tfp_confirm_save), "%1",
						this.viewState.name));
				builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int i) {
						String str = Environment.getExternalStorageDirectory().getAbsolutePath();
						if (!str.endsWith(File.separator)) {
							str = str + File.separator;
						}

						// The copy is placed at the root of external storage under the document's
						// name.
						File dest = new File(str + RenderView.getRenderState(view).name);
						RenderView saveView = view;
						saveView.doSaveAs(RenderView.getRenderState(saveView).file, dest);
					}
				});
				builder.setNegativeButton(R.string.tfp_misc_no, null);
				builder.show();
				return;
			}

			file1 = new File(this.viewState.author);
			this.doSaveAs(file1, file1);
		}
	}

	public void doSaveAs(File orig, File dest) {
		boolean isSDKMode = false;
		if (this.context instanceof ActionFrameWorkActivity) {
			isSDKMode = LordedorActivity.mSdkConfig.isSDKInterface;
		}

		if (isSDKMode) {
			OfficeSDKBroadCastUtil.onSaveing(this.context);
		}

		// The same source and target means an in-place save. Otherwise the file is copied first
		// and the annotations are written into the copy.
		if (orig.equals(dest)) {
			try {
				this.saveModifiedAnnots(orig.getPath(), true, true);
				String stringSaveTo = String.format(this.context.getString(R.string.msg_saved_to), orig.getPath());
				Toast.makeText(this.context, stringSaveTo, Toast.LENGTH_SHORT).show();
				MediaScanner.scanExisting(this.context, dest);
				ActionUtils.addToRecent((UnifiedRenderScreen) this.context, dest.getPath());
				if(isSDKMode) {
					OfficeSDKBroadCastUtil.onSaved(this.context, orig.getAbsolutePath(), dest.getAbsolutePath());
				}
			} catch (Exception exception) {
				AppHelper.showAlert(this.context, R.string.tfp_err_operation_failed, false, false);

				if(isSDKMode) {
					OfficeSDKBroadCastUtil.onSaveError(context);
				}
			}
		} else {
			this.saveRecent();
			final RenderView view = this;
			final boolean sdkModeFinal = isSDKMode;
			FileUtils.copyFile(this.context, new FileCopyListener() {
				@Override
				public final void onFileCopied(File source, File target) {
					String path = target.getPath();
					try {
						view.saveModifiedAnnots(path, true, true);
						Uri uri = Uri.fromFile(target);

						String name = target.getName();
						// The view switches to the new file only when it was opened from a uri.
						// The old file is then deleted.
						if (view.viewState != null && view.viewState.uri != null) {
							view.viewState.uri = uri;
							view.viewState.name = name;
							view.viewState.author = path;
							if (view.context != null) {
								((RenderScreen) view.context).setTitle(name);
								if (view.viewState.file != null) {
									try {
										view.viewState.file.delete();
										view.viewState.file = null;
									} catch (SecurityException ignored) {
									}
								}

							}

						}

						view.saveRecent();
						String text = String.format(RenderView.getContext(view).getString(R.string.msg_saved_to), target.getPath());
						Toast.makeText(RenderView.getContext(view), text, Toast.LENGTH_SHORT).show();
						MediaScanner.scanPath(RenderView.getContext(view), path);
						ActionUtils.addToRecent((UnifiedRenderScreen) RenderView.getContext(view), path);
						((RenderScreen) RenderView.getContext(view)).getIntent().removeExtra("local_contenturi_realpath");
						if(sdkModeFinal) {
							OfficeSDKBroadCastUtil.onSaved(RenderView.getContext(view), source.getAbsolutePath(), target.getAbsolutePath());
						}
					} catch (Exception e) {
						AppHelper.showAlert(RenderView.getContext(view), R.string.tfp_err_operation_failed, false, false);
						if(sdkModeFinal) {
							OfficeSDKBroadCastUtil.onSaveError(RenderView.getContext(view));
						}
						// On failure the partial copy is removed, so no half-saved file remains.
						try {
							target.delete();
						} catch (SecurityException ignored) {
						}
					}

				}
			}, orig, dest, true);
		}
	}

}
