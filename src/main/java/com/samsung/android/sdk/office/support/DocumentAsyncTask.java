/*
 * Runs one document operation from an OfficeTask on a background thread and reports the outcome to
 * the task's status listener. doInBackground stores the task in parameters, dispatches on taskId
 * against the task's DocumentCore (0 open, 1 page extract, 2 create, 3 insert image, 4 save, 5
 * close), maps the core's return to a status where 0 is success and negatives are failures, and
 * returns the same task. onPostExecute then removes this task from its TaskManager's list. A
 * cancelled task or one without a core reports -2, and an exception during the operation reports
 * -1 through notifyFailure.
 */
package com.samsung.android.sdk.office.support;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.sdk.office.aidl.SofficeHyperlink;
import com.samsung.android.sdk.office.aidl.StatusListener;
import com.samsung.android.sdk.office.aidl.StatusListenerProxy;
import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.FilePathUtil;
import com.fenvidor.android.common.service.OfficeBaseService;
import com.fenvidor.android.common.service.PageExtract;
import com.fenvidor.android.common.service.ServiceImageUtil;

import java.io.File;
import java.util.ArrayList;

public final class DocumentAsyncTask extends AsyncTask {
    /**
     * Set from the first task when doInBackground starts; onCancelled() sends nothing while it is
     * still null, and the cancel paths and notifyFailure read its height as the page to report.
     */
    public OfficeTask parameters = null;

    @Override
    public final Object doInBackground(Object[] params) {
        StatusListener sListener;
        int result;
        // Only the first element is used; any further tasks in the array are ignored.
        OfficeTask[] taskArr = (OfficeTask[]) params;
        this.parameters = taskArr[0];
        DocumentCore core = this.parameters.service;
        Log.e("TaskAsyncTask", "doInBackground: task = " + this);
        // Cancelled before running, or no core: the core is not touched and the listener, if any,
        // gets -2 for the task's operation.
        if (isCancelled() || core == null) {
            Log.e("TaskAsyncTask", "doInBackground: task = " + this + " cancelled");
            if ((sListener = this.parameters.remote) != null) {
                try {
                    int id = this.parameters.taskId;
                    // taskId 1 falls to the final else and reports the page from height with no
                    // image, path, links or sheet info (-1); other ids report nothing.
                    if (id == 0) {
                        ((StatusListenerProxy) sListener).onDocumentOpened(-2);
                    } else if (id != 1) {
                        if (id == 2) {
                            ((StatusListenerProxy) sListener).onDocumentCreated(-2);
                        } else if (id == 3) {
                            ((StatusListenerProxy) sListener).onImageInserted(-2, this.parameters.height);
                        } else if (id == 4) {
                            ((StatusListenerProxy) sListener).onDocumentSaved(-2);
                        } else if (id == 5) {
                            ((StatusListenerProxy) sListener).onDocumentClosed(-2);
                        }
                    } else {
                        ((StatusListenerProxy) sListener).onPageExtracted(-2, this.parameters.height, null, null, null, -1, -1);
                    }
                } catch (Exception localException) {
                    // A failing callback is printed and dropped so the method still returns the
                    // task.
                    localException.printStackTrace();
                }
            }
        } else {
            StatusListener listener = this.parameters.remote;
            int taskId = this.parameters.taskId;
            try {
                Log.e("TaskAsyncTask", "doInBackground: task = " + this + " running");
                // Nested checks read inside out: 0 opens at the bottom, 1 extracts, 2 creates, 3
                // inserts, 4 saves, 5 closes; any other id does nothing and sends no callback.
                if (taskId != 0) {
                    if (taskId != 1) {
                        if (taskId != 2) {
                            if (taskId != 3) {
                                if (taskId != 4) {
                                    if (taskId == 5) {
                                        // Success is sent only after closeDocument returns; if it
                                        // throws, the outer catch reports -1 instead.
                                        core.closeDocument();
                                        if (listener != null) {
                                            ((StatusListenerProxy) listener).onDocumentClosed(0);
                                        }
                                    }
                                } else {
                                    File file = new File(this.parameters.filePath);
                                    File parent = file.getParentFile();
                                    // Missing parent folders are created first so the core can
                                    // write the file.
                                    if (parent != null && !parent.exists()) {
                                        parent.mkdirs();
                                    }
                                    int saveResult = core.saveDocument(this.parameters.filePath);
                                    // A nonnegative core result counts only if the file now
                                    // exists: core returns 3 with the file present gives 0, with
                                    // it absent gives -51; negative results pass through
                                    // unchanged.
                                    if (saveResult >= 0) {
                                        saveResult = file.exists() ? 0 : -51;
                                    }
                                    if (listener != null) {
                                        ((StatusListenerProxy) listener).onDocumentSaved(saveResult);
                                    }
                                }
                            } else {
                                // This operation carries the target page in height and the bound
                                // it is compared against in width.
                                int page = this.parameters.height;
                                int newPage = this.parameters.width;
                                int insertResult = core.insertImage(page, this.parameters.filePath, this.parameters.thumbnail);
                                // Example: page 2 with width 5 gives 3 < 5, so a page is inserted
                                // after page 2; with width 3 no page is added and newPage keeps
                                // the width value.
                                if (insertResult >= 0 && page + 1 < this.parameters.width) {
                                    newPage = core.insertPageAfter(page);
                                }
                                // Any nonnegative insert result is reported as 0, together with
                                // the original page rather than newPage.
                                if (insertResult >= 0) {
                                    insertResult = 0;
                                }
                                Log.e("TaskAsyncTask", " TASK_ID_INSERT: page = " + page + " nextPage = " + newPage);
                                if (listener != null) {
                                    ((StatusListenerProxy) listener).onImageInserted(insertResult, page);
                                }
                            }
                        } else {
                            // The boolean outcome becomes 0 for success and -1 for failure.
                            boolean success = core.newDocument(this.parameters.progress, this.parameters.state);
                            if (!success) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                            if (listener != null) {
                                ((StatusListenerProxy) listener).onDocumentCreated(result);
                            }
                        }
                    } else {
                        extract: {
                            // height holds the page index to extract.
                            int extractPage = this.parameters.height;
                            String path = null;
                            // An output location is prepared only for a writable filePath;
                            // otherwise path stays null and the page is returned as an in-memory
                            // bitmap.
                            if (FilePathUtil.canWritePath(this.parameters.filePath)) {
                                path = ServiceImageUtil.prepare(this.parameters.filePath);
                            }
                            OfficeTask task = this.parameters;
                            PageExtract resultObj = core.getPageExtract(extractPage, task.progress, task.state, path, this.parameters.type, this.parameters.cancelled);
                            Log.e("TaskAsyncTask", "TASK_ID_EXTRACT: resultObj = " + resultObj + " tempParams.path = " + this.parameters.filePath);
                            // A null extract result is reported as -1 with no image, path, links
                            // or sheet info.
                            if (resultObj != null) {
                                // Builds the colour-adjusted bitmap first; it is sent only when no
                                // image file is written.
                                Bitmap bitmap = OfficeBaseService.getBitmapWithColor(resultObj.bitmap, this.parameters.progress, this.parameters.state, this.parameters.type);
                                if (path != null) {
                                    String imagePath = null;
                                    try {
                                        // Writes the core's raw bitmap, not the adjusted one, to
                                        // an image file; a nonzero size is passed as true.
                                        imagePath = ServiceImageUtil.generateBitmapToImgFileWithException(resultObj.bitmap, this.parameters.filePath, this.parameters.height, null, this.parameters.size != 0, this.parameters.count);
                                        Log.e("TaskAsyncTask", "TASK_ID_EXTRACT: path = " + imagePath);
                                    } catch (IllegalStateException error) {
                                        // An IllegalStateException while writing is reported as
                                        // -41 and leaves the extract block without the success
                                        // callback.
                                        Log.e("TaskAsyncTask", "TASK_ID_EXTRACT: error ");
                                        error.printStackTrace();
                                        if (imagePath == null) {
                                            ((StatusListenerProxy) listener).onPageExtracted(-41, this.parameters.height, null, null, null, -1, -1);
                                            break extract;
                                        }
                                    } catch (Exception otherError) {
                                        // Any other failure while writing is reported as -42, also
                                        // leaving the extract block early.
                                        otherError.printStackTrace();
                                        if (imagePath == null) {
                                            ((StatusListenerProxy) listener).onPageExtracted(-42, this.parameters.height, null, null, null, -1, -1);
                                            break extract;
                                        }
                                    }
                                    // From here the listener receives the written file's path
                                    // instead of the prepared location.
                                    path = imagePath;
                                    // The page is handed over as an image file, so no bitmap is passed
                                    bitmap = null;
                                }
                                if (listener != null) {
                                    // With no hyperlinks the list argument is null; otherwise the
                                    // array is copied into an ArrayList in order, and both cases
                                    // also send getSheetNumOfPage and getSheetPageOfPage for the
                                    // page.
                                    if (resultObj.hyperlinks == null || resultObj.hyperlinks.length <= 0) {
                                        ((StatusListenerProxy) listener).onPageExtracted(0, this.parameters.height, bitmap, path, null, core.getSheetNumOfPage(extractPage), core.getSheetPageOfPage(extractPage));
                                    } else {
                                        ArrayList<SofficeHyperlink> links = new ArrayList<>();
                                        SofficeHyperlink[] hyperlinks = resultObj.hyperlinks;
                                        for (SofficeHyperlink link : hyperlinks) {
                                            links.add(link);
                                        }
                                        ((StatusListenerProxy) listener).onPageExtracted(0, this.parameters.height, bitmap, path, links, core.getSheetNumOfPage(extractPage), core.getSheetPageOfPage(extractPage));
                                    }
                                }
                            } else if (listener != null) {
                                ((StatusListenerProxy) listener).onPageExtracted(-1, this.parameters.height, null, null, null, -1, -1);
                            }
                        }
                    }
                } else {
                    // Opens using the path, scale, progress, state, fileName and size carried by
                    // the task.
                    int openResult = core.openDocument(this.parameters.filePath, this.parameters.scale, this.parameters.progress, this.parameters.state, this.parameters.fileName, this.parameters.size);
                    Log.e("TaskAsyncTask", "TaskParameter.TASK_ID_OPEN result = " + openResult);
                    // Any nonnegative result becomes 0; -12 stays -12 when fileName is set and
                    // becomes -11 when it is null or empty; any other negative becomes -10 if the
                    // file is missing and -18 if it exists, so core -5 on an absent file gives
                    // -10.
                    if (openResult >= 0) {
                        openResult = 0;
                    } else if (openResult == -12) {
                        String name = this.parameters.fileName;
                        openResult = (name == null || name.isEmpty()) ? -11 : -12;
                    } else {
                        openResult = !new File(this.parameters.filePath).exists() ? -10 : -18;
                    }
                    if (listener != null) {
                        ((StatusListenerProxy) listener).onDocumentOpened(openResult);
                    }
                }
            } catch (Exception taskException) {
                // Any exception from the core or a callback is printed and reported as -1; if the
                // callback itself threw, the listener can receive a second callback.
                taskException.printStackTrace();
                notifyFailure(listener, taskId, -1);
            }
        }
        Log.e("TaskAsyncTask", "doInBackground: task = " + this + " end");
        // Returns the same task so the completion callbacks get its listener and manager.
        return taskArr[0];
    }

    /**
     * Sends code to the callback that matches taskId, like the cancellation paths but with a
     * chosen code; a null listener or an id outside 0 to 5 sends nothing, and a failing callback
     * is printed and dropped.
     */
    private void notifyFailure(StatusListener listener, int taskId, int code) {
        if (listener == null) {
            return;
        }
        try {
            StatusListenerProxy proxy = (StatusListenerProxy) listener;
            if (taskId == 0) {
                proxy.onDocumentOpened(code);
            } else if (taskId == 1) {
                proxy.onPageExtracted(code, this.parameters.height, null, null, null, -1, -1);
            } else if (taskId == 2) {
                proxy.onDocumentCreated(code);
            } else if (taskId == 3) {
                proxy.onImageInserted(code, this.parameters.height);
            } else if (taskId == 4) {
                proxy.onDocumentSaved(code);
            } else if (taskId == 5) {
                proxy.onDocumentClosed(code);
            }
        } catch (Exception notifyException) {
            notifyException.printStackTrace();
        }
    }

    /**
     * Reports -2 for the stored task's operation, relying on parameters being set by
     * doInBackground.
     */
    @Override
    public final void onCancelled() {
        Log.e("TaskAsyncTask", "onCancelled: task = " + this);
        if (this.parameters != null) {
            StatusListener sListener = this.parameters.remote;
            int id = this.parameters.taskId;
            if (sListener != null) {
                try {
                    if (id == 0) {
                        ((StatusListenerProxy) sListener).onDocumentOpened(-2);
                    } else if (id != 1) {
                        if (id == 2) {
                            ((StatusListenerProxy) sListener).onDocumentCreated(-2);
                        } else if (id == 3) {
                            ((StatusListenerProxy) sListener).onImageInserted(-2, this.parameters.height);
                        } else if (id == 4) {
                            ((StatusListenerProxy) sListener).onDocumentSaved(-2);
                        } else if (id == 5) {
                            ((StatusListenerProxy) sListener).onDocumentClosed(-2);
                        }
                    } else {
                        ((StatusListenerProxy) sListener).onPageExtracted(-2, this.parameters.height, null, null, null, -1, -1);
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
    }

    /**
     * AsyncTask calls this on the main thread instead of onPostExecute after a cancelled run,
     * passing the task doInBackground returned; the operation and listener come from that task,
     * the page from parameters.
     */
    @Override
    public final void onCancelled(Object taskParameter) {
        OfficeTask task = (OfficeTask) taskParameter;
        Log.e("TaskAsyncTask", "onCancelled with result : task = " + this);
        if (task != null) {
            StatusListener sListener = task.remote;
            if (sListener != null) {
                try {
                    int id = task.taskId;
                    if (id == 0) {
                        ((StatusListenerProxy) sListener).onDocumentOpened(-2);
                    } else if (id != 1) {
                        if (id == 2) {
                            ((StatusListenerProxy) sListener).onDocumentCreated(-2);
                        } else if (id == 3) {
                            ((StatusListenerProxy) sListener).onImageInserted(-2, this.parameters.height);
                        } else if (id == 4) {
                            ((StatusListenerProxy) sListener).onDocumentSaved(-2);
                        } else if (id == 5) {
                            ((StatusListenerProxy) sListener).onDocumentClosed(-2);
                        }
                    } else {
                        ((StatusListenerProxy) sListener).onPageExtracted(-2, this.parameters.height, null, null, null, -1, -1);
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread only for a run that was not cancelled, and unregisters this task
     * from the task's manager.
     */
    @Override
    public final void onPostExecute(Object taskParameter) {
        OfficeTask task = (OfficeTask) taskParameter;
        Log.e("TaskAsyncTask", "onPostExecute: task = " + this);
        TaskManager tManager = task.manager;
        Log.w("TaskManager", " removeTask()  task = " + this);
        tManager.tasks.remove(this);
    }
}
