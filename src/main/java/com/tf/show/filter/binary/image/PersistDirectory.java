/*
 * Holds the persist directory entries of a PowerPoint binary stream and parses the record that
 * each entry points to when it is asked for. Callers fill entries and primaryBinary before any
 * lookup. The lookup methods scan entries by persist id and/or block type and pass the match to
 * readRecord. readRecord copies or windows the bytes at the entry's offset, decrypts them when
 * needed, and parses them with ShowRecordReader using the shared DocumentSession. The Document
 * record is read once and cached, and close releases both binaries.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.io.SeekableStream;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.PartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import com.tf.io.IoUtil;

/**
 * store MRecord objects of a ppt file. And read them as need.
 * 
 */
public final class PersistDirectory {

    /**
     * the primary binary object.
     */
    public RoBinary primaryBinary = null;

    /**
     * the secondary binary object.
     */
    public RoBinary secondaryBinary = null;

    /**
     * the entries in this persist directory.
     */
    public Vector<PersistDirectoryEntry> entries = new Vector<PersistDirectoryEntry>();

    /**
     * the Document record.
     */
    private Document document = null;

    /**
     * the loaded flag, true by default.
     */
    public boolean loaded = true;

    /**
     * a context of document stream
     */
    private DocumentSession streamContext;

    /**
     * get NotesContainer
     */
    public final MContainer getNotesContainer(int nPersistRef) throws IOException {
        // A reference of -1 means the slide has no notes, so the scan is skipped.
        if (nPersistRef == -1) {
            return null;
        }

        // The first entry matching both the persist id and the notes type wins; if none matches,
        // null is returned.
        for (int i = 0; i < this.entries.size(); i++) {
            PersistDirectoryEntry entry = this.entries.elementAt(i);
            // 1008: Notes block
            if (entry.persistId == nPersistRef && entry.type == 1008) {
                return (MContainer) readRecord(entry);
            }
        }

        return null;
    }
    
    /**
     * get a SlideContainer corresponding to the param.
     */
    public MContainer findSlideContainer(long psrReference, int slideId, int testType) throws IOException {
        PersistDirectoryEntry sel = null;
        Iterator<PersistDirectoryEntry> it = this.entries.iterator();

        while (it.hasNext()) {
            PersistDirectoryEntry entry = it.next();

            // Null slots in the vector are skipped rather than treated as a mismatch.
            if (entry == null) {
                continue;
            }

            boolean test = (entry.persistId == psrReference);
            // A testType of zero or less matches by persist id alone. For example, testType 1006
            // requires both persistId == psrReference and type 1006.
            if (testType > 0) {
                test &= (entry.type == testType);
            }

            if (test) {
                sel = entry;
                break;
            }
        }

        if (sel != null) {
            MContainer container = (MContainer) this.readRecord(sel);
            // Only PContainer results get the caller's slide id stored in _nId; other containers
            // are returned unchanged.
            if (container instanceof PContainer) {
                ((PContainer) container)._nId = slideId;
            }
            return container;
        }

        return null;
    }

    /**
     * get the container of the given block type for a slide persist atom.
     */
    public final MContainer getSlideContainer(SlidePersistAtom atom, int blockType) throws IOException {
        // Passing blockType 0 or less makes the lookup ignore the block type.
        return findSlideContainer(atom.psrReference, atom.slideId, blockType);
    }

    /**
     * read a MRecord Object and return.
     */
    public MRecord readRecord(PersistDirectoryEntry entry) throws IOException {
        RoBinary target = null;
        InputStream is = null;
        ByteArrayRoBinary decBinary;
        int offset = entry.offset;
        // Negative offsets or sizes are rejected, and so are sizes beyond int range, because the
        // block is held in an int-indexed byte array.
        if (offset < 0 || entry.size < 0 || entry.size > Integer.MAX_VALUE) {
            throw new IOException("Invalid persist directory entry (offset: " + offset + ", size: " + entry.size + ")");
        }
        int size = (int) entry.size;
        long startTime = java.lang.System.currentTimeMillis();

        // The whole block is copied into memory when a decryptor instance exists, when the primary
        // binary is already a byte array, or when the block is at most 1048576 bytes and is not
        // type 4113. For example, an unencrypted 2 MB slide from a non-array binary takes the
        // windowed path below.
        DocumentDecryptor dh = OleDocumentDecryptor.getInstance();
        // unencrypted blocks over 1 MB and embedded OLE storages (4113) are read in place
        if (dh != null || primaryBinary instanceof ByteArrayRoBinary || (1048576 >= size && entry.type != 4113)) {
            // load entire binary
            byte[] data = new byte[size];
            // A fresh stream is opened for each read; it is cast to SeekableStream so it can jump
            // to the entry's offset.
            InputStream copyFrom = primaryBinary.openStream();
            try {
                ((SeekableStream) copyFrom).seek(offset);
                // read may return fewer bytes than asked for, so the loop repeats until size bytes
                // arrive. At end of stream it stops early, and any bytes not read stay zero.
                int read = 0;
                while (read < size) {
                    int n = copyFrom.read(data, read, size - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                // The source stream is closed even when seek or read throws.
                IoUtil.closeQuietly((Closeable) copyFrom);
            }

            // Decryption is keyed by the entry's persistId and happens only when
            // isStreamEncrypted(2) is true. Otherwise the copied bytes are parsed as they are.
            if (dh != null && dh.isStreamEncrypted(2)) {
                data = dh.decryptBlock(data, entry.persistId);
            }
            decBinary = RoBinary.ofBytes(data);
            target = decBinary;
            is = decBinary.openStream();
        } else {
            // load part of binary
            PartialRoBinary partialBinary = new PartialRoBinary(offset, primaryBinary, size);
            // The window covers size bytes of primaryBinary starting at offset, without copying
            // them up front.
            target = partialBinary;
            is = partialBinary.openStream();
        }

        // Both timestamps are used only in the debug log below.
        long copyTime = System.currentTimeMillis();

        MRecord record;
        try {
            ShowRecordReader reader = new ShowRecordReader(is, target, streamContext);
            record = reader.readRecord();
        } finally {
            // The record stream is closed whether parsing succeeds or throws.
            IoUtil.closeQuietly((Closeable) is);
        }

        if (DebugLog.isDebugEnabled()) {
            String binaryClass = target.getClass().getSimpleName();
            StringBuilder rc = new StringBuilder();
            String typeString;
            // Known block types are logged by name; any other type is logged as its number.
            switch (entry.type) {
                case 1000:
                    typeString = "Document";
                    break;
                case 1006:
                    typeString = "Slide";
                    break;
                case 1008:
                    typeString = "Notes";
                    break;
                case 4041:
                    typeString = "Handout";
                    break;
                case 1016:
                    typeString = "MainMaster";
                    break;
                case 4113:
                    typeString = "ExOleObjStg";
                    break;
                default:
                    typeString = Integer.toString(entry.type);
                    break;
            }
            
            rc.append("[PersistDirectory] Binary: ").append(binaryClass);
            rc.append("(Block type: ").append(typeString);
            rc.append(", offset: ").append(entry.offset);
            rc.append(", size: ").append(entry.size);
            rc.append(", copy time: ").append(copyTime - startTime).append(" ms");
            rc.append(", create record time: ").append(System.currentTimeMillis() - copyTime).append(" ms)");
            DebugLog.log(rc.toString());
        }

        return record;
    }

    /**
     * release this PersistDirectory instance
     */
    public final void close() {
        // A failure while releasing is logged at debug level and not rethrown, so close itself
        // never throws.
        try {
            if (primaryBinary != null) {
                primaryBinary.release();
            }
            if (secondaryBinary != null) {
                secondaryBinary.release();
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    /**
     * Constructor
     * @param streamContext a context of document stream
     */
    public PersistDirectory(DocumentSession streamContext) {
        this.streamContext = streamContext;
    }
    
    /**
     * find document
     */
    private Document findDocument() {
        Document document = null;
        // Only the first Document entry is tried. If reading it fails, the error is logged, the
        // scan stops and null is returned.
        for (int i = 0; i < this.entries.size(); i++) {
            PersistDirectoryEntry entry = this.entries.elementAt(i);
            // 1000: Document block
            if (entry.type == 1000) {
                try {
                    return document = (Document) this.readRecord(entry);
                } catch (IOException e) {
                	TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                }
                break;
            }
        }

        return document;
    }

    /**
     * get Document Record.
     */
    public final Document getDocument() {
        // The cache is filled only by a non-null result, so a missing or unreadable Document is
        // searched for again on every call.
        if (this.document == null) {
            this.document = this.findDocument();
        }
        return this.document;
    }
    
    /**
     * get HandoutContainer
     */
    public final MContainer getHandoutContainer() throws IOException {
        // The first entry of the handout type is read; null is returned when there is none.
        for (int i = 0; i < this.entries.size(); i++) {
            PersistDirectoryEntry entry = this.entries.elementAt(i);
            // 4041: Handout block
            if (entry.type == 4041) {
                return (MContainer) readRecord(entry);
            }
        }
        return null;
    }
}
