/*
 * Writes bitmaps to image files for the service, either by compressing them to PNG or JPEG with
 * Bitmap.compress or by handing them to an IEncryptInterface or BitmapProvider. The public
 * generate methods first normalize the output path. A path that is an existing directory or ends
 * in "/" is created as a folder, otherwise the parent folder is created. When the path is neither
 * an existing file nor has an image extension, a page-numbered file name is appended. The methods
 * then delegate to a private writer and recycle the input bitmap in a finally block. The
 * WithException variants let compression failures escape as IllegalArgumentException or
 * IllegalStateException instead of returning null. Extension parsing and temporary-file helpers
 * round this out.
 */
package com.fenvidor.android.common.service;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.RemoteException;
import android.util.Log;

import com.lordedor.office.service.IEncryptInterface;
import com.samsung.android.sdk.office.aidl.BitmapProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ServiceImageUtil {
    private static final char EXTENSION_SEPARATOR = '.';
    private static final String IMAGE_FILE_JPG_EXTENTION = ".jpeg";
    private static final String IMAGE_FILE_PNG_EXTENTION = ".png";
    private static final String IMAGE_FILE_PREFIX = "image";
    private static final String PREFIX_NAME = "image";
    private static final String TAG = "ImageUtil";
    /**
     * Temporary images go into a tmp folder under the hidden storage directory.
     */
    private static final String TEMPORARY_DIR = (StoragePaths.HOFFICE_DIRECTORY + "/tmp/");
    private static final char UNIX_SEPARATOR = '/';
    private static final char WINDOWS_SEPARATOR = '\\';

    /**
     * save_filetype 0 takes the PNG route, which drops the type, and every other value takes the
     * JPG route, which picks JPEG unless the type is 0.
     */
    public static String generateBitmapToImgFile(Bitmap bitmap, String filePath, int page, IEncryptInterface encrypt, boolean includeFailedView, int save_filetype) {
        String output = filePath;
        Log.e(TAG, "generateBitmapToImgFile() output = " + output + " page = " + page + " bitmap = " + bitmap + " encrypt = " + encrypt + " type = " + save_filetype);
        if (save_filetype == 0) {
            return generateBitmapToPNGFile(bitmap, output, page, encrypt, includeFailedView);
        }
        return generateBitmapToJPGFile(bitmap, output, page, encrypt, includeFailedView, save_filetype);
    }

    /**
     * For example, filePath "/x/out/", page 3 and type 1 create "/x/out/" and write JPEG to
     * "/x/out/image03.jpeg". A path such as "/x/page.png" is used as it stands because its
     * extension is an image extension.
     */
    public static String generateBitmapToJPGFile(Bitmap bitmap, String filePath, int page, IEncryptInterface encrypt, boolean includeFailedView, int save_filetype) {
        String output = filePath;
        Log.e(TAG, "generateBitmapToJPGFile() output = " + output + " page = " + page + " bitmap = " + bitmap + " encrypt = " + encrypt);
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(output);
        // An existing directory or a trailing slash marks the path as a folder, which is created
        // before a file name is appended.
        if (outputFile.isDirectory() || output.endsWith("/")) {
            outputFile.mkdirs();
        } else if (outputFile.getParentFile().isDirectory() || !outputFile.getParentFile().exists()) {
            Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
            outputFile.getParentFile().mkdirs();
        }
        try {
            // A name is appended only when the path is not an existing file and its extension is
            // not png, jpg, jpeg or bmp.
            if (!outputFile.isFile() && !isImageFileString(output)) {
                outputFile = new File(output, makeFileNameTempTemplate(page, save_filetype));
            }
            return makeImageFile(outputFile, bitmap, encrypt, includeFailedView, save_filetype);
        } finally {
            // The bitmap is recycled on every outcome, including a null result, so callers must
            // not use it after this call.
            bitmap.recycle();
        }
    }

    /**
     * Whatever save_filetype holds, the generated name ends in ".jpeg" and the writer gets type 1,
     * which selects JPEG.
     */
    public static String generateBitmapToJPGFileWithException(Bitmap bitmap, String filePath, int page, BitmapProvider encrypt, boolean includeFailedView, int save_filetype) {
        String output = filePath;
        Log.e(TAG, "generateBitmapToJPGFile() output = " + output + " page = " + page + " bitmap = " + bitmap + " encrypt = " + encrypt);
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(output);
        if (outputFile.isDirectory() || output.endsWith("/")) {
            outputFile.mkdirs();
        } else if (outputFile.getParentFile().isDirectory() || !outputFile.getParentFile().exists()) {
            Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
            outputFile.getParentFile().mkdirs();
        }
        try {
            if (!outputFile.isFile() && !isImageFileString(output)) {
                outputFile = new File(output, makeFileNameTempTemplate(page, 1));
            }
            return makeImageFileWithException(outputFile, bitmap, encrypt, includeFailedView, 1);
        } catch (Exception e) {
            throw e;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Writes through the plain PNG writer with quality 80; PNG is lossless, so Bitmap.compress
     * ignores the quality hint.
     */
    public static String generateBitmapToPNGFile(Bitmap bitmap, String filePath, int page) {
        String output = filePath;
        Log.e(TAG, "generateBitmapToPNGFile() output = " + output + " page = " + page + " bitmap = " + bitmap);
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(output);
        if (outputFile.isDirectory() || output.endsWith("/")) {
            outputFile.mkdirs();
        } else if (outputFile.getParentFile().isDirectory() || !outputFile.getParentFile().exists()) {
            Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
            outputFile.getParentFile().mkdirs();
        }
        try {
            if (!outputFile.isFile() && !isImageFileString(output)) {
                outputFile = new File(output, makeFileNameTempTemplate(page, 0));
            }
            return makeImageFile(outputFile, bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * A generated name ends in ".png", and failures from the PNG writer propagate to the caller.
     */
    public static String generateBitmapToPNGFileWithException(Bitmap bitmap, String filePath, int page, BitmapProvider encrypt, boolean includeFailedView) {
        String output = filePath;
        Log.e(TAG, "generateBitmapToPNGFile() output = " + output + " page = " + page + " bitmap = " + bitmap + " encrypt = " + encrypt);
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(output);
        if (outputFile.isDirectory() || output.endsWith("/")) {
            outputFile.mkdirs();
        } else if (outputFile.getParentFile().isDirectory() || !outputFile.getParentFile().exists()) {
            Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
            outputFile.getParentFile().mkdirs();
        }
        try {
            if (!outputFile.isFile() && !isImageFileString(output)) {
                outputFile = new File(output, makeFileNameTempTemplate(page, 0));
            }
            return makePNGImageFileWithException(outputFile, bitmap, encrypt, includeFailedView);
        } catch (Exception e) {
            throw e;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Creates the file and compresses the bitmap as PNG into it; any exception is printed and
     * turns into a null result.
     */
    private static String makeImageFile(File file, Bitmap mapBmp) {
        Exception e;
        try {
            file.createNewFile();
            String path = file.getAbsolutePath();
            OutputStream fos = new FileOutputStream(file);
            mapBmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.close();
            return path;
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The search starts at the number of entries already in the temp folder and counts upward
     * until the name is free. For example, with three entries and no image3.png present the file
     * is tmp/image3.png; if image3.png exists, image4.png is tried next. Unlike the page template,
     * the index has no zero padding, and the bitmap is not recycled here.
     */
    public static String makeTemporaryBitmapToImageFile(Bitmap bitmap) {
        int index = getImageIndexing(TEMPORARY_DIR);
        File file = new File(TEMPORARY_DIR, IMAGE_FILE_PREFIX + index + IMAGE_FILE_PNG_EXTENTION);
        while (file.exists()) {
            index++;
            file = new File(TEMPORARY_DIR, IMAGE_FILE_PREFIX + index + IMAGE_FILE_PNG_EXTENTION);
        }
        Exception e;
        try {
            file.createNewFile();
            String path = file.getAbsolutePath();
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return path;
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return null;
        }
    }

    /**
     * filePath, width and height are only logged. The bitmap comes from the provider, goes to a
     * temp PNG and is then recycled. The result is null when there is no provider, when the
     * provider returns no bitmap or when the remote call fails.
     */
    public static String makeTemporaryImageFile(String filePath, int width, int height, BitmapProvider encrypt) {
        String output = filePath;
        Log.d(TAG, "makeTemporaryImageFile: path " + output + " width = " + width + " height" + height + " encrypt = " + encrypt);
        if (encrypt != null) {
            try {
                Bitmap bitmap = encrypt.getBitmap();
                if (bitmap != null) {
                    String fullPath = makeTemporaryBitmapToImageFile(bitmap);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return fullPath;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes in the given format at quality 100; any failure yields null.
     */
    private static String makeImageFile(File imageFile, Bitmap bitmap, CompressFormat ImageFormat) {
        Exception e;
        try {
            imageFile.createNewFile();
            String imagePath = imageFile.getAbsolutePath();
            OutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(ImageFormat, 100, outputStream);
            outputStream.close();
            return imagePath;
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With an encrypt interface the remote EnCrypt call does all the writing and its returned
     * string is the result. Without one, PNG is written at quality 80, or 60 when
     * includeFailedCard is set.
     */
    private static String makeImageFile(File file, Bitmap bitmap, IEncryptInterface encrypt, boolean includeFailedCard) {
        int quality = 80;
        if (includeFailedCard) {
            quality = 60;
        }
        Exception e;
        if (encrypt != null) {
            try {
                return encrypt.EnCrypt(bitmap, file.getAbsolutePath());
            } catch (RemoteException e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                String path = file.getAbsolutePath();
                file.createNewFile();
                OutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                fos.close();
                return path;
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * As the four-argument writer, except that without encryption the format is JPEG unless
     * save_filetype is 0. For example, includeFailedCard true with type 1 writes JPEG at quality
     * 60.
     */
    private static String makeImageFile(File file, Bitmap bitmap, IEncryptInterface encrypt, boolean includeFailedCard, int save_filetype) {
        int quality = 80;
        if (includeFailedCard) {
            quality = 60;
        }
        Exception e;
        if (encrypt != null) {
            try {
                return encrypt.EnCrypt(bitmap, file.getAbsolutePath());
            } catch (RemoteException e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        } else {
            CompressFormat compress_format = CompressFormat.JPEG;
            if (save_filetype == 0) {
                compress_format = CompressFormat.PNG;
            }
            try {
                String path = file.getAbsolutePath();
                file.createNewFile();
                OutputStream fos = new FileOutputStream(file);
                bitmap.compress(compress_format, quality, fos);
                fos.close();
                return path;
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * With an encrypt interface the encryption service receives the bitmap and target path.
     * Without one, PNG is written locally. The path handling and the recycling match the other
     * generate methods.
     */
    public static String generateBitmapToPNGFile(Bitmap bitmap, String filePath, int page, IEncryptInterface encrypt, boolean includeFailedCard) {
        String output = filePath;
        Log.e(TAG, "generateBitmapToPNGFile() output = " + output + " page = " + page + " bitmap = " + bitmap + " encrypt = " + encrypt);
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(output);
        if (outputFile.isDirectory() || output.endsWith("/")) {
            outputFile.mkdirs();
        } else if (outputFile.getParentFile().isDirectory() || !outputFile.getParentFile().exists()) {
            Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
            outputFile.getParentFile().mkdirs();
        }
        try {
            if (!outputFile.isFile() && !isImageFileString(output)) {
                outputFile = new File(output, makeFileNameTempTemplate(page, 0));
            }
            return makeImageFile(outputFile, bitmap, encrypt, includeFailedCard);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The mapping differs from generateBitmapToImgFile: type 1 writes PNG to an "imageNN.png"
     * name, and every other value, including 0, goes to the JPEG variant.
     */
    public static String generateBitmapToImgFileWithException(Bitmap bitmap, String filePath, int page, BitmapProvider encrypt, boolean includeFailedView, int save_filetype) {
        if (save_filetype == 1) {
            return generateBitmapToPNGFileWithException(bitmap, filePath, page, encrypt, includeFailedView);
        }
        return generateBitmapToJPGFileWithException(bitmap, filePath, page, encrypt, includeFailedView, save_filetype);
    }

    /**
     * Writes JPEG at quality 100 to exactly filePath, with no name generation and no directory
     * handling beyond creating a missing parent, and then recycles the bitmap.
     */
    public static String generateFiles(Bitmap bitmap, String filePath) {
        String output = filePath;
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(output);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        try {
            return makeImageFile(outputFile, bitmap, CompressFormat.JPEG);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Returns null for null input and "" when there is no dot after the last separator. Otherwise
     * it returns the text after the last dot, so "x.tar.gz" gives "gz" and "a/b.c/d" gives "".
     */
    public static String getExtension(String filename) {
        String filename2 = filename;
        if (filename2 == null) {
            return null;
        }
        int index = indexOfExtension(filename2);
        if (index == -1) {
            return "";
        }
        return filename2.substring(index + 1);
    }

    /**
     * Counts every entry in the folder, files and subfolders alike. It returns 0 when the folder
     * had to be created or cannot be listed.
     */
    public static int getImageIndexing(String filePath) {
        File imageDir = new File(filePath);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
            return 0;
        }
        File[] files = imageDir.listFiles();
        if (files == null) {
            return 0;
        }
        return files.length;
    }

    /**
     * A dot counts only when it comes after the last path separator, so "dir.v2/file" gives -1
     * while "dir/file.v2" gives the dot's position.
     */
    public static int indexOfExtension(String filename) {
        String filename2 = filename;
        if (filename2 == null) {
            return -1;
        }
        int extensionPos = filename2.lastIndexOf(EXTENSION_SEPARATOR);
        if (indexOfLastSeparator(filename2) > extensionPos) {
            return -1;
        }
        return extensionPos;
    }

    /**
     * Both '/' and '\\' count as separators, and the later of the two wins; -1 means neither
     * occurs.
     */
    public static int indexOfLastSeparator(String filename) {
        String filename2 = filename;
        if (filename2 == null) {
            return -1;
        }
        return Math.max(filename2.lastIndexOf(UNIX_SEPARATOR), filename2.lastIndexOf(WINDOWS_SEPARATOR));
    }

    /**
     * Also accepts bmp. The extension is compared case-insensitively, so "PAGE.JPG" matches.
     */
    public static boolean isImageFileString(String _filePath) {
        String fileName = getExtension(_filePath);
        return fileName.equalsIgnoreCase("png") || fileName.equalsIgnoreCase("jpg") || fileName.equalsIgnoreCase("jpeg") || fileName.equalsIgnoreCase("bmp");
    }

    /**
     * Zero-pads the page to two digits: page 3 with type 0 gives "image03.png", and page 12 with
     * any other type gives "image12.jpeg". Pages of 100 or more keep all their digits, for example
     * "image123.jpeg".
     */
    private static String makeFileNameTempTemplate(int page, int act_filetype) {
        String filetype_extention = IMAGE_FILE_JPG_EXTENTION;
        if (act_filetype == 0) {
            filetype_extention = IMAGE_FILE_PNG_EXTENTION;
        }
        return String.format("%s%02d%s", "image", Integer.valueOf(page), filetype_extention);
    }

    /**
     * With a provider nothing is written here; the path is returned only if the provider reports
     * ready, otherwise null. Without one, the bitmap is compressed as JPEG, or PNG for type 0, at
     * quality 80, or 60 with includeFailedCard.
     */
    private static String makeImageFileWithException(File file, Bitmap bitmap, BitmapProvider encrypt, boolean includeFailedCard, int save_filetype) {
        int quality = 80;
        if (includeFailedCard) {
            quality = 60;
        }
        Exception e;
        if (encrypt != null) {
            try {
                String path = file.getAbsolutePath();
                if (encrypt.isReady()) {
                    return path;
                }
                return null;
            } catch (RemoteException e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        } else {
            CompressFormat compress_format = CompressFormat.JPEG;
            if (save_filetype == 0) {
                compress_format = CompressFormat.PNG;
            }
            try {
                file.createNewFile();
                OutputStream fos = new FileOutputStream(file);
                boolean result = bitmap.compress(compress_format, quality, fos);
                // A bitmap with zero width or height counts as success, so its path is returned
                // even though compress reported failure.
                if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    result = true;
                }
                fos.close();
                if (result) {
                    return file.getAbsolutePath();
                }
                if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    throw new IllegalArgumentException("Bitmap compress error width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
                }
                // A failed compress of a non-empty bitmap is reported as an out-of-memory
                // condition.
                throw new IllegalStateException("Memory is full exception");
            } catch (IllegalArgumentException | IllegalStateException e2) {
                throw e2;
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same flow as the JPEG writer, always in PNG, but without the zero-size override: a
     * zero-sized bitmap whose compress fails raises IllegalArgumentException.
     */
    private static String makePNGImageFileWithException(File file, Bitmap bitmap, BitmapProvider encrypt, boolean includeFailedCard) {
        int quality = 80;
        if (includeFailedCard) {
            quality = 60;
        }
        Exception e;
        if (encrypt != null) {
            try {
                String path = file.getAbsolutePath();
                if (encrypt.isReady()) {
                    return path;
                }
                return null;
            } catch (RemoteException e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                file.createNewFile();
                OutputStream fos = new FileOutputStream(file);
                boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                fos.close();
                if (result) {
                    return file.getAbsolutePath();
                }
                if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    throw new IllegalArgumentException("Bitmap compress error width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
                }
                throw new IllegalStateException("Memory is full exception");
            } catch (IllegalArgumentException | IllegalStateException e2) {
                throw e2;
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns the folder that will hold the output after creating it. "/x/ole/" gives "/x/ole",
     * and "/x/ole/a.bin" gives "/x/ole". The result is null for null input, for any Throwable, or
     * when the parent exists but is not a directory.
     */
    public static String prepare(String outputPath) {
        String output = outputPath;
        if (output == null) {
            return null;
        }
        File outputFile = new File(output);
        try {
            if (outputFile.isDirectory() || output.endsWith("/")) {
                outputFile.mkdirs();
                Log.i(TAG, "OLE Folder prepare make directory ::  " + outputFile.getAbsolutePath());
                return outputFile.getAbsolutePath();
            } else if (outputFile.getParentFile().isDirectory() || !outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
                Log.i(TAG, "OLE Folder prepare make directory :: " + outputFile.getParentFile().getAbsolutePath());
                return outputFile.getParentFile().getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
