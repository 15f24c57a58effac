package com.lordedor.office;

import android.content.Context;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes small HWP 5 files: an OLE compound file with the FileHeader stream and BodyText/SectionN streams, each
 * section's text (the text's parts between form feeds, one a section) a PARA_TEXT record, deflated as the header says,
 * and the PrvText stream with the whole text.
 */
public final class HwpTestFiles {
    public static File write(Context context, String name, int sections, String text, boolean password) throws IOException {
        byte[] header = new byte[256];
        byte[] ascii = "HWP Document File".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, header, 0, ascii.length);
        header[35] = 5;
        header[36] = (byte) (password ? 0x03 : 0x01);
        String[] parts = text.split("\f", -1);
        File dir = new File(context.getFilesDir(), "documents");
        dir.mkdirs();
        File file = new File(dir, name);
        try (POIFSFileSystem ole = new POIFSFileSystem(); FileOutputStream stream = new FileOutputStream(file)) {
            ole.createDocument(new ByteArrayInputStream(header), "FileHeader");
            // the preview text, stored as it is (UTF-16LE)
            ole.createDocument(new ByteArrayInputStream(text.replace("\f", "\r\n").getBytes(StandardCharsets.UTF_16LE)), "PrvText");
            DirectoryEntry body = ole.createDirectory("BodyText");
            for (int i = 0; i < sections; i++) {
                byte[] chars = (i < parts.length ? parts[i] : "").getBytes(StandardCharsets.UTF_16LE);
                ByteArrayOutputStream section = new ByteArrayOutputStream();
                try (DeflaterOutputStream deflated = new DeflaterOutputStream(section, new Deflater(Deflater.DEFAULT_COMPRESSION, true))) {
                    // record header: tag HWPTAG_PARA_TEXT (67), level 0, size
                    deflated.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(67 | chars.length << 20).array());
                    deflated.write(chars);
                }
                body.createDocument("Section" + i, new ByteArrayInputStream(section.toByteArray()));
            }
            ole.writeFilesystem(stream);
        }
        return file;
    }
}
