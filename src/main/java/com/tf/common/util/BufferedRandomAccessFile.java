package com.tf.common.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * RandomAccess에서의 데이터 액세스를 향상
 */
public final class BufferedRandomAccessFile extends RandomAccessFile {
    
    private boolean 
        closed = false,  // 클로즈 여부
                         // 버퍼 내용이 RandomAccess와 Sync하지 여부를 나타냄.
        dirty = false;

    /**
     * bufferEnd is the end of valid data in the window. bufferLimit is bufferStart plus the 64K
     * capacity, and filePointer is the logical position.
     */
    private long 
        bufferEnd = 0,
        filePointer = 0,
        bufferStart = 0,
        bufferLimit;

    private byte[] buffer;
    
    /**
     * 파일 끝이였는지 여부를 나타낸다.
     */
    private boolean endOfFile;
    
    /**
     * 버퍼를 읽은 위치는 disk 위치를 나타냄.
     */
    private long diskPosition = 0;

    @Override
    public final int read() throws IOException {
        if (filePointer >= bufferEnd) {
            // at EOF?
            if (endOfFile)
                return -1;
            seek(filePointer); // needed, for the "remaining" length are calculated here
            // start reading (if the EOF is reached already, we doesn't need it)
            if (filePointer == bufferEnd)
                return -1;
        }
        // Values are masked to 0..255 so a byte can never be mistaken for the -1 end marker.
        return buffer[(int) (filePointer++ - bufferStart)] & 0xFF;
    }
    
    @Override
    public final void write(int b) throws IOException {
        // is EOF reached and there is available space?
        if (filePointer >= bufferEnd) {
            // The file ends inside this window and capacity remains, so the byte is appended by
            // extending the valid data without touching the disk.
            if (endOfFile && bufferEnd < bufferLimit) {
                ++bufferEnd;
            } else {
                seek(filePointer);
                // seek() changes filePointer, bufferEnd... and reaches EOF
                if (filePointer == bufferEnd)
                    ++bufferEnd;
            }
        }
        buffer[(int) (filePointer - bufferStart)] = (byte) b;
        ++filePointer;
        dirty = true;
    }
    
    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }
    
    @Override
    public final int read(byte[] b, int offset, int len) throws IOException {
        // Returns at most what remains in the current window, which may be fewer than len. Callers
        // needing len bytes must loop.
        if (filePointer >= bufferEnd) {
            // at EOF?
            if (endOfFile)
                return -1;
            seek(filePointer); // needed, for the "remaining" length are calculated here
            // start reading (if the EOF is reached already, we doesn't need it)
            if (filePointer == bufferEnd)
                return -1;
        }
        len = Math.min(len, (int) (bufferEnd - filePointer));
        System.arraycopy(this.buffer, (int) (filePointer - bufferStart), b, offset, len);
        filePointer += len;
        return len;
    }
    
    @Override
    public final void write(byte[] b, int offset, int len) throws IOException {
        // Copies one window at a time. When a window fills, seek() flushes it and loads the next
        // one.
        while (len > 0) {
            // is EOF reached and there is available space?
            if (filePointer >= bufferEnd) {
                if (endOfFile && bufferEnd < bufferLimit) {
                    // reset the remaining size of the file to the length
                    bufferEnd = Math.min(bufferLimit, filePointer + len);
                } else {
                    seek(filePointer);
                    // seek() changes filePointer, bufferEnd... and reaches EOF
                    if (filePointer == bufferEnd)
                        // let the file grow 
                        bufferEnd = Math.min(bufferLimit, filePointer + len);
                }
            }
            int arraycopylen = Math.min(len, (int) (bufferEnd - filePointer));
            System.arraycopy(b, offset, this.buffer, (int) (filePointer - bufferStart), arraycopylen);
            filePointer += arraycopylen;
            len -= arraycopylen;
            offset += arraycopylen;
            dirty = true;
        }
    }
     
    /**
     * BufferedRandomAccessFile을 생성한다.
     *
     * @param name 참조될 파일 이름
     * @param mode 파일 액세스 Mode로 RandomAccessFile 규정에 의거한다.
     * @throws FileNotFoundException 파일을 찾을 수 없는 경우 발생
     */
    public BufferedRandomAccessFile(String name, String mode, int size) throws FileNotFoundException {
        super(name, mode);
        // The window is always 64K, and seek()'s alignment mask assumes exactly that size.
        this.buffer = new byte[64 * 1024]; 
        this.bufferLimit = buffer.length;
    }

    /*
     * 버퍼에 있는 내용을 디스크와 동기화 시키는 메소드이다.
     */
    private void flushBuffer() throws IOException {
        // Writes bufferStart..filePointer only. Bytes buffered past filePointer are not written
        // here, which is why seek() flushes before moving backwards.
        if (dirty) {
            // file position is requested => have to sync
            if (diskPosition != bufferStart)
                super.seek(bufferStart);
            int len = (int) (filePointer - bufferStart);
            super.write(buffer, 0, len);
            diskPosition = filePointer;
            dirty = false;
        }
    }
    
    /**
     * 파일 액세스를 중지한다.
     *
     * @see RandomAccessFile#close()
     */
    @Override
    public final void close() throws IOException {
        // Pending bytes must reach the disk before the underlying file closes.
        flushBuffer();
        closed = true;
        super.close();
    }
    
    /**
     * 파일 포인터를 반환한다.
     *
     * @see RandomAccessFile#getFilePointer()
     */
    @Override
    public final long getFilePointer() {
        return filePointer;
    }    
    
    /**
     * 파일의 길이를 반환한다.
     *
     * @see RandomAccessFile#length()
     */
    @Override
    public final long length() throws IOException {
        // 나중에 Read/Write 해서 현재파일 길이보다 클수도 있다.
        return Math.max(filePointer, super.length());
    }

    /**
     * 파일의 현재 위치를 지정한다.
     *
     * @see RandomAccessFile#seek(long)
     */
    @Override
    public final void seek(long pos) throws IOException {
        // out of buffer?
        if (pos >= bufferEnd || pos < bufferStart) {
            flushBuffer(); // check, if data must be flushed
            
            // new Buffer...
            bufferStart = pos & 0xFFFFFFFFFFFF0000L; // 64K (align)
            // Example: pos 70000 gives bufferStart 65536, and the window covers 65536..131071.
            bufferLimit = bufferStart + buffer.length;
            // read data, if necessary
            if (diskPosition != bufferStart) {
                super.seek(bufferStart);
                diskPosition = bufferStart;
            }
            int n, readcnt = 0, pReadcnt = 0;
            int toReadCnt = this.buffer.length;
           
            // A single read may return fewer bytes than asked, so the loop runs until the window
            // is full or the file ends.
            while (toReadCnt > 0 && (n = super.read(this.buffer, readcnt, toReadCnt)) >= 0) {
                readcnt += n;
                toReadCnt -= n;
            }
            
            pReadcnt = readcnt;
            
            int bufferSize = buffer.length;
            if (pReadcnt >= 0 && pReadcnt < bufferSize) {
                endOfFile = true;
                // Bytes past the end of file hold 0xFF, but bufferEnd keeps reads from returning
                // them.
                Arrays.fill(this.buffer, pReadcnt, bufferSize, (byte)-1); // fill EOF data for invalid area
            } else {
                endOfFile = false;
            }
            diskPosition += pReadcnt;
            bufferEnd = bufferStart + pReadcnt;
            
        } else if (pos < filePointer) {
            // Moving backwards inside the window flushes first. Otherwise flushBuffer would later
            // write only up to the new, smaller filePointer.
            flushBuffer();
        }
        filePointer = pos;
    }
    
}
