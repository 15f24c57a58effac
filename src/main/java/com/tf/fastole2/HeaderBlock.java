package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

final class HeaderBlock implements Block
{
    private StructuredStorageHeader header;
    
    public HeaderBlock(StructuredStorageHeader ssHeader)
    {
        this.header = ssHeader;
    }
    
    /**
     * find the last FAT block index
     */
    private int findLastFatSector()
    {
        int retval = -1;
        
        for (int sector : header.difArray)
        {
            if (sector == -1)
            {
                break;
            }
            
            retval = sector;
        }
        
        return retval;
    }
    
    
    @Override
    public void printInfo()
    {
        PrintStream out = System.out;
        out.println("[HeaderBlock] StructuredStorageHeader");
        out.println("\tFAT Chain count: " + header.fatCount);
        out.println("\tFAT index: " + header.difArray[0] + "->" + findLastFatSector());
        out.println("\tDIF Chain count: " + header.difCount);
        out.println("\tDIF index: " + header.difStart);
        out.println("\tMini-FAT index: " + header.miniFatStart);
        out.println("\tMini-FAT Chain count: " + header.miniFatCount);
        out.println("\tDirectory entry chain index: " + header.dirStart);
    }
    
    @Override
    public void write(OutputStream stream) throws IOException
    {
        try
        {
            int sectorSize = 1 << header.sectorShift;
    
            // Header occupies a whole sector
            byte[] bytes = new byte[sectorSize];
    
            LittleEndianIo.writeLong(bytes,0,0xE11AB1A1E011CFD0L);              //Structured Storage Signature 8 bytes
            
            header.clsid.writeTo(bytes, 8);
            
            LittleEndianIo.writeUnsignedShort(bytes,0x18,header.minorVersion);
            LittleEndianIo.writeUnsignedShort(bytes,0x1a,header.majorVersion);
            LittleEndianIo.writeUnsignedShort(bytes,0x1c,header.byteOrder);
            LittleEndianIo.writeUnsignedShort(bytes,0x1e,header.sectorShift);
            LittleEndianIo.writeUnsignedShort(bytes,0x20,header.miniSectorShift);
            LittleEndianIo.writeUnsignedShort(bytes,0x22,0);                    //Reserved 2 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x24,0);             //Reserved 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x28,header.majorVersion == 4 ? header.dirSectorCount : 0);    //Directory Sector Chain Length 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x2c,header.fatCount);             //FAT Sector Chain Length 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x30,header.dirStart);             //Directory Sector Chain location 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x34,0);             //Transaction Signature 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x38,header.miniCutoff);                // Mini FAT threshold: Maximum Length of a Stream allocated in the Mini FAT 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x3c,header.miniFatStart);             //Mini FAT Sector Chain Location 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x40,header.miniFatCount);             //Mini FAT Sector Chain Length 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x44,header.difStart);                    // DIF Sector Chain Location 4 bytes
            LittleEndianIo.writeUnsignedInt(bytes,0x48,header.difCount);             // DIF Sector Chain Length 4 bytes
    
            int count = 0x4c;
    
            for (int i = 0; i < 109; ++i)                   //DIF Sector Chain Location 109*4 bytes
            {
                int sectorIndex = header.difArray[i];
                LittleEndianIo.writeUnsignedInt(bytes,count,sectorIndex);
                    
                count += 4;
            }
    
            stream.write(bytes,0,sectorSize);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
}
