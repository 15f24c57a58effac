/*
 * Finds the format of a session's binary by testing its leading bytes in a fixed order: RTF, OLE
 * compound file, ZIP, XML, HTML and PDF. The OLE, ZIP and XML cases then look inside to choose a
 * more specific code. detect() locks the session, fetches or creates the detector kept as a
 * session attribute, and runs detectFormat only while detectedFormat is still -1. The OLE file
 * system or zip file opened along the way is kept in result for getResult().
 */
package com.tf.common.util;

import com.tf.base.TFLog;
import com.tf.common.xml.PullParserFactory;
import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.OleFileSystemFactory;
import com.rensanor.ole.StreamEntry;

import java.io.InputStream;

import com.tf.io.IoUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * An object to detect the format of the input source
 */
public final class ContentFormatDetector {
	/**
	 * Each signature is compared against the start of the source through IoUtil.startsWith, and
	 * the first branch whose test passes decides, so the order of the checks in detectFormat
	 * matters.
	 */
	private static final byte[]
        OLE_SIGNATURE = { (byte)0xD0, (byte)0xCF, (byte)0x11, (byte)0xE0, (byte)0xA1, (byte)0xB1, (byte)0x1A, (byte)0xE1 },
		PDF_SIGNATURE = "%PDF".getBytes(),
        RTF_SIGNATURE = "{\\rtf".getBytes(),
        HWP_SIGNATURE = "HWP Document File".getBytes(),
        ZIP_SIGNATURE = { 'P', 'K', 3, 4 },
        XML_SIGNATURE = "<?xml".getBytes();

    // Document formats
    private static final int[] DOCUMENT_FORMATS = { 33, 45, 101, 104, 104, 193, 194, 217, 257, 268, 274, 192 };
      
    /**
     * Assigned only in the OLE and ZIP branches, right after the container opens, so it stays null
     * for every other outcome.
     */
    private Object result;
  	/**
  	 * The result of the detection, -1 until the detection has run
  	 */
    private int detectedFormat = -1;
     
    /**
     * The source to be detect 
     */
    private RoBinary source;

    /**
     * Detects the format of the session's content, reusing an earlier detection result if there is one.
     * @return the detected format code
     */
    public static int detect( DocumentSession session )
    {
    	// Holding the session lock makes the lookup or creation of the detector and the first
    	// detection happen one caller at a time for that session.
    	synchronized( session ) {
    	    ContentFormatDetector detector = getDetector( session );
        	// Only -1 means "not run"; detectFormat never stores -1, so any later call, even one
        	// that got -2, reuses the stored code.
        	if (detector.detectedFormat == -1 )
        	    return detector.detectFormat( session );
	        return detector.detectedFormat;
        }
    }
    
    /**
     * Gets the object opened during the detection (the OLE file system or the zip file)
     * @return the result of the parsing
     */
    public final Object getResult() {
    	// Also fires while detection has not yet stored a code, so callers must go through detect
    	// first.
    	if ( detectedFormat == -1 ) {
    		throw new IllegalStateException( "ContentFormatDetector.detect(DocumentSession) is not called" );
    	}
    	return result;
    }
    
    /**
     * Construct the detector object
     * @param source the binary to examine
     */
    @Deprecated
    public ContentFormatDetector( final RoBinary source ) {
    	this.source = source;
    }
    
    /**
     * A detector stored under "session.decrypted.detector" wins; otherwise one is reused or
     * created under "content.detector", so one session keeps a single detector.
     */
    public static ContentFormatDetector getDetector( DocumentSession session ) {
	    ContentFormatDetector detector; 
	    
	    Object attr = session.getAttribute( "session.decrypted.detector" );
	    if ( attr == null ) {
        	detector = (ContentFormatDetector) session.getAttribute( "content.detector" );
            if ( detector == null )
        	{
        	    detector = new ContentFormatDetector( session.getBinary() );
        	    session.setAttribute( "content.detector", detector );
        	}
        } else {
    		detector = (ContentFormatDetector) attr;
    	}
	    return detector;
    }
    
    
	
    /**
     * Detects the format.
     * 
	 * @return 발견한 문서 포맷
     */
	@Deprecated
	public final int detectFormat( DocumentSession session ) {
		// -2 remains when no signature matches, or when an exception is thrown before any branch
		// sets a code.
		int format = -2;
	    try {
            
            if ( IoUtil.startsWith(source, RTF_SIGNATURE) ) {
                format = 103;
            } 
            else if ( IoUtil.startsWith(source, OLE_SIGNATURE) )
            {
                // OLE compound document
				format = -3;
                // The code is set to -3 before opening, so a failure here or in the entry checks
                // still reports an OLE container.
                IOleFileSystem fs = OleFileSystemFactory.getShared().openFileSystem( source, session );
                result = fs;
                boolean hwdf;

                // A "FileHeader" stream that begins with the HWP signature marks the file as code
                // 122, ahead of any entry-name check.
                StreamEntry header = (StreamEntry) fs.getRoot().getEntry( "FileHeader" );
                if ( header != null )
                {
                	RoBinary headerBin = header.getBinary();
                	try {
                        hwdf = IoUtil.startsWith(headerBin, HWP_SIGNATURE);
                	} finally {
                        // Released in finally so the header binary is freed even when the
                        // comparison throws.
                        headerBin.release();
                	}
                } else {
                	hwdf = false;
                }
                
                if ( hwdf )  
                {
                	format = 122;
                } else {
	                // The first matching root entry name in listing order decides. For example, if
	                // "EncryptedPackage" is listed before "Workbook", the result is -6. With no
	                // match, -3 stays.
	                String[] prgIds = fs.getRoot().getEntryNames();
	                for ( int i = 0; i < prgIds.length; i++ )
	                {
	                    if ( "WordDocument".equals( prgIds[i] ) ) {
	                        format = 101;
	                        break;
	                    } else if ( "Workbook".equals( prgIds[i] ) ) {
	                        format = 201;
	                        break;
	                    } else if ( "PowerPoint Document".equals( prgIds[i] ) ) {
	                        format = 301;
	                        break;
	                    } else if ( "EncryptedPackage".equals( prgIds[i] ) ) {
	                        format = -6;
	                        break;
	                    }
	                }
                }
            }
            else if ( IoUtil.startsWith(source, ZIP_SIGNATURE) )
            {
            	format = -4;
            	CachedZipFile zip = CachedZipFile.open( source );
                result = zip;
                // The entries are tested in priority order, so a zip holding both
                // word/document.xml and xl/workbook.xml gets 111.
                if ( zip.hasEntry( "word/document.xml" ) || zip.hasEntry( "document.xml" ) )
                	format = 111;
                else if ( zip.hasEntry( "xl/workbook.xml" ) )
                	format = 203;
                else if ( zip.hasEntry( "ppt/presentation.xml" ) )
                    format = 304;    	
                else if ( zip.hasEntry( "mimetype" ) )
                {
                    // The mimetype entry is read as text and its stream closed in finally. A type
                    // matching none of the three prefixes leaves -4.
                    InputStream is = zip.openStream( "mimetype" );
                    String type;
                    try {
                        type = IoUtil.readText( is );
                    } finally {
                        is.close();
                    }
                    if ( type.startsWith( "application/vnd.oasis.opendocument.text" ) ) 
                    	format = 141;
                    else if ( type.startsWith( "application/vnd.oasis.opendocument.spreadsheet" ) )
                    	format = 216;
					else if ( type.startsWith( "application/vnd.oasis.opendocument.presentation" ) )
						format = 309;
                }
            }
            else if ( IoUtil.startsWith(source, XML_SIGNATURE) )
            {
                format = -5;
                // Only the first start tag is read. Its name alone chooses 104 or 215; any other
                // root keeps -5.
                XmlPullParser xpp = PullParserFactory.createPullParser( false, true );
                InputStream xin = source.openStream();
                String tagName;
                try {
                    xpp.setInput( xin, "UTF-8" );
                    xpp.nextTag();
                    tagName = xpp.getName();
                } finally {
                    xin.close();
                }
                
                if ( "wordDocument".equals( tagName ) )
                    format = 104;
                else if ( "Workbook".equals( tagName ) )
                    format = 215;
            }
            else if ( DocumentUtil.isHtml( source ) ) {
            	// The HTML test runs before the PDF signature test.
            	format = 131;
            }
            else if ( IoUtil.startsWith(source, PDF_SIGNATURE) ) {
            	format = 51;
            }
            
        } catch ( Exception e ) {
        	// The exception is logged and swallowed, so the code reached before the failure is
        	// returned and stored.
        	TFLog.debug( TFLog.Category.COMMON, "exception log for debug", e );
        }
        // Stored so that detect() reuses it and getResult() stops throwing.
        detectedFormat = format;
        return format;
	}
}
