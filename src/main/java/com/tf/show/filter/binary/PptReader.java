package com.tf.show.filter.binary;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.drawing.filter.MHeader;
import com.tf.io.SeekableStream;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.image.PersistDirectoryEntry;
import com.tf.show.filter.binary.image.ShowImporter;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.Entry;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.OleFileSystemFactory;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.tf.io.IoUtil;

public class PptReader extends AbstractShowReader {

    private static int combineBytes(int lsb, int msb)
    {
        return lsb + (msb << 8);
    }

    private static int readUnsignedShort(byte abyte0[], int i) throws EOFException
    {
        int j = abyte0[i] & 0xff;
        int k = abyte0[i + 1] & 0xff;
        if ((j | k) < 0)
            throw new EOFException();
        else
            return (k << 8) + (j << 0);
    }

    private MHeader readRecordHeader(InputStream istream) throws EOFException
    {
        int i = readUnsignedShortStrict(istream);
        int j = readUnsignedShortStrict(istream);
        long l = readUnsignedIntStrict(istream);
        if(i == 0 && j == 0 && l == 0L)
        {
            // skip zero padding up to the first non-zero byte
            int k = 0;
            streamPos += 8;
            for(boolean flag = false; !flag; flag = k != 0)
                try
                {
                    k = k << 8 | readByteStrict(istream) & 0xff;
                    streamPos++;
                }
                catch(EOFException eofexception)
                {
                    return null;
                }

            i = (k << 8) + readByteOrMinusOne(istream);
            j = readUnsignedShortStrict(istream);
            l = readUnsignedIntStrict(istream);
        }
        return new MHeader(i & 0xf, (i & 0xfff0) >> 4, j, (int)l);
    }

    /** The summaryInfo property */
    private PropertySet summaryInfo;

    /** The docSummaryInfo property */
    private PropertySet docSummaryInfo;

    /**
     * The persist directory.
     */
    private PersistDirectory directory = null;

    /**
     * The streamPos property.
     */
    private int streamPos = 0;

    @Override
    public final DocumentProperties getModel() {

        DocumentProperties documentModel = new DocumentProperties();
        
        // Summary Information
        if (summaryInfo != null) {

            Date date = summaryInfo.getPropertyDate(12);
            if (date != null) {
                documentModel.setCreated(date);
            }

            String author = summaryInfo.getPropertyString(4);
            if(author != null) {
                documentModel.setAuthor(author);
            }

            String comments = summaryInfo.getPropertyString(6);
            if(comments != null) {
                documentModel.setComments(comments);
            }

            String keyword = summaryInfo.getPropertyString(5);
            if(keyword != null) {
                documentModel.setKeywords(keyword);
            }

            String lastAuthor = summaryInfo.getPropertyString(8);
            if(lastAuthor != null) {
                documentModel.setLastAuthor(lastAuthor);
            }

            date = summaryInfo.getPropertyDate(11);
            if(date != null) {
                documentModel.setLastPrinted(date);
            }

            date = summaryInfo.getPropertyDate(13);
            if(date != null) {
                documentModel.setLastSaved(date);
            }

            Integer revnumber = summaryInfo.getPropertyInt(9);
            if(revnumber != null) {
                documentModel.setRevision(revnumber);
            }

            String subject = summaryInfo.getPropertyString(3);
            if(subject != null) {
                documentModel.setSubject(subject);
            }

            String title = summaryInfo.getPropertyString(2);
            if(title != null) {
                documentModel.setTitle(title);
            }

            String appName = summaryInfo.getPropertyString(18);
            if(appName != null) {
                documentModel.setAppName(appName);
            }

            Integer charCount = summaryInfo.getPropertyInt(16);
            if(charCount != null) {
                documentModel.setCharCount(charCount);
            }

            Integer security = summaryInfo.getPropertyInt(19);
            if(security != null) {
                documentModel.setSecurity(security);
            }

            Integer pageCount = summaryInfo.getPropertyInt(14);
            if(pageCount != null) {
                documentModel.setPageCount(pageCount);
            }

            String template = summaryInfo.getPropertyString(7);
            if(template != null) {
                documentModel.setTemplate(template);
            }

            BigInteger totalEditingTime = null;
            Date date2 = summaryInfo.getPropertyDate(10);
            if(date2 != null) {
                // milliseconds since 1970 -> 100ns units since 1601, then minutes
                long oaTime = date2.getTime()+11644473600000L;
                oaTime = oaTime * 10000L;
                BigInteger retVal = BigInteger.valueOf(oaTime & 0x7fffffffffffffffL);
                if((oaTime & 0x8000000000000000L)!=0)
                    retVal = retVal.add(BigInteger.valueOf(Long.MAX_VALUE)).add(BigInteger.valueOf(1));
                if(retVal != null)
                    totalEditingTime = retVal.divide(BigInteger.valueOf(60000L*1000*10));
            }

            if(totalEditingTime != null) {
                documentModel.setTotalEditingTime(totalEditingTime);
            }

            Integer wordCount = summaryInfo.getPropertyInt(15);
            if(wordCount != null) {
                documentModel.setWordCount(wordCount);
            }
        }

        // Document Summary Information Stream
        if(docSummaryInfo != null) {

            String company = docSummaryInfo.getPropertyString(2);
            if(company != null) {
                documentModel.setCategory(company);
            }

            company = docSummaryInfo.getPropertyString(15);
            if(company != null) {
                documentModel.setCompany(company);
            }

            Integer slides = docSummaryInfo.getPropertyInt(9);
            if(slides != null) {
                documentModel.setSlideCount(slides);
            }

            Integer notes = docSummaryInfo.getPropertyInt(5);
            if(notes != null) {
                documentModel.setNoteCount(notes);
            }

            Boolean scale = docSummaryInfo.getPropertyBoolean(16);
            if(scale != null) {
                documentModel.setScaleCrop(scale);
            }

            company = docSummaryInfo.getPropertyString(14);
            if(company != null) {
                documentModel.setHyperlinkBase(company);
            }

            Integer mmclips = docSummaryInfo.getPropertyInt(10);
            if(mmclips != null) {
                documentModel.setMultimediaClips(mmclips);
            }

            Integer hidden = docSummaryInfo.getPropertyInt(8);
            if(hidden != null) {
                documentModel.setHiddenCount(hidden);
            }

            Integer heading = docSummaryInfo.getPropertyInt(6);
            if(heading != null) {
                documentModel.setHeadingCount(heading);
            }

            company = docSummaryInfo.getPropertyString(3);
            if(company != null) {
                documentModel.setManagerName(company);
            }

            Boolean bl = docSummaryInfo.getPropertyBoolean(11);
            if(bl != null) {
                documentModel.setLinksUpToDate(bl);
            }

            Integer template = docSummaryInfo.getPropertyInt(7);
            if(template != null) {
                documentModel.setTemplateCount(template);
            }
        }
        
        return documentModel;
    }

    /**
     * Loads the persist directory of the given binary.
     *
     * @param binary the PowerPoint file
     * @return the persist directory
     */
    public final PersistDirectory loadDirectory(RoBinary binary) {

        try {
            try {
                // load the persist directory
                List<PersistPtrIncrementalBlock> incBlks = new ArrayList<PersistPtrIncrementalBlock>();
                InputStream is = null;
                StreamEntry se = null;

                DocumentDecryptor decryptor = OleDocumentDecryptor.getInstance();
                IOleFileSystem oleFS = OleFileSystemFactory.getShared().openFileSystem(binary, context);

                StorageEntry oleSE = oleFS.getRoot();
                
                // If the content can't be accessed through the DecryptionHandler,
                // check for the encryption-related streams.
                if (decryptor == null || !decryptor.isStreamEncrypted(2)) {
                    if (oleSE.getEntry("EncryptedSummary") != null) { // //$NON-NLS-1$
                        throw new ShowFilterException(1004);
                    } else if (oleSE.getEntry("PP40") != null) { // //$NON-NLS-1$
                        throw new ShowFilterException(1003);
                    } else {
                        Entry entry = oleSE.getEntry("Current User"); // //$NON-NLS-1$
                        
                        if (entry == null) {
                            if (OleDocumentDecryptor.hasEncryptionStreams(oleSE)) {
                                throw new ShowFilterException(1104);
                            }
                            throw new ShowFilterException(1002);
                        }
                        StreamEntry currentUserStream = (StreamEntry) entry;
                        validateCurrentUser(currentUserStream);
                    }                                       
                }            
               
                StreamEntry pec = (StreamEntry) oleSE.getEntry("PowerPoint Document"); // //$NON-NLS-1$
                RoBinary primaryInputSource = pec.getBinary();
                directory.primaryBinary = primaryInputSource;

                if (decryptor != null && decryptor.isStreamEncrypted(2)) {
                    is = OleDocumentDecryptor.getInstance().openPackageStream("PowerPoint Document"); //$NON-NLS-1$                
                } else {
                    is = primaryInputSource.openStream();
                }
                
                try {
                int pfLength = ((SeekableStream) is).getSize();
                
                MHeader rh = null;

                while (streamPos + 8 <= pfLength) {
                    try {
                        if ((rh = readRecordHeader(is)) != null) {
                            if (rh.getRecType() == 6002) {
                                incBlks.add(readPersistBlock(is, rh));
                            } else {
                                try {
                                    is.skip(rh.getRecLen());
                                } catch (Exception ex) {
                                    TFLog.debug(Category.SHOW, ex.getMessage(), ex);
                                }
                            }

                            streamPos = streamPos + 8 + (int) rh.getRecLen();
                        } 

                    } catch (EOFException eofexception) {
                        break;
                    }
                }
                
                readPersistBlocks(is, incBlks);
                } finally {
                    IoUtil.closeQuietly(is);
                }
                se = (StreamEntry) oleSE.getEntry("Pictures"); // //$NON-NLS-1$
                if (se != null && se.getSize() != 0) {
                    directory.secondaryBinary = se.getBinary();
                }

                if (decryptor != null && decryptor.isStreamEncrypted(2)) {

                    PropertySet[] sets = decryptor.readEncryptedSummary();

                    if (sets != null) {
                        for (int i = 0; i < sets.length; i++) {
                            if (sets[i].isDocumentSummaryInformation()) {
                                docSummaryInfo = sets[i];
                            } else {
                                summaryInfo = sets[i];
                            }
                        }
                    } else {
                        summaryInfo = oleSE.getPropertySet(oleFS, "\u0005SummaryInformation");
                        docSummaryInfo = oleSE.getPropertySet(oleFS, "\u0005DocumentSummaryInformation");
                    }
                } else {
                    summaryInfo = oleSE.getPropertySet(oleFS, "\u0005SummaryInformation");
                    docSummaryInfo = oleSE.getPropertySet(oleFS, "\u0005DocumentSummaryInformation");
                }

            } catch (IOException e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
                throw new ShowFilterException(1006, e);
            }

            return directory;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private PersistPtrIncrementalBlock readPersistBlock(InputStream is, MHeader rh) {
        PersistPtrIncrementalBlock persistPtrIncrementalBlock = new PersistPtrIncrementalBlock();
        int recLen = (int) rh.getRecLen();
        if (recLen < 0) {
            recLen = 0;
        }
        try {
            SeekableStream sis = (SeekableStream) is;
            long remaining = (long) sis.getSize() - (long) sis.getPosition();
            if (recLen > remaining) {
                recLen = (int) Math.max(0L, remaining);
            }
        } catch (Exception ex) {
            TFLog.warn(Category.SHOW, ex.getMessage(), ex);
        }
        persistPtrIncrementalBlock.data = new int[recLen];
        try {
            for (int i = 0; i < recLen; i++) {
                persistPtrIncrementalBlock.data[i] = readByteStrict(is);
            }

        } catch (Exception ex) {
            TFLog.warn(Category.SHOW, ex.getMessage(), ex);
        }
        return persistPtrIncrementalBlock;
    }

    @Override
    public void read(RoBinary binary, ShowDoc presentation) throws ShowFilterException {

        try {
            PersistDirectory pd = loadDirectory(binary);
            context.setAttribute("com.tf.show.persist.directory", pd);

            ShowImporter importer = new ShowImporter(pd, presentation, context);
            try {
                importer.setListeners(listeners);
                importer.initImageCount();

                importer.loadMasterList();
                importer.loadSlideList();
            } catch (ShowFilterException e) {
                throw e;
            } catch (Exception e) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                e.printStackTrace(System.err);
            } finally {
                pd.close();
            }
            
            importer.updateSlideHyperlinks();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void validateCurrentUser(StreamEntry entry) throws ShowFilterException {

        InputStream is = null;
        try {
            if (entry == null || entry.getSize() < 12) {
                throw new ShowFilterException(1003);
            }

            is = entry.getBinary().openStream();
        
            readRecordHeader(is);
            
            CurrentUserAtom atom = new CurrentUserAtom();
            atom.Size = readUnsignedIntStrict(is);
            int b0 = readByteOrMinusOne(is);
            int b1 = readByteOrMinusOne(is);
            int b2 = readByteOrMinusOne(is);
            int b3 = readByteOrMinusOne(is);
            if ((b3 | b2 | b1 | b0) < 0) {
                throw new EOFException();
            }
            atom.Magic = (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;
            atom.OffsettoCurrentEdit = readUnsignedIntStrict(is);
            atom.LenUserName = readUnsignedShortStrict(is);
            atom.DocFileVersion = readUnsignedShortStrict(is);
            
            // check the header token and the document version
            if (atom.Magic == -204356385) {
                throw new ShowFilterException(1004);
            }
            if (atom.Magic != -476987297 || atom.DocFileVersion != 1012) {
                throw new ShowFilterException(1003);
            }
        } catch (IOException e) {
            throw new ShowFilterException(1003);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Process the PersistDirectoryEntry.
     */
    private void processPersistEntry(InputStream is, MHeader rh, int persistOffset) {
        SeekableStream sis = (SeekableStream) is;

        try {
            PersistDirectoryEntry entry = new PersistDirectoryEntry(directory, rh.getRecType(),
                    persistOffset, (int) sis.getPosition() - 8, rh.getRecLen() + 8);

            int i = 0;
            switch (entry.type) {
            case 1000:
                for (i = 0; i < directory.entries.size(); i++) {
                    if (directory.entries.elementAt(i).type == entry.type) {
                        directory.entries.removeElementAt(i);
                        break;
                    }
                }
                directory.entries.addElement(entry);
                is.skip(rh.getRecLen());
                return;
            case 1006:
            case 1008:
            case 1016:
            case 4041:
                for (i = 0; i < directory.entries.size(); i++) {
                    if (directory.entries.elementAt(i).persistId == entry.persistId) {
                        directory.entries.removeElementAt(i);
                        break;
                    }
                }
                directory.entries.addElement(entry);
                is.skip(rh.getRecLen());
                return;
            }

            directory.entries.addElement(entry);
            is.skip(rh.getRecLen());
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
    }

    /**
     * Load the Persist Directory Entries.
     */
    private void readPersistBlocks(InputStream is, List<PersistPtrIncrementalBlock> incBlks)
            throws IOException {
        for (PersistPtrIncrementalBlock incBlk : incBlks) {
            int dataLength = Array.getLength(incBlk.data);
            for (int i = 0; i + 4 <= dataLength;) {
                int cPersist = combineBytes(incBlk.data[i], incBlk.data[i + 1]);
                // the low 4 bits of the count word extend the starting persist id
                int extension = combineBytes(incBlk.data[i + 2], incBlk.data[i + 3]) & 0xf;
                if (extension > 0) {
                    cPersist += extension << 16;
                }
                int number = combineBytes(incBlk.data[i + 2], incBlk.data[i + 3]);
                i += 4;
                for (int j = 0; j < number >> 4 && i + 4 <= dataLength; j++) {
                    /* Read the offset and seek there */
                    long newpos = incBlk.data[i] + (incBlk.data[i + 1] << 8)
                            + (incBlk.data[i + 2] << 16) + (incBlk.data[i + 3] << 24);
                    try {
                        ((SeekableStream) is).seek(newpos);
                    } catch (Exception ex) {
                        TFLog.warn(Category.SHOW, ex.getMessage(), ex);
                    }
                    
                    MHeader rh = null;

                    DocumentDecryptor decryptor = OleDocumentDecryptor.getInstance();
                    if (decryptor != null && decryptor.getFormatVersion() == 2) {
                        byte[] cipher = new byte[8];

                        is.read(cipher);

                        byte[] plain = decryptor.decryptBlock(cipher, cPersist);

                        int verInst = (int) OleDocumentDecryptor.readUInt16At(plain, 0);
                        readUnsignedShort(plain, 0);
                        int type = (int) OleDocumentDecryptor.readUInt16At(plain, 2);
                        readUnsignedShort(plain, 2);
                        long length = OleDocumentDecryptor.readUInt32At(plain, 4);
                        rh = new MHeader(verInst & 0xf, (verInst & 0xfff0) >> 4, type, (int) length);
                    } else {
                        rh = readRecordHeader(is);
                    }

                    if (rh != null) {
                        processPersistEntry(is, rh, cPersist);
                        cPersist++;
                        i += 4;
                    }
                }
            }
        }
        ((SeekableStream) is).seek(0);
    }

    public PptReader(DocumentSession documentSession) {
        super(documentSession);
        directory = new PersistDirectory(documentSession);
    }

    private static int readByteOrMinusOne(InputStream is) {
        try {
            return is.read();
        } catch (Exception ex) {
            TFLog.debug(Category.SHOW, ex.getMessage(), ex);
        }
        return -1;
        
    }
    
    private final int readByteStrict(InputStream is) throws EOFException {
        int i = readByteOrMinusOne(is);
        if (i < 0)
            throw new EOFException();
        else
            return i;
    }

    private final int readUnsignedShortStrict(InputStream is) throws EOFException {
        int i = readByteOrMinusOne(is);
        int j = readByteOrMinusOne(is);
        if ((i | j) < 0)
            throw new EOFException();
        else
            return (j << 8) + (i << 0);
    }

    private final long readUnsignedIntStrict(InputStream is) throws EOFException {
        long l = readByteOrMinusOne(is);
        long l1 = readByteOrMinusOne(is);
        long l2 = readByteOrMinusOne(is);
        long l3 = readByteOrMinusOne(is);
        if ((l | l1 | l2 | l3) < 0L)
            throw new EOFException();
        else
            return (l3 << 24) + (l2 << 16) + (l1 << 8) + (l << 0);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
