/*
 * Rewrites directory links before a storage tree is written. assignIndices numbers every entry in
 * pre-order by its position in a shared list. buildTree then sorts one storage's children and sets
 * the parent's child link and the children's sibling links to those numbers, so indices should be
 * assigned first.
 */
package com.tf.fastole2;

import java.util.Arrays;
import java.util.List;

public final class DirectoryTreeBuilder
{
    /**
     * Example with five sorted children a to e: pivot is 2, the parent points to c, b points left
     * to a, c points left to b and right to d, d points right to e, and a and e get no links. A
     * storage without children is left unchanged.
     */
    public static void buildTree(OleStorage dirEntry)
    {
        DirectoryEntry entry = dirEntry.getDirEntry();
        
        List<DirectoryEntry> children = entry.children;
        
        if (children.size() > 0)
        {
            DirectoryEntry[] dirEntries = children.toArray(new DirectoryEntry[0]);
            
            Arrays.sort(dirEntries, new DirectoryComparator());
        
            int len = dirEntries.length;
            int pivot = len / 2;
            
            // fill parent's child index
            entry.child = dirEntries[pivot].index;
            
            // the leftmost one
            DirectoryEntry left = dirEntries[0];
            
            left.leftSibling = -1;
            left.rightSibling = -1;

            // fill left children
            for (int i = 1; i < pivot; ++i)
            {
                dirEntries[i].leftSibling = dirEntries[i - 1].index;
                dirEntries[i].rightSibling = -1;
            }

            if (pivot != 0)
            {
                dirEntries[pivot].leftSibling = dirEntries[pivot - 1].index;
            }

            // With one or two children the pivot is the last element, so only its right link is
            // cleared.
            if (pivot != dirEntries.length - 1)
            {
                // fill right children
                DirectoryEntry prev = dirEntries[pivot];
                DirectoryEntry curr = dirEntries[pivot + 1];
                
                for(int i = pivot + 1; i < dirEntries.length - 1; ++i)
                {
                    prev.rightSibling = curr.index;
                    prev = dirEntries[i];
                    prev.leftSibling = -1;
                    
                    curr = dirEntries[i+1];
                }
                
                curr = dirEntries[dirEntries.length-1];
                
                prev.rightSibling = curr.index;
                
                // the rightmost one
                dirEntries[dirEntries.length - 1].leftSibling = -1;
                dirEntries[dirEntries.length - 1].rightSibling = -1;
            }
            else // pivot == dirEntries.length - 1
            {
                dirEntries[pivot].rightSibling = -1;
            }
    
        }
    }
    
    /**
     * The root gets 0 when the list starts empty. Storages recurse in getEntryNames order, so each
     * entry follows its parent and all of a storage's descendants come before its next sibling.
     */
    public void assignIndices(List<OleEntry> indexedList, OleEntry entry)
    {
        DirectoryEntry dirEntry = entry.getDirEntry();
        
        dirEntry.index = indexedList.size();
        
        indexedList.add(entry);
        
        if (entry instanceof OleStorage)
        {
            OleStorage storage = (OleStorage)entry;
            
            String[] names = storage.getEntryNames();
            
            for (String name : names)
            {
                assignIndices(indexedList, (OleEntry)storage.getEntry(name));
            }
        }
    }
}
