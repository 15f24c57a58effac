/*
 * Builds and recognizes this app's clipboard entries and locates the files that back them. Clip
 * content lives in a clipData folder under the activity's clipboard path, with one fixed file name
 * per kind. makeClipData turns those files into a ClipData whose label is a key made of a fixed
 * prefix, the process id and the document id. isWriteClipboard checks only the prefix, while
 * isInternalKey checks the full key. registerClipResourceRemover hooks up the listener that clears
 * the files when a foreign clip arrives.
 */
package com.fenvidor.android.write.ni.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.tf.io.IoUtil;

public class WriteClipboardUtils {

    /**
     * Label prefix of every key built by makeInternalKey.
     */
    private static String CLIP_IDENTIFIER = "**writeClipboard**";

    private static String CLIPDATA_FOLDER = "clipData";
    private static String CLIP_HTML_NAME = "clip_html.html";
    private static String CLIP_IMAGE_NAME = "clip_image.png";
    private static String CLIP_TEXT_NAME = "clip_text.txt";
	private static String CLIP_DOCX_NAME = "clip_docx.docx";

    public static String getClipTextPath(AbstractWriteActivity activity) {
        StringBuffer path;
        path = new StringBuffer();
        path.append(getClipFolderPath(activity));
        path.append(File.separator).append(CLIP_TEXT_NAME);
        return path.toString();
    }

    public static String getClipHtmlPath(AbstractWriteActivity activity) {
        StringBuffer path;
        path = new StringBuffer();
        path.append(getClipFolderPath(activity));
        path.append(File.separator).append(CLIP_HTML_NAME);
        return path.toString();
    }

    /**
     * Concatenates prefix, pid and document id with no separators; pid 1234 and document 5 give
     * the prefix followed by 12345.
     */
    private static CharSequence makeInternalKey(int documentId) {
        StringBuffer internalKey;
        internalKey = new StringBuffer(CLIP_IDENTIFIER);
        internalKey.append(Integer.toString(Process.myPid()));
        internalKey.append(Integer.toString(documentId));

        return internalKey.toString();
    }

    /**
     * True only for a non-null key equal to the key this process would build for docId, so a clip
     * copied from another document or an earlier process does not match.
     */
    public static boolean isInternalKey(CharSequence key, int docId) {
        if (key != null) {
            CharSequence internalKey = makeInternalKey(docId);
            return internalKey.equals(key);
        }

        return false;
    }

    public static boolean isWriteClipboard(CharSequence key) {
        return key != null && key.toString().startsWith(CLIP_IDENTIFIER);
    }

    /**
     * Creates the folder on demand; a failed mkdirs is only logged and the path is returned
     * anyway, so later file operations on it may fail.
     */
    public static String getClipFolderPath(AbstractWriteActivity activity) {
        File clipfolder = new File(activity.getClipboardPath(), CLIPDATA_FOLDER);

        if (!clipfolder.exists()) {
            if (!clipfolder.mkdirs()) {
                Log.w(CLIP_IDENTIFIER, "Failed to make clipboard directory.");
            }
        }

        return clipfolder.getAbsolutePath();
    }

    /**
     * Each call registers a new listener with the system clipboard.
     */
    public static void registerClipResourceRemover(AbstractWriteActivity activity) {
        ClipboardManager cbManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cbManager.addPrimaryClipChangedListener(new WriteClipChangedListener(activity));
    }

    public static String getClipImagePath(AbstractWriteActivity activity) {
        StringBuffer path;
        path = new StringBuffer();
        path.append(getClipFolderPath(activity));
        path.append(File.separator).append(CLIP_IMAGE_NAME);
        return path.toString();
    }

	public static String getClipDocxPath(AbstractWriteActivity activity) {
		StringBuffer path;
		path = new StringBuffer();
		path.append(getClipFolderPath(activity));
		path.append(File.separator).append(CLIP_DOCX_NAME);
		return path.toString();
	}

    /**
     * Compares the text after the last dot case-insensitively: photo.Jpg is an image, while photo
     * with no dot, or photo. with an empty extension, is not.
     */
    public static boolean isImageFile(String fileName) {
        if (fileName == null)
            return false;
        String extension;
        int index = fileName.lastIndexOf(".");
        if (index < 0)
            return false;

        extension = fileName.substring(index + 1, fileName.length()).toUpperCase();

        return extension.equalsIgnoreCase("JPEG") || extension.equalsIgnoreCase("JPG") || extension.equalsIgnoreCase("GIF") || extension.equalsIgnoreCase("PNG") || extension.equalsIgnoreCase("BMP");
    }

    /**
     * Prefers the HTML file over the image file; with neither present, or when reading the HTML
     * fails, it returns null.
     */
    public static ClipData makeClipData(AbstractWriteActivity activity, String text) throws IOException {
        CharSequence internalKey = makeInternalKey(activity.getDocId());
        File htmlClip = new File(getClipHtmlPath(activity));
        File imageClip = new File(getClipImagePath(activity));
        File textClip = new File(getClipTextPath(activity));

        boolean existImage, existHtml, existText;
        existImage = imageClip.exists();
        existHtml = htmlClip.exists();
        existText = textClip.exists();

        if (existHtml) {
            String htmldata;
            try {
                htmldata = IoUtil.readText(new FileInputStream(htmlClip));
                // Without a text file, the clip's plain text is empty.
                String textClipData = "";
                if (existText) {
                    textClipData = IoUtil.readText(new FileInputStream(textClip));
                }
                return ClipData.newHtmlText(internalKey, textClipData.toString(), htmldata);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (existImage) {
            Uri imageUri = null;
            long currentTime = System.currentTimeMillis();
            // Copy to a uniquely named file so each clip gets its own URI
            File imageTempFile = new File(new String(getClipFolderPath(activity) + "/clip_image" + currentTime + ".png"));
            StorageFileUtils.copyRecursively(imageClip, imageTempFile);

            imageUri = Uri.fromFile(imageTempFile);

            // With the flag active, the file URI is replaced by a content URI from the app's file
            // provider under the files directory name.
            if (FeatureFlags.isActive()){
                imageUri = TFFileProvider.getUriForFile(activity, MediaPathUtils.getFilesDirName(activity), imageTempFile);
            }

            ClipData.Item imgItem = new ClipData.Item( imageUri);
            // The image is offered as a URI list item labelled with the internal key.
            return new ClipData(internalKey, new String[]{ClipDescription.MIMETYPE_TEXT_URILIST}, imgItem);
        }

        return null;
    }
}
