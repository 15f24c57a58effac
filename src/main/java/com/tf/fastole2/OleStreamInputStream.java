package com.tf.fastole2;

import com.tf.io.SeekableStream;

import java.io.InputStream;

/**
 * InputStream class for Storage which is SeekableStream.
 */
public final class OleStreamInputStream extends InputStream implements SeekableStream {

 // ------------------------------------------------------------------------
 //  Constructors
 // ------------------------------------------------------------------------

 /**
  * Constructs a new OleStreamInputStream for the document.
  *
  * @param doc the document for the OleStreamInputStream
  */
 public OleStreamInputStream(VirtualStream doc) {
  // The position starts at 0 and is kept as an int, so offsets past Integer.MAX_VALUE cannot be
  // reached.
  document = doc;
  position = 0;
 }

 // ------------------------------------------------------------------------
 //  SeekableStream Interface Implementation
 // ------------------------------------------------------------------------

 /**
  * Position the document cursor pointer for the next read.
  * seek WILL NOT fail if a seek is recieved outside the document.  reads will still fail....
  * @param pos the cursor position (zero based; as if this was a RandomAccessFile)
  */
 public void seek(long pos)
 {
     // The long is narrowed to int with no range check, so a value above Integer.MAX_VALUE wraps
     // and a negative or past-the-end position is stored as given.
     position = (int) pos;
 }

 /**
  * Returns the current cursor position
  * @return the current cursor position
  */
 public long getPosition()
 {
     return position;
 }

 /**
  * Returns the size of this stream
  * @return the current size of this stream
  */
 public int getSize()
 {
     return document.size;
 }

 // ------------------------------------------------------------------------
 //  InputStream Overrides
 // ------------------------------------------------------------------------


 /**
  * Returns the number of bytes thought to be available for reading.
  *
  * @return the number of bytes thought to be available for reading
  */
 public int available()
 {
     // This is negative once seek or skip has moved the position past the end, and 0 at the end.
     return document.size - position;
 }


 /**
  * Closes this input stream and releases any system resouces
  * associated with this stream.
  */
 public void close()
 {
     // allow memory to be recovered
     VirtualStream.clearCaches();
 }


 /**
  * Ensure that mark is supported
  *
  * @return true
  */
 public boolean markSupported()
 {
   return true;
 }

 /**
  * Read only allows for one mark.  Here we store the mark position
  * 
  * @param readlimit ignored.
  */
 public void mark( final int readlimit )
 {
         // save current position as mark
         markPosition = position;
 }

 /**
  * reset back to the mark
  */
 public void reset()
 {
     synchronized ( this )
     {
             // set the position to the stored mark position.
             if ( markPosition >= 0 )
             {
                     // Reset goes through seek and leaves the mark in place. Before any mark,
                     // markPosition is -1 and nothing happens.
                     seek( markPosition  );
             }
     }
 }

 /**
  * <p>
  * Skips <var>n</var> number of bytes in the stream.
  * </p>
  */
 public long skip(final long n)
 {
     // seek does no validation on argument pos
     seek(position + n );
     // n is returned unchanged, even when it is negative or moves past the end. The position is
     // not clamped.
     return n;
 }


 public int read() {
   // Only single-byte reads increment this counter. The array read below does not.
   VirtualStream.byteReadCount++;
   // single byte reads go through the document's shared one-byte buffer
   final byte[] s = document.buffer;
   // The byte is cleared first, so a call that does not return -1 but leaves the byte unfilled
   // yields 0, not a byte from an earlier read.
   s[0] = 0;
   final int rd = document.readBytesInternal( position, s, 0, 1);
   if( rd == -1 ) return -1;
   position++;
   // The mask maps byte 0xFF to 255 rather than -1, which would read as end of stream.
   return s[0] & 0xff;

 }

 /**
  * <p>Reads a chunk of <var>len</var> bytes from the stream
  * and puts them into <var>buf</var> at position <var>ofs</var>.
  *
  * @param buf byte array into which data from this stream is put.
  * @param ofs offset in the buffer the first byte read is put.
  * @param len number of bytes to be read.
  * @return number of bytes read or <code>-1</code> if the
  *         end of the stream is reached.
  */
 public int read(final byte[] buf,final int ofs,final int len)
 {

   final int rd = document.readBytes(position, buf, ofs, len);
   if(rd == -1) return -1;
   // The position advances by the count actually read, which may be less than len.
   position += rd;
   return rd;

 }

 // ------------------------------------------------------------------------
 //  Private Memebers
 // ------------------------------------------------------------------------

 /** the current cursor position */
 private int position;

 /** The document to read from */
 private VirtualStream document;

 /** mark position */
 private long markPosition = -1;
}
