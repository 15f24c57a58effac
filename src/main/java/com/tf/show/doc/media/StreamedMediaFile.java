/*
 * Holds a media stream of a show document and turns it into a real file on demand. getFilePath
 * calls copyToTempFile, which copies a non-file binary into a session temp file. It then replaces
 * the held binary with that file, so later calls reuse the same copy. releaseFile releases
 * whatever file-backed binary is held, whether it was supplied or copied.
 */
package com.tf.show.doc.media;

import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.tf.io.IoUtil;

abstract class StreamedMediaFile {

    /** 문서 */
    private ShowDoc doc;
    
    /** 미디어의 이름  */
    private String name;
    
    /** 스트림 바이너리 */
    private RoBinary binary;
    
    /**
     * Constructor
     * @param doc
     * @param name
     * @param binary
     */
    public StreamedMediaFile(ShowDoc doc, String name, RoBinary binary){
        this.doc = doc;
        this.name = name;
        this.binary = binary;
    }
    
    /**
     * 객체의 이름을 리턴한다.
     */
    public String getName() {
        return name;
    }

    /**
     * 객체의 전체 경로를 리턴한다.
     * @throws IOException
     */
    public String getFilePath() throws IOException {
        String path = null;
        FileRoBinary fileRoBinary = copyToTempFile();
        // A null binary gives a null path rather than an exception.
        if (fileRoBinary != null) {
            path = fileRoBinary.srcFile.getAbsolutePath();
        }

        return path;
    }

    /**
     * 스트림을 임시 파일로 복사하고 그 파일의 FileRoBinary를 얻는다.
     */
    private FileRoBinary copyToTempFile() throws IOException {
        FileRoBinary ret = null;

        if (binary instanceof FileRoBinary) {
            ret = (FileRoBinary) binary;
        } else if (binary != null) {
            System.nanoTime();
            
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            
            try {
                File tempDir = DocumentContext.getSessionOf(doc).createTempFile("appmedia", null);
                
                in = new BufferedInputStream(binary.openStream());
                out = new BufferedOutputStream(new FileOutputStream(tempDir));
                
                IoUtil.copy(in, out);
                
                // Flushing pushes the buffered bytes into the file before it is wrapped; the
                // streams themselves are closed only in the finally block.
                out.flush();
                ret = new FileRoBinary(tempDir);
                binary = ret;
            } catch(IOException ioe){
                throw ioe;
            } catch(Exception e){
                // Non-IO failures are wrapped, so callers only ever see IOException.
                throw new IOException(e);
            } finally {
                IoUtil.closeQuietly(in);
                IoUtil.closeQuietly(out);
            }
        }
        return ret;
    }

    /**
     * release하기 위해 호출된다. 현재 FileRoBinary 인 경우만 release 가 유효하다. <br/>
     */
    public void releaseFile() {
        // Nothing happens for a stream binary that was never copied, since only file-backed
        // binaries can be released.
        if (binary instanceof FileRoBinary) {
            FileRoBinary fileRoBinary = (FileRoBinary) binary;
            fileRoBinary.release();
        }
    }
}
