/*
 * Writes a workbook with POI in memory, cuts the body of its first FORMULA record out of the
 * Workbook stream, and converts it with BiffFormulaParser.parseFromRecord. The result is compared
 * byte for byte with token bytes assembled by le. A two-byte total length leads those bytes and is
 * patched once the rest is written. One case covers an area inside a variable-argument function
 * plus a 3D reference, the other a 255-character string literal.
 */
package com.tf.spreadsheet.filter.biff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.Spreadsheet;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** A FORMULA record of a POI-written .xls converted by BiffFormulaParser into the document's token bytes. */
public class BiffFormulaParserTest {

    /** Body of the first FORMULA (0x0006) record in the workbook stream. */
    private static byte[] formulaRecord(byte[] xls) throws Exception {
        byte[] stream;
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(xls));
                InputStream in = fs.createDocumentInputStream("Workbook")) {
            stream = IOUtils.toByteArray(in);
        }
        // Walks the stream record by record: a little-endian two-byte id and two-byte length, then
        // the body, so pos moves by 4 plus the length; bytes 06 00 give id 0x0006. Null comes back
        // when no FORMULA record is found before fewer than four bytes remain.
        for (int pos = 0; pos + 4 <= stream.length; ) {
            int sid = (stream[pos] & 0xFF) | (stream[pos + 1] & 0xFF) << 8;
            int len = (stream[pos + 2] & 0xFF) | (stream[pos + 3] & 0xFF) << 8;
            if (sid == 0x0006) {
                byte[] body = new byte[len];
                System.arraycopy(stream, pos + 4, body, 0, len);
                return body;
            }
            pos += 4 + len;
        }
        return null;
    }

    /**
     * Writes the low bytes of value, least significant first; write keeps only the low eight bits
     * of each shift, so le(out, 7, 2) gives 07 00.
     */
    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    @Test
    public void areaFunctionAnd3dReferenceComeBackAsDocumentTokens() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Sheet1").createRow(3).createCell(2).setCellFormula("MAX(A1:B2)+Sheet2!C5");
        wb.createSheet("Sheet2");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        wb.write(file);
        byte[] record = formulaRecord(file.toByteArray());
        assertNotNull(record);

        // formula bytes start after row, col, xf, cached value, flags and chn (20 bytes)
        FontManager.setFontManager(new AndroidFontManager());
        byte[] tokens = new BiffFormulaParser(new Spreadsheet(), false).parseFromRecord(record, 20, record.length);

        // Reads the sheet index straight from POI's bytes. The tokens start at 22, after the
        // two-byte length at 20. Skipping the 9-byte area, the 4-byte function token and the 3D
        // reference's own opcode lands on its two-byte index, which the converted token must carry
        // unchanged.
        int ixti = (record[22 + 9 + 4 + 1] & 0xFF) | (record[22 + 9 + 4 + 2] & 0xFF) << 8;
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        le(expected, 0, 2);                        // length, patched below
        expected.write(0x25);                      // ptgArea A1:B2, relative rows and columns
        le(expected, 0x80000000, 4);
        le(expected, 0x80000001, 4);
        le(expected, 0x80000000, 4);
        le(expected, 0x80000001, 4);
        expected.write(0x42);                      // ptgFuncVar MAX, 1 argument
        expected.write(1);
        le(expected, 7, 2);
        expected.write(0x5A);                      // ptgRef3d Sheet2!C5
        le(expected, ixti, 2);
        // C5 as zero-based row 4 then column 2, each with the top bit set like the area's values.
        le(expected, 0x80000004, 4);
        le(expected, 0x80000002, 4);
        expected.write(0x03);                      // ptgAdd
        byte[] want = expected.toByteArray();
        want[0] = (byte) (want.length - 2);
        assertArrayEquals(want, tokens);
    }

    @Test
    public void aFormulaHoldingATextOf255CharactersIsConverted() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 255; i++) {
            text.append('x');
        }
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Sheet1").createRow(0).createCell(0).setCellFormula("LEN(\"" + text + "\")");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        wb.write(file);
        byte[] record = formulaRecord(file.toByteArray());

        FontManager.setFontManager(new AndroidFontManager());
        byte[] tokens = new BiffFormulaParser(new Spreadsheet(), false).parseFromRecord(record, 20, record.length);

        // the 510 text bytes need the writer's 256-byte buffer to grow more than once
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        le(expected, 0, 2);                        // length, patched below
        expected.write(0x17);                      // ptgStr, its UTF-16LE byte length and bytes
        le(expected, 510, 2);
        for (int i = 0; i < 255; i++) {
            le(expected, 'x', 2);
        }
        expected.write(0x41);                      // ptgFunc LEN
        le(expected, 32, 2);
        byte[] want = expected.toByteArray();
        want[0] = (byte) (want.length - 2);
        // The token bytes come to 516 (1 + 2 + 510 + 1 + 2), more than one byte can hold, so both
        // length bytes are patched: 4 low, 2 high. The first case's 33 bytes needed only the low
        // one.
        want[1] = (byte) ((want.length - 2) >> 8);
        assertArrayEquals(want, tokens);
    }
}
