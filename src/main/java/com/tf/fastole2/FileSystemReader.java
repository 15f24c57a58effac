/*
 * Opens a compound file through a pooled handle and turns it into an OleStorage tree. openFile
 * reads and checks the 512-byte header, then runs the steps in order. loadFat builds the sector
 * table, and readDirectory follows it to read and link directory records. loadMiniFat needs the
 * root record found there to map the mini stream, and buildEntries uses both tables to give each
 * stream its list of file offsets. The tables are shared fields that are dropped once the tree is
 * built; any failure is printed and openFile returns null.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.collection.IntArrayList;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class FileSystemReader
{
    /**
     * Static timer shared by all readers; it is started and stopped around openFile, and the stop
     * is skipped when opening fails.
     */
    private static TimeMeasure profiler = TimeMeasure.create("FileSystemReader/readFileSystem");
    
    /**
     * Borrowed from the pool's handle for the calling thread; this class never closes it,
     * OleFileSystem.dispose does.
     */
    private RandomAccessFile file = null;
    private StructuredStorageHeader header;
    /**
     * After loadFat, element i is the sector that follows sector i in its chain, with -2 ending a
     * chain; miniFatSectors plays the same role for mini sectors.
     */
    private IntArrayList fatSectors;
    private IntArrayList miniFatSectors;
    /**
     * Element i is the absolute file offset of mini sector i, filled by loadMiniFat.
     */
    private IntArrayList miniStreamSectors;
    
    private DirectoryEntry rootEntry;
    
    /**
     * The header occupies the first sector-sized block, so sector n starts one sector further in.
     * With 512-byte sectors, sector 0 is at 512 and sector 3 is at 2048; with 4096-byte sectors,
     * sector 0 is at 4096.
     */
    private int sectorOffset(int sectorIndex)
    {
        int sectorSize = 1 << header.sectorShift;
        return sectorSize + sectorIndex * sectorSize;
    }
    
    /**
     * Reads every sector of the directory chain as 128-byte records and stores one list slot per
     * record, so a slot's position equals the directory number that child and sibling links use.
     */
    private void readDirectory()
    {
        IntArrayList dirChain = readChain(header.dirStart, fatSectors);
        ArrayList<DirectoryEntry> dirEntries = new ArrayList<DirectoryEntry>();
        
        int size = dirChain.size;
        int secSize = 1 << header.sectorShift;
        // each directory entry takes 128 bytes
        int entriesPerSector = secSize / 128;
        
        int index = 0;
        
        for (int i = 0; i < size; ++i)
        {
            int sectorIndex = dirChain.get(i);
            
            int pos = sectorOffset(sectorIndex);
            
            byte[] b = new byte[128];
    
            // With 512-byte sectors this reads 4 records per sector, with 4096-byte sectors 32.
            for (int j = 0; j < entriesPerSector; ++j)
            {
                LittleEndianIo.readAt(this.file,pos,b,0,128);
                
                DirectoryEntry dirEntry = new DirectoryEntry();
                dirEntry.parse(b);
                
                // Records of any other type still take a slot, as null, so later positions stay
                // aligned; entryAt rejects links to these slots. The last root-typed record read
                // becomes rootEntry.
                switch (dirEntry.type)
                {
                    case 5 : // root
                        rootEntry = dirEntry;
                        dirEntries.add(dirEntry);
                        break;
                    
                    case 2 : // stream
                    case 1 : // storage
                        dirEntries.add(dirEntry);
                        break;
                        
                    default :
                        dirEntries.add(null);
                }
                
                pos += 128;
                
                // The debug line reuses the type variable for the color text, and index only
                // advances while logging is on, serving just as the logged position.
                if (DebugLog.isDebugEnabled())
                {
                    StringBuilder buffer = new StringBuilder();
                    buffer.append("[FileSystemReader] SID: ").append(index).append(", Type: ");
                    
                    String type = null;
                    
                    switch (dirEntry.type)
                    {
                        case 0 :
                            type = "Invalid";
                            break;
                        case 1 :
                            type = "Directory";
                            break;
                        case 2 :
                            type = "Stream";
                            break;
                        case 3 :
                            type = "Lockbytes";
                            break;
                        case 4 :
                            type = "Property";
                            break;
                        case 5 :
                            type = "Root";
                            break;
                    }

                    buffer.append(type);
                    buffer.append(", Name: ").append(dirEntry.name);
                    buffer.append(", Size: ").append(dirEntry.size);
                    buffer.append(", Color: ");
                    
                    switch (dirEntry.color)
                    {
                        case 0 :
                            type = "Red";
                            break;
                        case 1 :
                            type = "Black";
                            break;
                        default :
                            type = "Ignore";
                            break;
                    }
                    
                    buffer.append(type);
                    buffer.append(", ClsID: ").append(dirEntry.clsid.toString());
                    
                    DebugLog.log(buffer.toString());
                    
                    ++index;
                }
            }
        }
        
        // Links the records into children lists starting from the root, so a root record must have
        // been found above.
        collectChildren(dirEntries, rootEntry);
    }
    
    /**
     * Follows a chain through a FAT-style table from index and returns the visited sectors in
     * order, stopping at -2 or -1. Example: start 3, table[3]=7 and table[7]=-2 give [3, 7]. A
     * start of -2 or -1 gives an empty list.
     */
    private static IntArrayList readChain(int index, IntArrayList fatList)
    {
        IntArrayList dirChain = new IntArrayList(5);
        
        int size = fatList.size;
        // The table length caps the chain length, and the repeated-index check turns a cyclic
        // chain into an exception instead of a list with repeats.
        for (int i = 0; i < size; ++i)
        {
            // end of chain
            if (index == -2)
            {
                break;
            }
            
            // unused
            if (index == -1)
            {
                break;
            }
            
            if (dirChain.size > 0)
            {
                // ensure no duplicated sector index
                for (int j = 0; j < dirChain.size; ++j)
                {
                    if (dirChain.elements[j] == index)
                    {
                        throw new RuntimeException("cann't insert a duplicate sector index");
                    }
                }
            }
            
            dirChain.add(index);
            index = fatList.get(index);
        }
        
        return dirChain;
    }
    
    /**
     * Returns the root storage, or null when any step throws, since every Throwable is caught and
     * printed here.
     */
    public OleStorage openFile(FileAccessPool pool)
    {
        long t;
        OleStorage oleStorage = null;
        
        try
        {
            if (profiler != null)
            {
                profiler.start();
            }
            
            // t is taken once, so each later debug timing is the total time elapsed since the
            // start, not the time of that step.
            t = System.currentTimeMillis();
            
            this.file = pool.acquireHandle().file;
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] open random access file: " + (System.currentTimeMillis() - t) + " ms");
            }
            
            int fileSize = (int)this.file.length();
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] File size: " + fileSize + " Bytes");
            }
            
            if (fileSize < 512)
            {
                throw new RuntimeException("The current compound file is too small!!");
            }
            
            byte[] headerData = new byte[512];
            LittleEndianIo.readAt(this.file, 0, headerData, 0, 512);
            
            StructuredStorageHeader ssHeader = new StructuredStorageHeader();
            
            // The first 8 bytes must equal the fixed signature constant; anything else is not
            // accepted as a compound file.
            long signature = LittleEndianIo.readLong(headerData, 0);
            
            // Structured Storage Signature
            if (signature != 0xE11AB1A1E011CFD0L)
            {
                throw new IllegalStateException("Invalid header signature; read " + signature + ", expected -2226271756974174256");
            }
            
            int byteOrder = LittleEndianIo.readUnsignedShort(headerData, 28);
            
            if (byteOrder != 0xFFFE)
            {
                throw new IllegalStateException("OleFileSystem doesn't support the current byte ordering!!");
            }
            
            int sectorShift = LittleEndianIo.readUnsignedShort(headerData, 30);
            
            // Only shift 9 (512-byte sectors) and shift 12 (4096-byte sectors) are accepted; every
            // size below is derived as 1 << sectorShift.
            if (sectorShift != 12 && sectorShift != 9)
            {
                throw new IllegalStateException("The sector shift field has invalid value!!");
            }
            
            int miniSectorShift = LittleEndianIo.readUnsignedShort(headerData, 32);
            
            // Mini sectors must be 64 bytes (1 << 6); loadMiniFat and buildEntries use this shift
            // to split sectors and count blocks.
            if (miniSectorShift != 6)
            {
                throw new IllegalStateException("The mini-sector shift field has invalid value!!");
            }
            
            ssHeader.clsid = new com.tf.org.apache.poi.hpsf.ClassID(headerData, 8);
            ssHeader.minorVersion = LittleEndianIo.readUnsignedShort(headerData, 24);
            ssHeader.majorVersion = LittleEndianIo.readUnsignedShort(headerData, 26);
            ssHeader.byteOrder = byteOrder;
            ssHeader.sectorShift = sectorShift;
            ssHeader.miniSectorShift = miniSectorShift;
            ssHeader.fatCount = LittleEndianIo.readInt(headerData, 44);
            ssHeader.dirSectorCount = LittleEndianIo.readInt(headerData, 40);
            ssHeader.dirStart = LittleEndianIo.readInt(headerData, 48);
            ssHeader.miniCutoff = LittleEndianIo.readInt(headerData, 56);
            ssHeader.miniFatStart = LittleEndianIo.readInt(headerData, 60);
            ssHeader.miniFatCount = LittleEndianIo.readInt(headerData, 64);
            ssHeader.difStart = LittleEndianIo.readInt(headerData, 68);
            ssHeader.difCount = LittleEndianIo.readInt(headerData, 72);
            // The 109 slots at the end of the header hold the first FAT sector numbers; loadFat
            // reads any further ones from DIFAT sectors.
            ssHeader.difArray = StructuredStorageHeader.readDifArray(headerData);
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] Sector Size: " + (1 << ssHeader.sectorShift));
            }
            
            header = ssHeader;
            
            // A file needs at least three sectors' worth of bytes: 1536 with 512-byte sectors,
            // 12288 with 4096-byte sectors.
            if (fileSize < ((1 << header.sectorShift) * 3))
            {
                throw new RuntimeException("The current compound file is too small!!");
            }
            
            this.fatSectors = new IntArrayList(5);
            this.miniFatSectors = new IntArrayList(5);
            this.miniStreamSectors = new IntArrayList(5);
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] initialize reader: " + (System.currentTimeMillis() - t) + " ms");
            }
            
            loadFat();
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] parse FAT(include DIF): " + (System.currentTimeMillis() - t) + " ms");
            }
            
            readDirectory();
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] parse Directory Sector: " + (System.currentTimeMillis() - t) + " ms");
            }
            
            loadMiniFat();
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] parse mini-FAT: " + (System.currentTimeMillis() - t) + " ms");
            }
            
            // The root storage has no parent; buildEntries fills it recursively from the children
            // lists that readDirectory built.
            OleStorage storage = new OleStorage(rootEntry, null);
            
            buildEntries(pool, rootEntry, storage);
            
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("[FileSystemReader] create Entries: " + (System.currentTimeMillis() - t) + " ms");
            }
            
            // The tables are no longer needed here, because each stream already holds its own list
            // of absolute block offsets.
            fatSectors = null;
            miniFatSectors = null;
            miniStreamSectors = null;
            
            if (profiler != null)
            {
                profiler.stop();
            }
            
            oleStorage = storage;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        
        return oleStorage;
    }
    
    /**
     * Collects the FAT sector numbers in order, then reads those sectors into fatSectors. Example
     * with 512-byte sectors and a FAT count of 300: 109 numbers come from the header, 127 from the
     * first DIFAT sector and 64 from the second.
     */
    private void loadFat()
    {
        int fatCount = header.fatCount;
        
        int[] difSectors = header.difArray;
        int difCount = header.difCount;
        
        if (fatCount <= 0)
        {
            StringBuilder buffer = new StringBuilder();

            buffer.append("Illegal block count; minimum count is 1, got ");
            buffer.append(fatCount);
            buffer.append(" instead");
            
            throw new RuntimeException(buffer.toString());
        }

        IntArrayList fatSectors = new IntArrayList(127);
        int fat_index = 0;

        // The header array has 109 slots; when fatCount is smaller, the unused slots after it are
        // ignored.
        int n = Math.min(fatCount, difSectors.length);
        
        for (; fat_index < n; ++fat_index)
        {
            fatSectors.add(difSectors[fat_index]);
        }
        
        if (fat_index < fatCount)
        {
            /* we still need data from the DIFAT block(s) */
            int sector = header.difStart;

            // A negative DIFAT start here means the count promises more FAT sectors than the
            // header lists, so the file is rejected.
            if (sector < 0)
            {
                throw new RuntimeException("FAT count exceeds limit, yet DIF index indicates no valid entries");
            }
            
            int sector_size  = 1 << header.sectorShift;
            // This gives 127 numbers per 512-byte sector and 1023 per 4096-byte sector, leaving
            // the final slot for the link.
            int sectorLoaded = sector_size / 4 - 1;
            
            byte[] buffer = new byte[sector_size];
            
            for (int step = 0; step < difCount; ++step)
            {
                // Only as many values as are still missing are read, so a partly used last DIFAT
                // sector contributes just its leading entries.
                int count = Math.min(fatCount - fat_index, sectorLoaded);
                
                LittleEndianIo.readAt(this.file, sectorOffset(sector), buffer, 0, sector_size);
                
                int sectors_size = fatSectors.size;
                fatSectors.ensureCapacity(sectors_size + count);
                
                int int_index = 0;
                
                for (int j = 0; j < count; ++j)
                {
                    int val = LittleEndianIo.readInt(buffer, int_index);

                    fatSectors.add(val);

                    ++fat_index;
                    int_index += 4;
                }
                
                // the last value of a DIFAT sector points to the next DIFAT sector
                sector = LittleEndianIo.readInt(buffer, sectorLoaded*4);
                
                // The loop also ends after difCount sectors; either way the count check below
                // decides whether enough numbers were found.
                if (sector == -2)
                {
                    break;
                }
            }
        }
        
        // Fewer numbers than fatCount means the DIFAT chain ended early, and the file is rejected.
        if (fat_index != fatCount)
        {
            throw new RuntimeException("Could not find all blocks");
        }

        readSectorChain(fatSectors, this.fatSectors);
    }
    
    /**
     * Reads each listed sector in order and appends all of its 4-byte values, so two 512-byte
     * sectors yield 256 entries. Used for both the FAT and the mini FAT, each entry's position is
     * the number of the sector or mini sector it describes.
     */
    private void readSectorChain(IntArrayList fatChain, IntArrayList outputSectors)
    {
        int sectorShift = header.sectorShift;
        
        int secSize = 1 << sectorShift;
        int secValueCount = secSize / 4;
        
        int fatCount = fatChain.size;
        
        byte[] buffer = new byte[secSize];
        
        outputSectors.ensureCapacity(secValueCount * fatCount);
        
        for (int i = 0; i < fatCount; ++i)
        {
            int sectorIndex = fatChain.get(i);
            
            int pos = sectorOffset(sectorIndex);
            
            LittleEndianIo.readAt(this.file,pos,buffer,0,secSize);
            
            int off = 0;
            
            for (int j = 0; j < secValueCount; j++)
            {
                int val = LittleEndianIo.readInt(buffer, off);
                
                outputSectors.add(val);
                off += 4;
            }
        }
    }
    
    /**
     * Walks the children lists depth-first, creating an OleStorage for type 1 and an OleStream for
     * anything else. Each new entry is added to parent in list order.
     */
    private void buildEntries(FileAccessPool pool,DirectoryEntry dirEntry,OleStorage parent)
    {
        List<DirectoryEntry> children = dirEntry.children;
        
        int n = children.size();
        
        for (int i = 0; i < n; ++i)
        {
            DirectoryEntry entry = children.get(i);
            
            OleEntry oleEntry = null;
            
            // storage
            if (entry.type == 1)
            {
                OleStorage oleStorage = new OleStorage(entry,parent);
                oleEntry = oleStorage;
                
                buildEntries(pool,entry,oleStorage);
            }
            else
            {
                IntArrayList blockIndexes = new IntArrayList(5);
                
                int index = entry.startSector;
                int size = entry.size;
                
                int sectorSize;
                
                // Streams shorter than miniCutoff live in the mini stream. Each mini sector number
                // is turned into a file offset through miniStreamSectors and followed through the
                // mini FAT. Example: a 100-byte stream with 64-byte mini sectors needs 2 blocks.
                if (size < header.miniCutoff)
                {
                    sectorSize = 1 << header.miniSectorShift;
                    
                    /** the mini file system use mini block */
                    int count = (size / sectorSize) + (size % sectorSize == 0 ? 0 : 1);

                    for (int j = 0; j < count; ++j)
                    {
                        // A chain that ends (-2) before count blocks leaves the stream with fewer
                        // blocks than its size calls for.
                        if (index == -2)
                        {
                            break;
                        }

                        blockIndexes.add(miniStreamSectors.get(index));

                        index = miniFatSectors.get(index);
                    }
                }
                else
                {
                    // Larger streams use regular sectors: a 5000-byte stream with 512-byte sectors
                    // needs 10. Both branches store absolute file offsets, which is why openFile
                    // can drop the tables afterwards.
                    sectorSize = 1 << header.sectorShift;
                    
                    int count = (size / sectorSize) + (size % sectorSize == 0 ? 0 : 1);

                    for (int j = 0; j < count; ++j)
                    {
                        if (index == -2)
                        {
                            break;
                        }

                        int start = sectorOffset(index);

                        blockIndexes.add(start);

                        index = fatSectors.get(index);
                    }
                }
                
                // trim the backing array to the collected block count
                int[] blocks = blockIndexes.elements;
                int blockCount = blockIndexes.size;
                
                if (blocks.length > blockCount)
                {
                    int[] trimmed = new int[blockCount];
                    
                    if (blockCount != 0)
                    {
                        System.arraycopy(blocks, 0, trimmed, 0, blockCount);
                    }
                    
                    blockIndexes.elements = trimmed;
                }
                
                VirtualStream vStream = new VirtualStream(pool, sectorSize, blockIndexes, 2, entry.name, entry.size);
                TFRoBinary b = new TFRoBinary(vStream);
                oleEntry = new OleStream(entry,parent,b);
            }
            
            parent.addEntry(oleEntry);
        }
    }
    
    /**
     * Marks the root as visited before the walk so no link can lead back to it; one visited array
     * is shared by the whole recursive walk.
     */
    private void collectChildren(List<DirectoryEntry> dirEntries, DirectoryEntry parentEntry)
    {
        boolean[] visited = new boolean[dirEntries.size()];
        
        int parentIndex = dirEntries.indexOf(parentEntry);
        
        if (parentIndex >= 0)
        {
            visited[parentIndex] = true;
        }
        
        collectChildren(dirEntries, parentEntry, visited);
    }
    
    private static DirectoryEntry entryAt(List<DirectoryEntry> dirEntries, int index, boolean[] visited)
    {
        // Throws for an index outside the list, a slot already used, or a null slot from an
        // unsupported record type. Marking the slot means each record joins at most one parent,
        // and a cycle in the links fails instead of looping.
        if (index < 0 || index >= dirEntries.size() || visited[index] || dirEntries.get(index) == null)
        {
            throw new RuntimeException("Invalid directory entry index: " + index);
        }
        
        visited[index] = true;
        
        return dirEntries.get(index);
    }
    
    /**
     * A storage's children form a binary tree of sibling links rooted at its child record, and the
     * stack walk flattens that tree into the storage's children list. Left is pushed before right,
     * so a child c with left b and right d is listed as c, d, b.
     */
    private void collectChildren(List<DirectoryEntry> dirEntries, DirectoryEntry parentEntry, boolean[] visited)
    {
        int childIndex = parentEntry.child;
        
        if (childIndex == -1)
        {
            return;
        }
        
        Stack<DirectoryEntry> entries = new Stack<DirectoryEntry>();
        
        entries.push(entryAt(dirEntries, childIndex, visited));
    
        while (!entries.empty())
        {
            DirectoryEntry entry = entries.pop();
            parentEntry.addChild(entry);
            
            // storage
            if (entry.type == 1)
            {
                // A storage's own children are collected at once, before its remaining siblings,
                // using the same visited array.
                collectChildren(dirEntries, entry, visited);
            }
            
            if (entry.leftSibling != -1)
            {
                entries.push(entryAt(dirEntries, entry.leftSibling, visited));
            }
            
            if (entry.rightSibling != -1)
            {
                entries.push(entryAt(dirEntries, entry.rightSibling, visited));
            }
        }
    }
    
    /**
     * Maps every mini sector to a file offset by splitting each sector of the root's chain into
     * 64-byte pieces, 8 per 512-byte sector. Example with 512-byte sectors and chain [4, 9]: mini
     * sectors 0 to 7 start at 2560 through 3008, and mini sector 8 starts at 5120. It then reads
     * the mini FAT chain from the header into miniFatSectors; a start of -2 leaves it empty.
     */
    private void loadMiniFat()
    {
        //read mini stream sectors
        IntArrayList miniStreamChain = readChain(rootEntry.startSector, fatSectors);
        
        int miniSecSize = 1 << header.miniSectorShift;
        int secSize = 1 << header.sectorShift;
        
        int miniSectorsPerSector = secSize / miniSecSize;

        int size = miniStreamChain.size;
        
        for (int i = 0; i < size; ++i)
        {
            int index = miniStreamChain.get(i);
            int start = sectorOffset(index);
            
            for (int j = 0; j < miniSectorsPerSector; j++)
            {
                this.miniStreamSectors.add(start);
                start += miniSecSize;
            }
        }
        
        //read mini FAT sectors
        IntArrayList miniFatChain = readChain(header.miniFatStart, fatSectors);
        
        //read mini FAT
        readSectorChain(miniFatChain, this.miniFatSectors);
    }
}
