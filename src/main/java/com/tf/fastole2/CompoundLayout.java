/*
 * Plans, in sector units, where each part of a compound file goes, and builds the ordered list of
 * blocks that writes it. layout splits streams by size into mini sectors or full sectors. It then
 * appends the mini stream, mini-FAT, directory, FAT and DIF, each taking sector indices from
 * nextSector and adding a tagged record to chains and a block to blocks. It also fills the
 * header's locator fields and the root entry's start and size. The FAT block keeps the chains list
 * itself, so records added after it is built still reach the written FAT.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CompoundLayout {
   private final int sectorSize;
   private final int miniSectorSize;
   private final int miniCutoff;
   private final int difPerSector;
   List<Block> blocks;
   /**
    * Must be set before layout whenever some stream falls under the cutoff, because layout writes
    * the mini stream's start and size into it.
    */
   DirectoryEntry rootEntry;
   private int nextSector;
   private List<ByteIntIntRecord> chains;
   private StructuredStorageHeader header;

   private int totalSectors() {
      int l = this.chains.size();
      int count = 0;

      for(int i = 0; i < l; ++i) {
         ByteIntIntRecord chain = (ByteIntIntRecord)this.chains.get(i);
         count += chain.length;
      }

      return count;
   }

   public final void layout(List<OleEntry> entries) {
      StreamLayout sectors = new StreamLayout((byte)1, this.sectorSize);
      StreamLayout miniSectors = new StreamLayout((byte)2, this.miniSectorSize);
      Iterator entryIterator = entries.iterator();

      while(entryIterator.hasNext()) {
         Object entry = entryIterator.next();
         if (entry instanceof OleStream) {
            OleStream stream = (OleStream)entry;
            // The test is strict, so a stream of exactly miniCutoff bytes goes to full sectors.
            if (stream.getSize() < this.miniCutoff) {
               miniSectors.addStream(stream);
            } else {
               sectors.addStream(stream);
            }
         }
      }

      this.nextSector = sectors.offset;
      this.chains = sectors.blockInfos;
      this.blocks = sectors.blocks;
      // The header block is written first, but it gets no record in chains and so no sector index.
      this.blocks.add(0, new HeaderBlock(this.header));
      int miniSectorCount = 0;
      Iterator miniChains = miniSectors.blockInfos.iterator();

      while(miniChains.hasNext()) {
         ByteIntIntRecord chain = (ByteIntIntRecord)miniChains.next();
         miniSectorCount += chain.length;
      }

      if (miniSectorCount > 0) {
         // For example, 10 mini sectors of 64 bytes give 640 bytes, which is 2 sectors of 512 with
         // 384 padding bytes.
         int miniStreamLength = miniSectors.blockSize * miniSectorCount;
         int miniStreamPadding = SectorMath.paddingFor(miniStreamLength, this.sectorSize);
         ByteIntIntRecord miniStreamRecord = new ByteIntIntRecord((byte)3, this.nextSector, SectorMath.ceilDiv(miniStreamLength, this.sectorSize));
         this.chains.add(miniStreamRecord);
         this.nextSector += miniStreamRecord.length;
         this.blocks.add(new MiniStreamBlock(miniSectors.blocks, miniStreamPadding));
         this.rootEntry.startSector = miniStreamRecord.offset;
         this.rootEntry.size = miniSectors.blockSize * miniSectorCount;
         // There is one 4-byte entry per mini sector, so 10 entries are 40 bytes: one sector with
         // 472 padding bytes.
         int msFatLength = miniSectorCount * 4;
         int msFatPaddingSectors = SectorMath.paddingFor(msFatLength, this.sectorSize);
         ByteIntIntRecord msFatChainRecord = new ByteIntIntRecord((byte)6, this.nextSector, SectorMath.ceilDiv(msFatLength, this.sectorSize));
         this.chains.add(msFatChainRecord);
         this.nextSector += msFatChainRecord.length;
         this.blocks.add(new FatChainBlock((byte)2, miniSectors.blockInfos, msFatPaddingSectors));
         this.header.miniFatStart = msFatChainRecord.offset;
         this.header.miniFatCount = msFatChainRecord.length;
      }

      // Each directory entry takes 128 bytes, so 5 entries need 640 bytes, which is 2 sectors of
      // 512.
      ByteIntIntRecord dirRecord = new ByteIntIntRecord((byte)7, this.nextSector, SectorMath.ceilDiv(128 * entries.size(), this.sectorSize));
      this.chains.add(dirRecord);
      this.nextSector += dirRecord.length;
      this.blocks.add(new DirectoryChainBlock(entries, SectorMath.paddingFor(128 * entries.size(), this.sectorSize)));
      this.header.dirStart = dirRecord.offset;
      this.header.dirSectorCount = dirRecord.length;
      int usedSectors = this.totalSectors();
      // Sectors that need FAT entries are those used so far plus those the FAT itself takes. With
      // 300 used sectors of 512 bytes this gives 300 + 3 = 303, and fatSectors = ceil(1212 / 512)
      // = 3.
      int fatChainSectors = usedSectors + SectorMath.ceilDiv(usedSectors * 4, this.sectorSize);
      int fatSectors = SectorMath.ceilDiv(fatChainSectors * 4, this.sectorSize);
      // the header holds up to 109 FAT sector indices, the rest go to DIF sectors
      int difSectors;
      // At 127 indices per DIF sector, 300 FAT sectors leave 191 after the header, which needs 2
      // DIF sectors (127 + 64).
      if (109 < fatSectors) {
         int remaining = fatSectors - 109;
         difSectors = 1;

         while (this.difPerSector < remaining) {
            remaining -= this.difPerSector;
            ++difSectors;
         }
      } else {
         difSectors = 0;
      }

      ByteIntIntRecord fatRecord = new ByteIntIntRecord((byte)4, this.nextSector, SectorMath.ceilDiv((fatChainSectors + difSectors) * 4, this.sectorSize));
      this.chains.add(fatRecord);
      this.nextSector += fatRecord.length;
      int totalSectors = this.totalSectors();
      // The DIF record is not in chains yet, so its sectors are counted here. The padding fills
      // the FAT's last sector with free entries.
      int fatPaddingSectors = SectorMath.paddingFor((totalSectors + difSectors) * 4, this.sectorSize);
      this.blocks.add(new FatChainBlock((byte)1, this.chains, fatPaddingSectors));
      this.header.fatCount = fatRecord.length;
      int[] difArray = this.header.difArray;
      // The header's indices are consecutive: a FAT at sector 310 with 3 sectors gives 310, 311
      // and 312.
      int headerFatCount = Math.min(this.header.fatCount, 109);
      int fatStart = fatRecord.offset;

      for(int k = 0; k < headerFatCount; ++k) {
         difArray[k] = fatStart + k;
      }

      if (difSectors > 0) {
         ByteIntIntRecord difRecord = new ByteIntIntRecord((byte)5, this.nextSector, difSectors);
         // The FAT block shares this list, so it also writes the entries for the DIF sectors.
         this.chains.add(difRecord);
         int firstFat = fatRecord.offset;
         int remaining = fatRecord.length - 109;
         int difStart = difRecord.offset;
         ArrayList<DifRun> runs = new ArrayList<>();
         int start = firstFat + 109;

         for(int k = 0; k < difSectors; ++k) {
            int count = this.difPerSector;
            int next;
            int pad;
            // A DIF sector that can't hold all remaining indices links to the next one, and the
            // last one ends with -2 and pads its spare slots. For 191 remaining, the runs are 127
            // linked, then 64 with 63 pad slots.
            if (count < remaining) {
               next = difStart + 1 + k;
               pad = 0;
            } else {
               next = -2;
               pad = count - remaining;
               count = remaining;
            }

            DifRun run = new DifRun(start, count, pad, next);
            runs.add(run);
            start += this.difPerSector;
            remaining -= this.difPerSector;
         }

         this.blocks.add(new DifChainBlock(runs));
         this.header.difStart = difRecord.offset;
         this.header.difCount = difRecord.length;
      }

   }

   public CompoundLayout(StructuredStorageHeader header) {
      this.header = header;
      this.nextSector = 0;
      this.sectorSize = 1 << header.sectorShift;
      this.miniSectorSize = 1 << header.miniSectorShift;
      this.miniCutoff = header.miniCutoff;
      // Each DIF sector keeps one int slot for the next-sector link, so a 512-byte sector holds
      // 127 indices.
      this.difPerSector = this.sectorSize / 4 - 1;
   }
}
