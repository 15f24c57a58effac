/*
 * Builds a small DOCX zip in memory, encrypts it with Apache POI into an OLE2 compound file in a
 * temporary folder, then opens it with OleDocumentDecryptor under a DocumentSession. Before
 * building the decryptor, the helper checks that isEncryptionFormat recognises the file. Sessions
 * are kept in a field so the @After hook closes the last one. The tests cover standard and agile
 * encryption, passwords that differ only in case or spacing, and a plain compound file that has no
 * encryption at all.
 */
package com.tf.common.filter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Opens password-protected office files (an encrypted OOXML package inside an OLE2 file). */
public class OleDocumentDecryptorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only the latest session is held here, and decryptorFor overwrites it; a test that opens a
     * second file must close the first session itself, as the wrong-password test does.
     */
    private DocumentSession session;

    @After
    public void closeSession() {
        if (session != null) {
            session.close();
        }
    }

    /**
     * The whole zip, not the XML inside it, is later compared byte for byte. decryptPackage must
     * therefore return exactly the plaintext length, with no padding bytes left over.
     */
    private static byte[] docxPackage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            StringBuilder body = new StringBuilder("<w:document><w:body>");
            for (int i = 0; i < 800; i++) {
                body.append("<w:p><w:r><w:t>Paragraph ").append(i).append("</w:t></w:r></w:p>");
            }
            zip.write(body.append("</w:body></w:document>").toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Encrypts the package with Apache POI the way Office does, into an OLE2 file. */
    private File encrypt(byte[] plain, EncryptionMode mode, String password) throws Exception {
        // The file is named after the mode, for example "standard.docx". newFile throws if that
        // name already exists, so each mode can be encrypted only once per test.
        File file = tmp.newFile(mode + ".docx");
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(mode).getEncryptor();
            // The key is derived from the password here, so this must come before getDataStream.
            encryptor.confirmPassword(password);
            // The data stream is closed before the file system is written, because closing it
            // completes the encrypted entries inside fs.
            try (OutputStream os = encryptor.getDataStream(fs)) {
                os.write(plain);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                fs.writeFilesystem(out);
            }
        }
        return file;
    }

    private OleDocumentDecryptor decryptorFor(File file) {
        // This path starts the session before checking the format, while the plain-file test never
        // starts one.
        session = DocumentSession.createSession(file.toURI().toString());
        session.start();
        assertTrue(OleDocumentDecryptor.isEncryptionFormat(RoBinary.ofFile(file), session));
        return new OleDocumentDecryptor(RoBinary.ofFile(file), session);
    }

    @Test
    public void opensAStandardEncryptedDocumentWithItsPassword() throws Exception {
        byte[] plain = docxPackage();
        OleDocumentDecryptor decryptor = decryptorFor(encrypt(plain, EncryptionMode.standard, "pass word"));

        // open reports success only for the matching password; decryptPackage then yields the
        // original zip bytes.
        assertTrue(decryptor.open("pass word"));
        assertArrayEquals(plain, decryptor.decryptPackage().toBytes());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        File agile = encrypt(docxPackage(), EncryptionMode.agile, "Secret-1");
        // "secret-1" differs from "Secret-1" only in case, so the match is case sensitive.
        assertFalse(decryptorFor(agile).open("secret-1"));
        // This closes the first session before decryptorFor replaces the field, which the @After
        // hook alone would leave open.
        session.close();

        File standard = encrypt(docxPackage(), EncryptionMode.standard, "pass word");
        // "password" lacks the space in "pass word"; spacing counts too.
        assertFalse(decryptorFor(standard).open("password"));
    }

    @Test
    public void aPlainCompoundFileIsNotEncrypted() throws Exception {
        File file = tmp.newFile("plain.doc");
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            // Creates a single WordDocument stream of 5000 zero bytes and no encryption streams;
            // both the check and open must return false instead of throwing.
            fs.createDocument(new ByteArrayInputStream(new byte[5000]), "WordDocument");
            try (OutputStream out = new FileOutputStream(file)) {
                fs.writeFilesystem(out);
            }
        }
        session = DocumentSession.createSession(file.toURI().toString());
        assertFalse(OleDocumentDecryptor.isEncryptionFormat(RoBinary.ofFile(file), session));
        assertFalse(new OleDocumentDecryptor(RoBinary.ofFile(file), session).open("any"));
    }
}
