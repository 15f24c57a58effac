package com.lordedor.office;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes small HWP 5 files: OLE signature, FileHeader, BodyText section names, body text. */
public final class HwpTestFiles {
    public static File write(Context context, String name, int sections, String text, boolean password) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        out.write(new byte[56]);
        byte[] signature = new byte[32];
        byte[] ascii = "HWP Document File".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, signature, 0, ascii.length);
        out.write(signature);
        out.write(new byte[]{0, 0, 0, 5});
        out.write(new byte[]{(byte) (password ? 0x03 : 0x01), 0, 0, 0});
        for (int i = 0; i < sections; i++) {
            out.write(("Section" + i).getBytes(StandardCharsets.UTF_16LE));
            out.write(new byte[16]);
        }
        out.write(text.getBytes(StandardCharsets.UTF_16LE));
        File dir = new File(context.getFilesDir(), "documents");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(out.toByteArray());
        stream.close();
        return file;
    }
}
