/*
 * Represents a storage node of an OLE compound file as an ordered list of child entries, filled
 * through addEntry. getEntry finds a child by comparing URL-encoded names, and getPropertySet uses
 * it to read a named stream into a PoiPropertySet. closeAll walks the tree depth first, closing
 * every stream, then empties each child list.
 */
package com.tf.fastole2;

import com.tf.ole2.PoiPropertySet;
import com.rensanor.ole.Entry;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;

import java.io.Closeable;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

import com.tf.io.IoUtil;

public class OleStorage extends OleEntry implements StorageEntry {
 /** vector of child objects */
 protected Vector<Entry> children = new Vector<Entry>();

 public OleStorage(final DirectoryEntry ente,final StorageEntry p) {
   super(ente, p);
 }

 public final void addEntry(final Entry ent) {
     children.add(ent);
 }

 /**
  * Encodes with UTF-8; the checked encoding exception is rethrown unchecked so callers need no
  * handler.
  */
 private static String urlEncode(String s)
 {
     try {
         return java.net.URLEncoder.encode(s, "utf8");
     } catch (UnsupportedEncodingException e) {
           throw new RuntimeException(e);
      }
 }

 /**
  * Linear scan that returns the first child whose encoded name equals the encoded argument, or
  * null when none matches.
  */
 public Entry getEntry(final String name) {
   Entry ent = null;
   final String urlEncodedName = urlEncode(name);
   for(Iterator <Entry> I = children.iterator(); I.hasNext(); ) {
     ent = I.next();
     if(urlEncode(ent.getName()).equals(urlEncodedName)) {
                     return ent;
                 }
   }
   return null;
 }


 public byte[] getCLSID()
 {
         return directoryEntry.clsid.getBytes();
 }

 public boolean isStream() {
   return false;
 }
 /**
  * Children must be OleStorage or OleStream; any other Entry type fails the cast below with
  * ClassCastException.
  */
 public final void closeAll()
 {
         for(Iterator <Entry> I = children.iterator(); I.hasNext(); )
         {

                 Entry ent = I.next();
                 if(ent instanceof OleStorage)
                         ((OleStorage)ent).closeAll();
                 else
                         ((OleStream)ent).close();
         }

         // release these for gc.
         children.clear();
 }
 public String[] getEntryNames() {
     final String n[] = new String[children.size()];
     for(int i = 0; i < children.size();i++) {
          n[i] = new String(children.get(i).getName());
     }
     return n;
 }

    public PropertySet getPropertySet(final IOleFileSystem filesystem, final String name)
    {
        // Returns null for an unknown name; a storage with that name fails this cast. Any read
        // failure is printed and null is returned.
        StreamEntry propEnt = (StreamEntry) getEntry(name);
        if( propEnt == null)
            return null;
        PropertySet pset = null;
        InputStream is = null;
        try {
            is = propEnt.createInputStream();
            pset = new PoiPropertySet(is);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            IoUtil.closeQuietly((Closeable) is);
        }
        return pset;
    }
}
