package com.tf.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Seeking is built on a forward-only FileInputStream by skipping ahead, or by reopening the file
 * for a backward move.
 */
public final class FileSeekableStream extends InputStream implements SeekableStream {

    /** Opens the seekable stream. */
    private static InputStream openStream(File f) throws FileNotFoundException {
        return new FileInputStream(f);
    }

    /**
     * Open a seekable stream on a file
     * @param f the file to read
     */
    public FileSeekableStream(File f) {
            file = f;
            try {
                // FileNotFoundException is rethrown unchecked, so the constructor declares no
                // throws.
                stream = openStream(file);
            } catch (FileNotFoundException ex) {
                throw new RuntimeException(ex);
            }
    }

    // ------------------------------------------------------------------------
    //  SeekableStream Interface Implementation
    // ------------------------------------------------------------------------

    /**
     * Position the document cursor pointer for the next read.
     * @param pos the cursor position (zero based; as if this was a RandomAccessFile)
     */
    public void seek(long pos) throws IOException {
            // A backward seek closes the stream, reopens the file and skips from the start, so its
            // cost grows with pos.
            if (pos < position) {
                    // before seek point
                            stream.close();
                    stream = openStream(file);
                    // InputStream.skip may move fewer bytes than asked, yet the position is still
                    // set to pos.
                    stream.skip(pos);
            } else {
                    // skip the diff
                    stream.skip((int) (pos - position));
            }
            // The position records the requested offset, not the number of bytes actually skipped.
            position = pos;
    }

    /**
     * Returns the current cursor position
     * @return the current cursor position
     */
    public long getPosition() {
            return position;
    }

    // ------------------------------------------------------------------------
    //  InputStream Overrides
    // ------------------------------------------------------------------------

    /**
     * Returns the number of bytes thought to be available for reading.
     *
     * @return the number of bytes thought to be available for reading
     */
    public int available() {
            // The length is read from the file on every call. The result is negative once the
            // position is past the end.
            return (int) (getSize() - position);
    }

        public int getSize()
        {
                 // The length is narrowed to int. File.length gives 0 for a missing file.
                 return (int) file.length();
        }

    /**
     * Closes this input stream and releases any system resouces
     * associated with this stream.
     *
     * @throws IOException if anI/O error occurs
     */
    public void close() throws IOException
    {
            if(stream != null) stream.close();
    }

    /**
     * Ensure that mark is supported
     *
     * @return true
     */
    public boolean markSupported() {
      return true;
    }

    /**
     * Read only allows for one mark.  Here we store the mark position
     * 
     * @param readlimit ignored.
     */
    public void mark(int readlimit) {
        // save current position as mark
        markPosition = position;
    }

    /**
     * reset back to the mark
     */
    public void reset() throws IOException
    {
        synchronized (this) {
            // set the position to the stored mark position.
            if (markPosition >= 0) {
                // Resetting to an earlier mark reopens the file through seek. Before any mark,
                // nothing happens.
                seek(markPosition);
            }
        }
    }

        public int read() throws IOException
        {
                int b = stream.read();
                // End of stream (-1) does not advance the position.
                if(b >= 0) position ++;
                return b;
        }

        public int read(byte[] buf,int ofs,int len) throws IOException
        {
                int r = stream.read(buf,ofs,len);
                if(r >= 0) position += r;
                return r;
        }



   // ------------------------------------------------------------------------
    //  Private Memebers
    // ------------------------------------------------------------------------

    /** the underlying file stream */
    private InputStream stream = null;

    /** the current cursor position */
    private long position = 0l;;

    /** The location of the mark */
    private long markPosition = -1l;
    
    private File file;

}
