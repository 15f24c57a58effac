/*
 * Guesses a document's format from its leading bytes or its file name, maps numeric application
 * types to document and backup extensions, classifies paths as local, and deletes a recovery
 * backup file. The methods share no mutable state. The only shared data are the constant byte
 * arrays for the compound signature, the XML declaration and the anchor element. isCompoundFile
 * peeks through mark and reset, so the caller's stream is left where it was. isHtml and isXml read
 * from the start of a RoBinary and need no call order.
 */
package com.tf.common.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;
import com.rensanor.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class provides methods for detecting document formats and
 * handling backup files.
 * 
 */
public final class DocumentUtil {
    
    /***************************************************************
     * [1. COMPOUND SECTION]
     **************************************************************/
    
    /**
     * Compound file signature
     */
    private static final byte[] compoundFileSignature = 
        new byte[] {
            (byte)0xD0, (byte)0xCF, (byte)0x11, (byte)0xE0, 
            (byte)0xA1, (byte)0xB1, (byte)0x1A, (byte)0xE1
    };
    
    /**
     * Returns true only when the first eight bytes equal the signature array. The stream is marked
     * and reset around the read, which is why a stream without mark support is refused instead of
     * being consumed.
     */
    public static boolean isCompoundFile(InputStream is) throws IOException {
        
        if (is == null) {
            throw new IllegalArgumentException("No Compound stream to read...");
        }
        if (!is.markSupported()) {
            throw new IllegalArgumentException("InputStream must markSupported...");
        }
        
        byte[] b;
        int len;
        
        // buff -> read header
        is.mark(8/*buff length*/);
        b = new byte[8];
        // A single read may return fewer than eight bytes, or -1 on an empty stream. Either result
        // fails the length check below and gives false.
        len = is.read(b);
        is.reset();
        
        if (len < compoundFileSignature.length) {
            return false;
        }
        
        // The length check above guarantees all eight bytes were filled before this comparison.
        return Arrays.equals(compoundFileSignature, b);
    }
    
    /***************************************************************
     * [2. HTML SECTION]
     **************************************************************/

    /**
     * It checks whether RoBinary is HTML or not.
     * @param binary the binary to check
     * @return <code>true</code> if a known HTML tag is found in the first 4096 bytes
     */
    public final static boolean isHtml(RoBinary binary) {
        // Copies at most the first 4096 bytes, so importLength ends as min(4096, binary.length()).
        // An empty binary gives an empty string and false.
        byte b[] = new byte[4096];
        int length = binary.length();
        int importLength = 0;
        
        for(int i=0; i < b.length && length  > i; ++i) {
            ++importLength;
            b[i] = binary.byteAt(i);
        }
        
        // Decoding uses the platform default charset.
        String html = new String(b, 0, importLength);
        int htmlLength = html.length();
        
        StringBuilder sb = new StringBuilder();
        
        boolean isTagStart = false;
        
        // Collects the text between '<' and '>' and returns true at the first tag whose name, cut
        // at the first space and lowercased, is html, body, head, table, p, div or span. For
        // example "<BODY class=x>" gives "body" and matches, while "<p/>" gives "p/" and does not.
        // Closing tags such as "</div>" keep their slash and never match.
        for (int i = 0; i < htmlLength ; i++) {
            final char ch = html.charAt(i);
            switch (ch) { 
                  case '<':
                      // A new '<' discards any partial tag, so in "<a <div>" only "div" is tested.
                      sb.delete(0, sb.length());
                      isTagStart = true;
                      break;
                      
                  case '>':
                      if (isTagStart) {
                          isTagStart = false;
                          String tag = sb.toString().toLowerCase();
                          int pos = tag.indexOf(' ');
                          if (pos >= 0) {
                              tag = tag.substring(0,pos);
                          }
                          if (tag.equalsIgnoreCase("html")
                              || tag.equalsIgnoreCase("body")
                              || tag.equalsIgnoreCase("head")
                              || tag.equalsIgnoreCase("table")
                              || tag.equalsIgnoreCase("p")
                              || tag.equalsIgnoreCase("div")
                              || tag.equalsIgnoreCase("span")) {
                              return true;
                          }
                      }
                      // A '>' with no open tag just clears the buffer, so stray text is not joined
                      // into the next tag.
                      sb.delete(0, sb.length());
                      break;
                      
                  default:
                      // Characters outside tags are collected too, but the next '<' clears them
                      // before a tag name starts.
                      sb.append(ch);
               }
        }
        
        return false;
    }

    /***************************************************************
     * [3. XML SECTION]
     **************************************************************/
    
    /**
     * byte array of XML declaration
     */
    private static final byte[] xmlDeclaration = {'<','?','x','m','l',' ','v','e','r','s',
                                                  'i','o','n','=','"','1','.','0','"'};
    
    /**
     * element appended to the first line so that it forms a complete document
     */
    private static final byte[] anchorTag = {'<','a','>','<','/','a','>'};
    
    /**
     * This method opens InputStream and returns whether XML document or not.
     * Just Check file name extension and whether the first line parses as XML.
     * @param binary the binary to check
     * @param name the file name
     * @return <code>true</code> if the binary is an XML document
     */
    public static boolean isXml(RoBinary binary, String name) {
        
        // A name ending in .xml, in any case, is accepted without reading the content. The name is
        // lowercased before the try, so it must not be null.
        if (name.toLowerCase().endsWith(".xml")) {
            return true;
        }
        
        try {
            byte[] bXMLCheck = new byte[4096];
            
            // Only one read of up to 4096 bytes is made. A first line that is not ended within
            // what that read returns makes the check fail.
            InputStream is = binary.openStream();
            int readLen;
            try {
                readLen = is.read(bXMLCheck);
            } finally {
                is.close();
            }
            
            // Fewer bytes than the nineteen-byte declaration array, including -1 for an empty
            // stream, rule out XML. Only the array's length is used; its bytes are never compared.
            if (readLen < xmlDeclaration.length) {
                return false;
            }
            
            int endIndex = -1;
            for (int i = 0; i < readLen; i++) {
                if (bXMLCheck[i] == '\r' || bXMLCheck[i] == '\n') {
                    endIndex = i;
                    break;
                }
            }
            
            // No line break in the bytes read, or a break at position 0, gives false. The first
            // line must therefore be non-empty and terminated.
            if (endIndex <= 0) {
                return false;
            }
            
            // The first line is joined with the anchor element so that a lone declaration forms a
            // complete document. For example, <?xml version="1.0"?> followed by a newline has
            // endIndex 21 and becomes that declaration plus <a></a>, 28 bytes that parse. A first
            // line holding an unclosed element such as <doc> leaves the result unbalanced and
            // fails.
            byte[] testxml = new byte[endIndex + anchorTag.length];
            
            System.arraycopy(bXMLCheck, 0, testxml, 0, endIndex);
            System.arraycopy(anchorTag, 0, testxml, endIndex, anchorTag.length);
            
            is = new ByteArrayInputStream(testxml);
            
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            
            parser.parse(is, new DefaultHandler() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // external entities and DTDs are never loaded
                    return new InputSource(new StringReader(""));
                }
            });
            // Any parse error surfaces as a SAXException and is caught below. Reaching this line
            // means the first line was well-formed.
            return true;
            
        } catch (IOException e) {
            // IO, parse and parser-setup failures all mean "not XML" rather than an error for the
            // caller.
            return false;
        } catch (SAXException e) {
            return false;
        } catch (ParserConfigurationException e) {
            return false;
        }
        
    }

    /**
     * Deletes the backup file of the given document context.
     * @param documentContext the document context
     */
    public static void deleteBackupFile(DocumentContext documentContext) {
        // Does nothing unless the context is non-null, marked as recovery, has a path, and that
        // file exists. The file deleted is the context's own file path.
        if (documentContext == null) {
            return;
        }
        
        if (!documentContext.isRecovery()) {
            return;
        }
        
        String path = documentContext.getFilePath();
        if (path == null) {
            return;
        }
        
        XFile bakFile = new XFile(path);
        if (!bakFile.exists()) {
            return;
        }
        
        try {            
            // ResourceIo에서 해당 ResourceObject의 자원을 제거한다.
            ResourceIoUtil.release(null, path);
            
            // The result of the deletion is only logged; the caller learns neither outcome.
            if (bakFile.delete()) {
                TFLog.debug(Category.COMMON, "delete backup file : " + bakFile.getAbsolutePath());
            } else {
                TFLog.debug(Category.COMMON, "fail to delete backup file : " + bakFile.getAbsolutePath());
            }
        } catch (Exception e1) {
            // Any exception from the release or the delete is printed and swallowed.
            e1.printStackTrace();
        }
    }    
    
    /***************************************************************
     * [6. 확장자]
     **************************************************************/
    
    public static String getDocumentExtension(int appType) {
        // Maps 1, 2 and 3 to .cbf, .wbf and .sbf. Any other value yields null, which callers must
        // handle.
        String ext = null;
        
        switch (appType) {
        case 2:
            ext = ".wbf";
            break;
        case 1:
            ext = ".cbf";
            break;
        case 3:
            ext = ".sbf";
            break;
        }
        
        return ext;
    }
    
    public static String getBackupExtension(int appType) {
        // Uses the same numbering as getDocumentExtension, giving .cbk, .wbk and .sbk, or null for
        // any other value.
        String bak = null;
        
        switch (appType) {
        case 2:
            bak = ".wbk";
            break;
        case 1:
            bak = ".cbk";
            break;
        case 3:
            bak = ".sbk";
            break;
        }
        
        return bak;
    }
    
    /**
     * Return whether local path or not.
     * @param path the path to check
     * @return <code>true</code> if the path has no scheme, a drive letter or a file scheme
     */
    public static boolean isLocalPath(String path) {
        // Text before the first colon is treated as a scheme. An empty scheme, a single character
        // such as the drive letter in "C:\doc.wbf", or one starting with "file" counts as local,
        // while "http" does not. With no colon, substring(0, -1) throws and the catch returns
        // true, so "docs/a.xml" is local. A null path also ends in the catch and is reported
        // local.
        int colonPosition = -1;
        
        try {
             colonPosition = path.indexOf(':'); 
             
            String scheme = path.substring(0, colonPosition);
            
            return (scheme.equals("") || 
            		scheme.length() == 1 || 
            		scheme.startsWith("file"));
        } catch (Exception e) {}
        
        return true;
    }
}
