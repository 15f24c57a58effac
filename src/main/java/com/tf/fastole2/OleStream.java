/*
 * Binds a directory entry to the RoBinary holding its bytes. createInputStream opens a new stream
 * on that binary, and close releases it.
 */
package com.tf.fastole2;

import com.rensanor.io.RoBinary;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;

import java.io.InputStream;

public final class OleStream extends OleEntry implements StreamEntry {
 private RoBinary binary = null;

 public OleStream(DirectoryEntry ent, StorageEntry p, RoBinary b) {
   super(ent, p);
   binary = b;
 }


 public final InputStream createInputStream() {

     if(binary != null)
     {
             try {
                     // Any Throwable while opening is printed and null is returned, the same
                     // result as having no binary.
                     return binary.openStream();
             }
             catch(Throwable e) { e.printStackTrace(); }
     }
   return null;
 }

 public final RoBinary getBinary()
 {
     return binary;
 }
 
 public final int getSize() {
   return directoryEntry.size;
 }
 
 
 public final void close() {
        if(binary != null)
        {
                binary.release();
        }
 }

 public final boolean isStream() {
   return true;
 }
}
