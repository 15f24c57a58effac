/*
 * Holds one 128-byte directory record of a compound file. parse decodes the name, type, color,
 * sibling and child links, class id, start sector and size from fixed offsets. index and children
 * are filled in later by the code that numbers and links entries.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;

public final class DirectoryEntry
{
    public java.lang.String        name;
    public byte                    type;
    byte                    color;
    /**
     * leftSibling, rightSibling and child hold the directory positions of other entries, with -1
     * meaning none; collectChildren follows them and DirectoryTreeBuilder rewrites them.
     */
    public int                     leftSibling;
    public int                     rightSibling;
    public int                     child;

    public com.tf.org.apache.poi.hpsf.ClassID       clsid;

    public int                     startSector;
    public int                     size;
    
    /**
     * Position of the entry in the flat list built by DirectoryTreeBuilder.assignIndices;
     * buildTree copies these values into sibling and child links.
     */
    public int  index;
    /** a manual maintain child directory entries. */
    List<DirectoryEntry> children = new ArrayList<DirectoryEntry>();
    
    public void addChild(DirectoryEntry childEntry)
    {
        children.add(childEntry);
    }

    public DirectoryEntry()
    {
    }
    
    public final void parse(byte[] data)
    {
        int len = LittleEndianIo.readShort(data,64);
        // The stored length is in bytes and one character is dropped, so a length of 12 gives 5
        // characters.
        int cnt = len / 2 - 1;
        
        // the name field holds at most 32 UTF-16 characters (64 bytes)
        if (cnt > 32)
        {
            cnt = 32;
        }
        
        // Any length below 4 leaves cnt at 0 or less, so the name becomes empty instead of
        // allocating an empty array.
        if (cnt <= 0)
        {
            this.name = "";
        }
        else
        {
            char[] nameArray = new char[cnt];
            
            int off = 0;
            
            for (int i=0; i<cnt; ++i)
            {
                nameArray[i] = (char) LittleEndianIo.readShort(data,off);
    
                off += 2; //name[i] is double bytes (2 bytes).
            }

            this.name = new String(nameArray, 0, cnt);
        }
        
        // After the 64-byte name area, type and color take one byte each, followed by three 4-byte
        // links, the class id at 80, the start sector at 116 and the size at 120.
        this.type             = data[66];
        this.color            = data[67];
        this.leftSibling      = LittleEndianIo.readInt(data,68);
        this.rightSibling     = LittleEndianIo.readInt(data,72);
        this.child            = LittleEndianIo.readInt(data,76);
        this.clsid            = new com.tf.org.apache.poi.hpsf.ClassID(data, 80);
        this.startSector      = LittleEndianIo.readInt(data,116);
        this.size             = LittleEndianIo.readInt(data,120);
    }
}
