package com.tf.fastole2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.IOleFileSystemFactory;
import com.rensanor.ole.OleFileSystemFactory;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;
import com.rensanor.ole.WritableStorageEntry;
import com.tf.io.IoUtil;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Reads OLE2 compound files (the container of .doc/.xls/.ppt) through the engine's default factory. */
public class OleFileSystemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] pattern(int length, int seed) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    /** A compound file written by Apache POI: a big stream, a mini stream, a sub-storage and a summary. */
    private File makeCompoundFile() throws Exception {
        File file = tmp.newFile("sample.doc");
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            fs.createDocument(new ByteArrayInputStream(pattern(9000, 1)), "WordDocument");
            fs.createDocument(new ByteArrayInputStream(pattern(100, 7)), "Small");
            DirectoryEntry pool = fs.getRoot().createDirectory("ObjectPool");
            pool.createDocument("Inner", new ByteArrayInputStream(pattern(3000, 3)));
            SummaryInformation si = PropertySetFactory.newSummaryInformation();
            si.setTitle("Quarterly report");
            fs.createDocument(si.toInputStream(), SummaryInformation.DEFAULT_STREAM_NAME);
            try (OutputStream out = new FileOutputStream(file)) {
                fs.writeFilesystem(out);
            }
        }
        return file;
    }

    private static byte[] read(StreamEntry entry) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = entry.createInputStream()) {
            IoUtil.copy(in, out);
        }
        return out.toByteArray();
    }

    private static IOleFileSystem open(File file) throws Exception {
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        return OleFileSystemFactory.getShared().openFileSystem(RoBinary.ofFile(file), session);
    }

    @Test
    public void readsStreamsStoragesAndSummaryOfACompoundFile() throws Exception {
        File file = makeCompoundFile();
        assertTrue(OleFileSystemFactory.getShared() instanceof TFOleFsFactory);

        IOleFileSystem fs = open(file);
        StorageEntry root = fs.getRoot();
        assertTrue(Arrays.asList(root.getEntryNames()).containsAll(
                Arrays.asList("WordDocument", "Small", "ObjectPool", "\u0005SummaryInformation")));

        StreamEntry word = (StreamEntry) root.getEntry("WordDocument");
        assertEquals(9000, word.getSize());
        assertArrayEquals(pattern(9000, 1), read(word));
        assertArrayEquals(pattern(100, 7), read((StreamEntry) root.getEntry("Small")));

        StorageEntry pool = (StorageEntry) root.getEntry("ObjectPool");
        assertFalse(pool.isStream());
        assertArrayEquals(pattern(3000, 3), read((StreamEntry) pool.getEntry("Inner")));
        assertNull(root.getEntry("Missing"));

        PropertySet summary = root.getPropertySet(fs, PropertySet.STREAM_NAME_SUMMARY_INFORMATION);
        assertEquals("Quarterly report", summary.getPropertyString(2 /* PID_TITLE */));
        assertFalse(summary.isDocumentSummaryInformation());
        fs.dispose();
    }

    @Test
    public void aFileWithoutTheCompoundSignatureHasNoRoot() throws Exception {
        File text = tmp.newFile("notes.doc");
        byte[] content = new byte[1024];
        Arrays.fill(content, (byte) 'x');
        Files.write(text.toPath(), content);
        assertNull(open(text).getRoot());

        File tiny = tmp.newFile("tiny.doc");
        Files.write(tiny.toPath(), new byte[100]);
        assertNull(open(tiny).getRoot());
    }

    @Test
    public void writtenFileSystemReadsBackInApachePoi() throws Exception {
        TFOleFsFactory factory = new TFOleFsFactory();
        TFWritableOleFileSystem fs = (TFWritableOleFileSystem) factory.createWritableOleFileSystem();
        WritableStorageEntry root = (WritableStorageEntry) fs.getRoot();
        root.addStreamEntry("Book", RoBinary.ofBytes(pattern(5000, 9)));
        root.addStreamEntry("Tiny", RoBinary.ofBytes(pattern(40, 5)));
        File out = tmp.newFile("written.xls");
        try (OutputStream os = new FileOutputStream(out)) {
            fs.writeTo(os);
        }

        try (POIFSFileSystem poi = new POIFSFileSystem(out)) {
            byte[] book = new byte[5000];
            try (DocumentInputStream in = poi.createDocumentInputStream("Book")) {
                in.readFully(book);
            }
            assertArrayEquals(pattern(5000, 9), book);
            byte[] tiny = new byte[40];
            try (DocumentInputStream in = poi.createDocumentInputStream("Tiny")) {
                in.readFully(tiny);
            }
            assertArrayEquals(pattern(40, 5), tiny);
        }
    }
}
