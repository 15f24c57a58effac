/*
 * Describes a slide sound, either built in or external, and can write its bytes into the document
 * session's transient directory. writeToDisk builds filePath from that directory and fileName and
 * refuses any name whose canonical path leaves the directory. It reports every failure only
 * through a printed stack trace. equals compares the name, extension and built-in id loosely, and
 * hashCode is constant to match it.
 */
package com.tf.show.doc.media;

import com.tf.base.DebugLog;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;


/**
 * sound 파일 객체.
 */
public class SoundFile{
    /** 사운드 파일의 이름.  */
    public String fileName = null;
    
    public Integer startId = null;
    /** built-in sound id.  */
    public Integer builtInId = null;
    
    public String filePath = null;
    public RoBinary source = null;
    
    /** 기본값은 .wav 파일이다.  */
    public String extension = ".wav";
    public boolean ready;
    /** set for a sound that is not one of the built-in sounds */
    public boolean external;
    
    /**
     * 
     * 버퍼의 내용으로 세션의 임시 디렉토리에 사운드 파일을 생성한다.
     * @param session 문서 세션
     * @param buf 읽어온 버퍼
     */
    public final void writeToDisk(DocumentSession session, byte[] buf){
        
        String baseDir = session.getTransientPath() + File.separatorChar;
        // filePath is assigned before the containment check, so it keeps the computed path even
        // when the write is refused or fails.
        filePath = baseDir + fileName;
        
        File file = new File(filePath);
        OutputStream fout = null;
        try{
            // For example, a fileName of ../x.wav resolves to the parent of the transient
            // directory and is rejected before any file is opened.
            if (!isWithinDirectory(baseDir, file)) {
                throw new IOException("Sound file name resolves outside the transient directory: " + fileName);
            }
            fout = new FileOutputStream(file);
            fout.write(buf);
            
            if ( DebugLog.isDebugEnabled() )
            {
                DebugLog.log("[Run-Sound]create file: " + file.getAbsolutePath() );
            }
        } catch(Throwable e){
            e.printStackTrace();
        } finally {
            com.tf.io.IoUtil.closeQuietly((Closeable) fout);
        }
    }
    
    private static boolean isWithinDirectory(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        // The trailing separator stops a sibling directory that shares the prefix from passing:
        // with base /s/tmp, the file /s/tmp2/a.wav would match /s/tmp but does not match /s/tmp/.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof SoundFile)){
            return false;
        }
        
        SoundFile that = (SoundFile) obj;
        
        // A null fileName or extension on either object matches any value on the other. builtInId
        // must be null on both sides or equal.
        if(this.fileName != null && that.fileName != null && !this.fileName.equals(that.fileName)) {
            return false;
        }
        
        if(this.extension != null && that.extension != null && !this.extension.equals(that.extension)) {
            return false;
        }
        
        if(this.builtInId == null && that.builtInId != null){
            return false;
        }
        
        if(this.builtInId !=null && that.builtInId == null){
            return false;
        }
        
        if(this.builtInId != null && that.builtInId != null &&
                !this.builtInId.equals(that.builtInId)){
            return false;
        }
        
        // startId, filePath, source, ready and external play no part in equality.
        return true;
    }
    
    @Override
    public int hashCode() {
        return SoundFile.class.hashCode();
    }
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Starts from Object's class-name-and-hash text, then appends fileName, startId and
        // builtInId.
        buf.append(super.toString());
        buf.append(fileName);
        buf.append(" / ");
        buf.append(startId);
        buf.append(" / Built-in id : ");
        buf.append(builtInId);
        return buf.toString();
    }
}
