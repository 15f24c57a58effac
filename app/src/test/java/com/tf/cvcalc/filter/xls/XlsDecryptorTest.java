/*
 * Builds password-protected Workbook streams with Apache POI and checks that XlsDecryptor finds
 * the FILEPASS record, refuses a wrong password and restores readable records with the right one.
 * workbookStream sets POI's current password only while writing, then pulls the still-encrypted
 * Workbook stream out of the compound file. contains searches the raw bytes for single-byte text,
 * which shows whether names and strings are readable.
 */
package com.tf.cvcalc.filter.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.junit.After;
import org.junit.Test;

/** Password-protected .xls workbooks written by Apache POI (RC4 through CryptoAPI). */
public class XlsDecryptorTest {

    @After
    public void clearPassword() {
        // POI keeps the current password as shared state, so it is cleared after each test so that
        // it cannot encrypt or decrypt a later workbook.
        Biff8EncryptionKey.setCurrentUserPassword(null);
    }

    /** The Workbook stream of a one-sheet workbook named sheetName, written with password (or none). */
    private static byte[] workbookStream(String sheetName, String password) throws Exception {
        // A non-null password makes POI write the records encrypted; null writes them plain.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            wb.createSheet(sheetName).createRow(0).createCell(0).setCellValue("Revenue");
            wb.write(out);
        }
        // Cleared before reading back, so that the Workbook stream is taken as stored, still
        // encrypted.
        Biff8EncryptionKey.setCurrentUserPassword(null);
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray()));
                InputStream in = fs.createDocumentInputStream("Workbook")) {
            return IOUtils.toByteArray(in);
        }
    }

    /**
     * Compares bytes at every offset; the text is encoded as ISO-8859-1, one byte per character,
     * so it only matches strings stored in 8-bit form.
     */
    private static boolean contains(byte[] data, String text) {
        byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
        outer:
        for (int i = 0; i + t.length <= data.length; i++) {
            for (int j = 0; j < t.length; j++) {
                if (data[i + j] != t[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    @Test
    public void theRightPasswordDecryptsTheRecordsAndAWrongOneIsRefused() throws Exception {
        byte[] data = workbookStream("Quarterly", "s3cret");
        // The FILEPASS record is found at an offset greater than 0, since records come before it
        // in the stream.
        int filePass = XlsDecryptor.findFilePass(data);
        assertTrue(filePass > 0);
        assertTrue("the sheet name is encrypted", !contains(data, "Quarterly"));

        // A wrong password yields null rather than scrambled bytes.
        assertNull(XlsDecryptor.decrypt(data, filePass, "wrong"));

        byte[] plain = XlsDecryptor.decrypt(data, filePass, "s3cret");
        assertNotNull(plain);
        // The decrypted stream has the same length, so record offsets stay valid.
        assertEquals(data.length, plain.length);
        assertTrue("BOUNDSHEET's name is readable", contains(plain, "Quarterly"));
        assertTrue("the shared string is readable", contains(plain, "Revenue"));
    }
}
