/*
 * Caches up to three slide snapshots as PNG files plus an "info" file (slide count and page size)
 * in a per-document cache directory, then reads them back as bitmaps. The directory comes from the
 * launching intent's file URI via getDocumentPath. Saving writes the info file first, then each
 * numbered thumbnail; index 0 is also copied to "thumbnail.png". Loaded bitmaps are kept in an
 * array indexed like thumbnailNames until recycleSnapshots releases them. A single instance is
 * held statically and is replaced by initialize when the activity changes.
 */
package com.fenvidor.android.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.Slide;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;
import com.fenvidor.android.show.view.SlideBitmaps;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import juvu.awt.Dimension;

public final class SlideSnapshotManager {
    /**
     * Fixed file names; their count sets the sizes of snapshots and savedFlags, and an index into
     * this array is the snapshot index used throughout.
     */
    static final String[] thumbnailNames;

    private static SlideSnapshotManager instance;

    private ShowActivity showActivity;

    private Bitmap[] snapshots;

    /**
     * Filled lazily by getDocumentInfo and then reused, so it is not re-read after
     * saveDocumentInfo rewrites the file.
     */
    DocumentInfo documentInfo;

    static {
        String[] thumbnailNames2 = { "thumbnail1.png", "thumbnail2.png", "thumbnail3.png" };
        thumbnailNames = thumbnailNames2;
    }

    /**
     * This instance initializer runs after the static block, so thumbnailNames is already set;
     * saveSnapshot marks an index true once it has gone past the path and directory checks, even
     * if the write itself failed.
     */
    boolean[] savedFlags = new boolean[thumbnailNames.length];

    /**
     * @return  the path of the document cache or {@code null} if there isn't
     * any
     */
    public String getDocumentPath() {
        // Only a "file" URI yields a cache path; a missing intent, missing data or another scheme
        // gives null, which makes callers skip loading and saving.
        Intent intent = this.showActivity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !uri.getScheme().equals("file")) {
            return null;
        }

        return StorageFileUtils.getAttachmentCachePath(this.showActivity, uri);
    }

    public DocumentInfo getDocumentInfo() {
        if (this.documentInfo == null) {
            // A null path leaves documentInfo null, so the next call tries again.
            String documentPath = getDocumentPath();
            if (documentPath != null) {
                this.documentInfo = readDocumentInfo(documentPath);
            }
        }
        return this.documentInfo;
    }

    private static DocumentInfo readDocumentInfo(String rootPath) {
        DocumentInfo documentInfo = null;
        DataInputStream dis = null;
        try {
            File infoFile = new File(rootPath, "info");
            // A missing file returns null without logging; a file shorter than three ints throws
            // EOFException, which the catch turns into a null result.
            if (infoFile.exists()) {
                if (infoFile.canRead()) {
                    dis = new DataInputStream(new FileInputStream(infoFile));
                    // Reads in the same order writeDocumentInfo and saveDocumentInfo write: count,
                    // width, height, each as a 4-byte big-endian int.
                    int slideCount = dis.readInt();
                    int slideWidth = dis.readInt();
                    int slideHeight = dis.readInt();

                    documentInfo = new DocumentInfo(slideCount,
                        slideWidth, slideHeight);
                } else {
                    TFLog.error(TFLog.Category.SHOW, "readDocumentInfo: cann't read the document info file(" + infoFile.toString() + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return documentInfo;
    }

    public final Bitmap getSnapshot(int index) {
        try {
            String rootPath = getDocumentPath();
            if (rootPath == null) {
                return null;
            }

            // Only 0 to 2 are valid, matching the three thumbnail names.
            if (index < 0 || index >= thumbnailNames.length) {
                return null;
            }

            // Decodes from disk once and then returns the cached bitmap; a failed decode stays
            // null and is retried on the next call. After recycleSnapshots the array is null, so
            // the access throws and the catch returns null.
            if (this.snapshots[index] == null) {
                this.snapshots[index] = decodeSnapshot(rootPath, thumbnailNames[index]);
            }

            return this.snapshots[index];
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(100);
            sb.append("getSnapshot failed! ignore index : ").append(index).append(" :: ").append(e.getMessage());
            TFLog.error(TFLog.Category.SHOW, sb.toString());
        }
        return null;
    }

    private static Bitmap decodeSnapshot(String rootPath, String filename) {
        Bitmap bitmap = null;
        File snapshotFile = new File(rootPath, filename);
        if (snapshotFile.exists()) {
            if (snapshotFile.canRead()) {
                BufferedInputStream in = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(snapshotFile));
                    // BitmapFactory returns null when the bytes are not a decodable image, and
                    // that null is returned as is.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                TFLog.error(TFLog.Category.SHOW, "getSnapshot: cann't read a snapshot file(" + snapshotFile.toString() + ")");
            }
        }

        return bitmap;
    }

    // Every index resolves to the first thumbnail file.
    public static String getThumbnailName(int index) {
        return thumbnailNames[0];
    }

    /**
     * Private so instances are made only through initialize.
     */
    private SlideSnapshotManager(ShowActivity showActivity) {
        int size = thumbnailNames.length;
        this.showActivity = showActivity;
        this.snapshots = new Bitmap[size];
    }

    public static synchronized SlideSnapshotManager getInstance() {
        return SlideSnapshotManager.instance;
    }

    public final void recycleSnapshots() {
        if (this.snapshots != null) {
            // Recycles each loaded bitmap to free its pixel memory before dropping the array.
            for (int i = 0, count = this.snapshots.length; i < count; i++) {
                Bitmap bitmap = this.snapshots[i];
                if (bitmap != null) {
                    bitmap.recycle();
                    this.snapshots[i] = null;
                }
            }
            this.snapshots = null;
        }
    }

    public final void saveSnapshots(ShowActivity activity) {
        // Resets all flags before a new round, so a true flag afterwards means that index was
        // processed in this round.
        for (int i = 0; i < thumbnailNames.length; i++) {
            this.savedFlags[i] = false;
        }
        String documentPath = getDocumentPath();
        saveDocumentInfo(documentPath);
        // Thumbnail size comes from the shared SlideBitmapStorage instance, not from the slide
        // page size written to the info file.
        Dimension thumbnailSize = SlideBitmapStorage.getInstance().bitmapSize;
        int width = thumbnailSize.width;
        int height = thumbnailSize.height;
        for (int i = 0; i < thumbnailNames.length; i++) {
            saveSnapshot(activity, documentPath, i, width, height);
        }
    }

    public static synchronized void initialize(ShowActivity activity) {
        synchronized (SlideSnapshotManager.class) {
            DebugLog.checkTime("[SlideSnapshotManager] initSnapShotManger");
            // The static synchronized method and the block both lock the class object. A new
            // manager, with an empty snapshot cache, is created only when there is none or the
            // activity differs.
            if ((SlideSnapshotManager.instance == null) || (activity != SlideSnapshotManager.instance.showActivity)) {
                SlideSnapshotManager.instance = new SlideSnapshotManager(activity);
            }
        }
    }

    public static void renderSnapshot(Context context, Slide slide, int mode, String documentCachePath, int maxWidth, int maxHeight) {
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        File file = null;
        try {
            // The name is appended directly, so documentCachePath must end with a separator; mode
            // selects the file, e.g. mode 1 writes "thumbnail2.png".
            file = new File(documentCachePath + thumbnailNames[mode]);
            // An existing file is reused; otherwise it must be created, and a failed creation ends
            // the method without rendering.
            if (file.exists() ? false : !file.createNewFile()) {
                return;
            }
            if (!file.canWrite()) {
                return;
            }
            ShowShapeRenderer showShapeRenderer = new ShowShapeRenderer(context);
            // Renders the slide scaled to fit within maxWidth by maxHeight using a fresh renderer.
            bitmap = SlideBitmaps.createScaledSlideBitmap(showShapeRenderer, slide, maxWidth, maxHeight, SlideBitmapStorage.BITMAP_CONFIG);

            if (bitmap != null) {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }

            // Mode 0 is copied to "thumbnail.png" even when no bitmap was produced, in which case
            // the copy holds the file's previous contents.
            if (mode == 0) {
                copyToThumbnail(file, documentCachePath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The temporary bitmap is recycled here on every path, since it is only needed for
            // compression.
            com.tf.io.IoUtil.closeQuietly(fos);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public void saveSnapshot(ShowActivity activity, String contentsPath, int index, int maxWidth, int maxHeight) {
        if (contentsPath == null) {
            return;
        }

        // Both a null path and a directory that cannot be created skip the write and leave
        // savedFlags[index] unchanged.
        if (!StorageFileUtils.ensureDirectory(contentsPath)) {
            return;
        }

        FileOutputStream fos = null;
        Bitmap bitmap = null;
        File file = null;
        try {
            file = new File(contentsPath + thumbnailNames[index]);
            if ((file.exists() ? true : file.createNewFile()) && file.canWrite()) {
                // The activity renders the slide for this index within the given bounds; a null
                // result writes nothing.
                bitmap = activity.renderThumbnail(index, Integer.valueOf(maxWidth), Integer.valueOf(maxHeight));
                if (bitmap != null) {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                if (index == 0) {
                    copyToThumbnail(file, contentsPath);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            com.tf.io.IoUtil.closeQuietly(fos);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.savedFlags[index] = true;

        // Uses getDocumentPath, not contentsPath, to check for "thumbnail.png"; when it exists, a
        // SAVE_THUMBNAIL broadcast is sent carrying the launching intent's extras.
        if (!FeatureFlags.isActive()) {
            String cachePath = getDocumentPath();
            if (cachePath != null && new File(cachePath+"thumbnail.png").exists()) {
                Intent t = new Intent();
                t.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                if (this.showActivity.getIntent().getExtras() != null)
                    t.putExtras(this.showActivity.getIntent().getExtras());
                this.showActivity.sendBroadcast(t);
            }
        }
    }

    private static void copyToThumbnail(File src, String contentsPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(contentsPath + "thumbnail.png");
            // An existing destination is overwritten; if it cannot be created or written, the copy
            // is skipped silently.
            if (dest.exists() ? true : dest.createNewFile()) {
                if (dest.canWrite()) {
                    in = new FileInputStream(src);
                    out = new FileOutputStream(dest);

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at end of stream; the streams
                    // are closed here and again in finally.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            com.tf.io.IoUtil.closeQuietly(in);
            com.tf.io.IoUtil.closeQuietly(out);
        }
    }

    /**
     * Writes the same three-int layout as saveDocumentInfo, but from supplied values and without
     * creating the directory first.
     */
    public static void writeDocumentInfo(int slideNum, Dimension size, String contentsPath) {
        DataOutputStream dos = null;

        try {
            File infoFile = new File(contentsPath, "info");
            if (infoFile.exists() ? true : infoFile.createNewFile()) {
                if (infoFile.canWrite()) {
                    dos = new DataOutputStream(new FileOutputStream(infoFile));
                    dos.writeInt(slideNum);
                    // The cast truncates, e.g. a width of 720.9 is stored as 720.
                    dos.writeInt((int) size.getWidth());
                    dos.writeInt((int) size.getHeight());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveDocumentInfo(String contentsPath) {
        if (contentsPath == null) {
            return;
        }

        if (!StorageFileUtils.ensureDirectory(contentsPath)) {
            return;
        }

        DataOutputStream dos = null;
        try {
            File infoFile = new File(contentsPath, "info");
            if (infoFile.exists() ? true : infoFile.createNewFile()) {
                if (infoFile.canWrite()) {
                    dos = new DataOutputStream(new FileOutputStream(infoFile));
                    // Slide count and paper size come from the activity's current document, so the
                    // document must be loaded before saving.
                    SlideDocument slideDocument = this.showActivity.getSlideController().getDocument().slideDocument;
                    int slidesCount = slideDocument.getSlideCount();
                    Dimension pageSize = slideDocument.showDoc.getPageSetup()._paperSize;

                    dos.writeInt(slidesCount);
                    dos.writeInt((int) pageSize.getWidth());
                    dos.writeInt((int) pageSize.getHeight());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
