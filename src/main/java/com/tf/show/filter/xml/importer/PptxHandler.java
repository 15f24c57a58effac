/*
 * Reads a PPTX package into a ShowDoc. loadPresentation opens the package through
 * OpenXmlPackageReader, requires exactly one presentation part among the root relationships,
 * copies core and presentation properties into DocumentProperties and hands the presentation part
 * to the shared PresentationXmlHandler. Part loading and relationship lookups resolve against the
 * part whose URI is on top of baseUriStack. getTheme, getLayout and applyMaster each reopen the
 * package into a temporary ShowDoc under a sub-session, parse one part and copy the result back to
 * the caller's objects. Listeners hear progress through notifyEvent and notifySlideEvent, and
 * finish drops the package, relationships, properties, stacks and parser.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.PresentationProperties;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.util.IsoDateUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.drawing.PictureTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.io.CachedZipFile;
import com.tf.show.DebugFlags;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowXmlHandler;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;
import com.tf.show.util.RecordFactory;
import com.rensanor.io.DocumentSession;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.text.ParseException;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Besides loadPresentation, the getTheme, getLayout and applyMaster callbacks overwrite the same
 * document, package reader and path stack fields, so a call made during a load replaces the state
 * that load is using.
 */
public class PptxHandler implements ShowXmlHandler {

    /** the zip file */
    CachedZipFile packageSource;
    
    /**
     * Replaced by each of loadPresentation, getTheme, getLayout and applyMaster; every
     * relationship lookup and part stream in this class goes through whichever reader was created
     * last.
     */
    public OpenXmlPackageReader openXmlPackage;
    
    /**
     * Set to the caller's document by loadPresentation, but getTheme, getLayout and applyMaster
     * assign a fresh temporary ShowDoc here and leave it there on return, so events sent
     * afterwards carry that temporary document.
     */
    public ShowDoc document;
    
    /** document properties constructed from the core and presentation properties */
    public DocumentProperties docProperties;
    
    /** thumbnail stream */
    private InputStream thumbnailStream;
    
    /** the relationships of file root */
    private Relationships rootRelationships;
    
    /** the relationships of presentation directory's presentation*/
    private Relationships presentationRelationships;
    
    /** core properties */
    private CoreProperties appProperties;
    
    /** Presentation properties*/
    PresentationProperties presProperties;

    
    /** the event listeners for status monitoring*/
    public List<ShowFilterListener> listeners;
    
    /** the traversing directory stack*/
    public Stack<String> pathStack;
    
    /** subDocument baseUri있을 경우 사용 */
    Stack<URI> baseUriStack = new Stack<URI>();
    
    /**
     * Session into which loadPresentation stores the package reader under the key ooxml.reader
     * before any part is parsed.
     */
    private DocumentSession readerContext;

    /**
     * Creates a new PptxHandler
     * @param source
     * 			PptxHandler will read from this
     * @param readerContext
     * 			the session that receives the package reader
     */
    public PptxHandler(CachedZipFile source, DocumentSession readerContext) {
        // createParser runs from the constructor, so an override in a subclass executes before
        // that subclass's own field initializers.
        this.packageSource = source;
        this.readerContext = readerContext;
        // create SlideReader
        parser = createParser();
    }

    /**
     * One parser serves every part read through this handler; its context is the slide reader
     * whose slideCount and currentSlide the methods below read and set.
     */
    protected PresentationXmlHandler parser;

    
    /**
     * Hands this handler to the parser; getOrLoadPart later reaches a handler again through
     * parser.context.pptxHandler.
     */
    public PresentationXmlHandler createParser() {
        return new PresentationXmlHandler(this);
    }
    
    /**
     * A full load: the package reader is opened with thumbnail mode off.
     */
    public void loadDocument(ShowDoc doc) throws ShowFilterException {
        loadPresentation(doc, false);
    }


    /**
     * Validates the root and presentation relationships, fills docProperties and parses the
     * presentation part, sending event 7 before and event 6 after. Failures throw
     * ShowFilterException with code 1002 or 1006, and event 6 and the package close are reached
     * only when no exception escapes.
     */
    public final void loadPresentation(ShowDoc doc, boolean isThumbnail) throws ShowFilterException {
        this.document = doc;
       
        // The font collection and header/footer object on the caller's document are replaced
        // before any part is parsed, discarding whatever it held.
        FontCollection fcr  = new FontCollection(RecordFactory.createHeader(2005));
        document.fontCollection = fcr;
        document.headerFooter = new ShowHeaderFooter();
        
        try {
            // A fresh path stack for each load; getParentPath reads from it.
            pathStack = new Stack<String>();
            openXmlPackage = new OpenXmlPackageReader(packageSource, isThumbnail);
            
            // Stored before parsing starts, so anything holding the session can reach the open
            // package for the whole load.
            this.readerContext.setAttribute("ooxml.reader", openXmlPackage);
            // OPENING 이벤트
            notifyEvent(7);
            
            // Content Type 찾아오기
            ContentTypes contentTypes = openXmlPackage.contentTypes;
            
            // 0. root의 Relationships를 얻는다.
            this.rootRelationships = openXmlPackage.getRelationships("/");
            // A package without root relationships is rejected with 1002.
            if (rootRelationships == null) {
                throw new ShowFilterException(1002);
            }
            
            Relationship[] presentations = this.rootRelationships.getRelationshipsByType(PackageConstants.officeDocumentRel);
            
            // Exactly one officeDocument relationship is required; none or several both fail with
            // 1002.
            if (presentations == null || presentations.length != 1) {
            	throw new ShowFilterException(1002);
            }
			URI uri = presentations[0].resolveTarget(rootRelationships);
			
			// presLocation serves both as the key for the presentation part's relationships and,
			// with a leading slash, as the content-type lookup name.
			String presLocation = uri.toString();
        	// A plain substring test: a target such as ppt/presentation.xml passes, while any path
        	// lacking the word presentation is refused with 1002.
        	if (!presLocation.contains("presentation")) {
            	// Presentation의 위치가 맞지않는 파일은 열지 않음
                throw new ShowFilterException(1002);
            }
        	
        	// 1. root의 presentation relationship을 얻는다.
            this.presentationRelationships = openXmlPackage.getRelationships(presLocation);
            // The presentation part must have its own relationships; without them the load stops
            // with 1002.
            if (presentationRelationships == null) {
            	throw new ShowFilterException(1002);
            }
        	
            // 2. read properties
            // 2.1. core properties
            this.appProperties = openXmlPackage.coreProperties;
            // 2.2.1. presentation properties
            this.presProperties = openXmlPackage.presentationProperties;
            
            // 썸네일이 있으면 썸네일 stream을 저장한다.
            InputStream[] thumbnailStream = null;
            // Only the first thumbnail relationship is resolved, and the stream is kept only when
            // exactly one part stream comes back; otherwise thumbnailStream stays unset.
            Relationship[] thumbnails = OpenXmlPackageReader.findRelationships(rootRelationships, PackageConstants.thumbnailRel);
            if (thumbnails != null) {
            	// Overwrites uri, which held the presentation target, so the presentation target
            	// has to be resolved again before parsing.
            	uri = thumbnails[0].resolveTarget(rootRelationships);
            	thumbnailStream = openXmlPackage.getPartStreams(rootRelationships, PackageConstants.thumbnailRel, contentTypes.getContentType("/" + uri));
            }

            if (thumbnailStream != null && thumbnailStream.length == 1) {
            	this.thumbnailStream = thumbnailStream[0];
            }
            
            // Property copying is isolated: any Throwable here is only logged, so a bad or missing
            // property never stops the load but can leave docProperties partly filled.
            try {
	        	// 3. create doc properties which will be used for property set stream.
	            docProperties = new DocumentProperties();
	            // Without core properties nothing is copied, not even the presentation properties,
	            // since that block sits inside this check too.
	            if (appProperties != null) {
		            docProperties.setTitle(appProperties.title);
		            
		            // from Core properties
		            String str = appProperties.contentStatus;
		            // Null core values go to setProperty as they are; only the dates and the
		            // revision are checked for null first.
		            docProperties.setProperty(DocumentProperties.CONTENT_STATUS, str);
		            str = appProperties.contentType;
		            docProperties.setProperty(DocumentProperties.CONTENT_TYPE, str);
		            str = appProperties.created;
		            // The text is parsed by IsoDateUtil; a value that fails to parse is logged,
		            // that date stays unset and copying continues.
		            if (str != null) {
	                    try {
	                        docProperties.setCreated(IsoDateUtil.parseIsoDate(str));
					    } catch (ParseException e) {
					    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
					    }   
		            }
		            docProperties.setCategory(appProperties.category);
		            docProperties.setComments(appProperties.description);
		            str = appProperties.identifier;
		            docProperties.setProperty(DocumentProperties.IDENTIFIER, str);
		            docProperties.setAuthor(appProperties.creator);
		            str = appProperties.language;
		            docProperties.setProperty(DocumentProperties.LANGUAGE, str);
		            docProperties.setLastAuthor(appProperties.lastModifiedBy);
		            str = appProperties.lastPrinted;
		            if (str != null) {
	                    try {
	                    	docProperties.setLastPrinted(IsoDateUtil.parseIsoDate(str));
	                    } catch (ParseException e) {
					    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
					    }    
		            }
		            str = appProperties.modified;
		            if (str != null) {
	                    try {
	                        docProperties.setLastSaved(IsoDateUtil.parseIsoDate(str));
	                    } catch (ParseException e) {
					    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
					    }   
		            }
		            str = appProperties.revision;
		            if (str != null) {
		            	try {
	                        // Revision must be plain integer text: 3 becomes 3, while 3.0 or blank
	                        // text throws NumberFormatException, which is caught and logged just
	                        // below.
	                        docProperties.setRevision(Integer.valueOf(Integer.parseInt(str)));
	                    } catch (Exception e) {
					    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
					    } 
		            }
		            // presProperties is read without a null check; if it is null, the exception
		            // ends copying here and the Throwable catch below logs it, leaving company and
		            // every later field unset.
		            docProperties.setCompany(presProperties.company);
		            docProperties.setManagerName(presProperties.manager);
		            str = appProperties.version;
		            docProperties.setProperty(DocumentProperties.VERSION, str);
	        		        
		        
		            // from Presentation properties (Extra)
	            
		            docProperties.setSlideWidth(presProperties.slideWidth);
	                docProperties.setSlideHeight(Integer.valueOf(presProperties.slideHeight));
	                docProperties.setProperty(DocumentProperties.SLIDE_COUNT, Integer.valueOf(presProperties.slideCount));
	                docProperties.setNotesSize(presProperties.notesSize);
	            
	                docProperties.setFirstSlideNumber(Integer.valueOf(presProperties.firstSlideNumber));
	                docProperties.setSlideSizeType(Integer.valueOf(presProperties.slideSizeType));
	                docProperties.setProperty(DocumentProperties.SHOW_TYPE, presProperties.showType);
	                docProperties.setProperty(DocumentProperties.AUTO_UPDATE, Boolean.valueOf(presProperties.autoUpdate));
	                docProperties.setPrintedSlides(Integer.valueOf(presProperties.printedSlides));
	                docProperties.setPrintComments(Boolean.valueOf(presProperties.printComments));
	                docProperties.setPresentationFormat(presProperties.printFormat);
	                docProperties.setSavedCommentsCount(Integer.valueOf(presProperties.savedCommentsCount));
	                docProperties.setSavedSlides(Integer.valueOf(presProperties.savedSlides));
	                docProperties.setSavedCommentThreads(Integer.valueOf(presProperties.savedCommentThreads));
	                docProperties.setShowAnnotation(Integer.valueOf(presProperties.showAnnotation));
	                docProperties.setPrintOptions(presProperties.printOptions);
	                docProperties.setPrintHiddenSlides(Boolean.valueOf(presProperties.printHiddenSlides));
	                docProperties.setProperty(DocumentProperties.SCALE_CROP, Boolean.valueOf(presProperties.scaleCrop));
	                docProperties.setShownSlideCount(Integer.valueOf(presProperties.shownSlideCount));
	                docProperties.setTemplate(presProperties.templateName);
	                // totalTime is widened to BigInteger for setTotalEditingTime.
	                docProperties.setTotalEditingTime(BigInteger.valueOf(presProperties.totalTime));
	                docProperties.setHiddenSlideCount(Integer.valueOf(presProperties.hiddenSlideCount));
	            }
            } catch (Throwable e) {
		    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            
            
            // 3. presentation 서브디렉토리로 들어간다.
            InputStream[] inputs = openXmlPackage.getPartStreams(rootRelationships, PackageConstants.officeDocumentRel, contentTypes.getContentType("/" + presLocation));
            // The presentation part must yield exactly one stream; anything else fails with 1006.
            if (inputs == null || inputs.length != 1) {
            	throw new ShowFilterException(1006);
            }
            
            // 4. presentation part를 파싱한다.
            uri = OpenXmlPackageReader.findRelationships(rootRelationships, PackageConstants.officeDocumentRel)[0].resolveTarget(rootRelationships);
            parser.parse(inputs[0], uri);

            // Only the presence of a handout master relationship matters: it adds
            // HAS_HANDOUT_MASTER to the document's framework context whatever the count.
            Relationship[] hp = presentationRelationships.getRelationshipsByType(PackageConstants.handoutMasterRel);
            if(hp!=null){
            	document.getFrameworkContext().add(ContextKey.HAS_HANDOUT_MASTER);
            }
            
		} catch (ShowFilterException e) {
			// ShowFilterException passes through with its own code; any other exception is logged
			// and wrapped as 1006.
			throw e;
		} catch (Exception e) {
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			throw new ShowFilterException(1006, e);
		}
		
		// OPENING 종료 이벤트
        notifyEvent(6);
	
        // On the mobile runtime the zip stays open and referenced by packageSource, where later
        // getTheme, getLayout and applyMaster calls read it again; elsewhere it is closed and
        // packageSource becomes null.
        if (!PlatformUtil.isMobileRuntime()) {
			if (packageSource != null) {
				packageSource.close();
			}
			packageSource = null;
		}
    }
    
    /**
     * 보관하던 객체들을 모두 release한다.
     */
    @Override
    public final void finish(){
    	
    	// Call after a load and only once: pathStack and baseUriStack are cleared before being
    	// nulled, so both must still be set when this runs.
    	packageSource = null;
    	openXmlPackage = null;
    	rootRelationships = null;
    	presentationRelationships = null;
    	appProperties = null;
    	presProperties = null;
    	thumbnailStream = null;
    	document = null;
    	docProperties = null;
    	
    	pathStack.clear();
    	pathStack = null;
    	
    	baseUriStack.clear();
    	baseUriStack = null;
    	
    	// Once the parser is released and dropped, methods that use it, such as getOrLoadPart,
    	// getLayout and applyMaster, need a new handler.
    	if(parser != null) parser.release();
    	parser = null;
    }
    
    /**
     * Returns the slide count.
     * The number of loaded slides is returned if slides were loaded,
     * otherwise the count written in the presentation properties is returned.
     */
    private int getSlideCount() {
        // Example: before any slide is loaded slideCount is 0, so a shownSlideCount of 12 is
        // reported; a negative loaded count also falls back, and with neither source the result is
        // 0.
        int c = 0;
        if (parser != null && parser.context != null) {
        	c = parser.context.slideCount;
        }

        if (c <= 0 && presProperties != null) {
            c = presProperties.shownSlideCount;
        }
        
        return c;
    }


    /**
     * notify listeners of a document event of the given type
     */
    public final void notifyEvent(int eventType) {
        // The event carries the current document field and the slide count at the moment of the
        // call.
        ShowFilterEvent evt = new ShowFilterEvent(eventType, document);
        evt.slideCount = getSlideCount();
        dispatchEvent(evt);
    }

    /**
     * notify listeners that a slide is loaded
     * @param evType not used; the event type is always 5
     * @param slide 
     * @param num
     */
    public final void notifySlideEvent(int evType, Slide slide, int num) {
        // evType is ignored; type 5 makes dispatchEvent call onFilterBegin on each listener.
        ShowFilterEvent evt = new ShowFilterEvent(5, slide, num);
        evt.slideCount = getSlideCount();
        dispatchEvent(evt);
    }

    /**
     * dispatches an ShowFilterEvent to registered listeners
     * @param evt
     */
    private void dispatchEvent(ShowFilterEvent evt) {
        // listeners is a public field set from outside; while it is null, events are dropped.
        if (listeners == null) {
            return;
        }

        // Dispatch holds the list's monitor and reads the size once, so code changing the list
        // must lock the same object to stay in step with this loop.
        synchronized (listeners) {
            int cnt = listeners.size();
            for (int i = 0; i < cnt; i++) {
                ShowFilterListener s = listeners.get(i);

                // Type 5, the per-slide event, goes to onFilterBegin; every other type, including
                // 6, 7 and 8 sent by this class, goes to onFilterEnd.
                switch (evt.type) {
                case 5:
                    s.onFilterBegin(evt);
                    break;

                default:
                    s.onFilterEnd(evt);
                    break;
                }
            }
        }
    }
    //THEME부분은 그냥 가져와서 사용한다.
	@Override
	public final DrawingMLFormatContext getTheme(ShowDoc doc, int lastPictureIndex, boolean isSlideMaster) {
		// Loads the presentation's first theme into a temporary ShowDoc under a theme sub-session
		// of doc's session, then links up to three of its pictures into doc's picture table. Any
		// failure is logged and null is returned, and the temporary context is removed either way.
		DocumentSession documentSession = DocumentContext.getSessionOf(doc);
		// The field now points at the temporary document, which is where the parsed theme is
		// looked up at the end.
		DocumentContext.createWithSession(document = new ShowDoc(), documentSession.subSession("theme"));
		URI themeBaseURI;
		ContentType contentType;
		if (isSlideMaster) {
			themeBaseURI = PackageConstants.themeRel;
			contentType = PackageConstants.themeContentType;
		} else {
			themeBaseURI = PackageConstants.themeRel;
			contentType = PackageConstants.themeContentType;
		}
		
		try {
			pathStack = new Stack<String>();
			
            // A fresh reader over packageSource in full, non-thumbnail mode.
            openXmlPackage = new OpenXmlPackageReader(packageSource, false);
            
            // 0. root의 Relationships를 얻는다.
            this.rootRelationships = openXmlPackage.getRelationships("/");
            // 1. root의 presentation relationship을 얻는다.
            URI uri = OpenXmlPackageReader.findRelationships(rootRelationships, PackageConstants.officeDocumentRel)[0]
        			.resolveTarget(rootRelationships);
            // Pushing the presentation URI makes getCurrentRelationships return the presentation's
            // relationships. It is popped right after, even on failure, so the stack is left as it was.
            baseUriStack.push(uri); // ** push baseUri **
            try {
                // uri is set to the first theme target, and loadPartFromUri independently parses
                // the first part of the same type, so both refer to the same first theme.
                Relationship[] themes = getCurrentRelationships().getRelationshipsByType(themeBaseURI);
                uri = themes[0].resolveTarget(getCurrentRelationships());
                loadPartFromUri(themeBaseURI, contentType);
            } finally {
                baseUriStack.pop(); // ** pop baseUri **
            }
            DrawingMLFormatContext theme = document.getTheme(uri);
            
            // 읽어들인 이미지를 원본 문서의 이미지 번호로 연결한다.
            PictureTable mediaStorage = document.getMediaStorage();
            // Picture indexes 1 to 3 are scanned and the first gap ends the scan. With
            // lastPictureIndex -1 each picture must already be in doc's table and its index there
            // is recorded; otherwise it is copied in after lastPictureIndex, e.g. 7 with two
            // pictures writes 8 and 9 and records 1 as 8 and 2 as 9.
            for (int i = 1; i <= 3; i++) {
	            TFPicture pic = mediaStorage.getPicture(i);
	            if (pic != null) {
	            	if (lastPictureIndex == -1) {
	            		theme.setSize(i, doc.getMediaStorage().indexOfPicture(pic));
	            	} else {
	            		PictureTable mediaStorage2 = doc.getMediaStorage();
	            		// The increment is local, so the caller does not get the new last index
	            		// back; the new positions are visible only through the theme's entries.
	            		lastPictureIndex++;
	            		mediaStorage2.writeBinary(lastPictureIndex, pic.type, pic.binary, 1);
	            		theme.setSize(i, lastPictureIndex);
	            	}
	            } else {
	            	break;
	            }
            }
			return theme;
        } catch (Exception e) {
	    	// Any exception, including a missing theme relationship, is logged and the method
	    	// falls through to return null.
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			// documentSession을 리셋하고 context를 제거한다.
            DocumentContext.getContext(document).setDocumentSession(null);
			DocumentContext.removeContext(document);
		}
		return null;
	}

    /**
     * 현재 relationship에서 해당 타입의 part를 가져오고, 아직 읽지 않았으면 읽어온다.
     * @param uri URI parts format을 구분지어주는 요소
     * @param contentType content Type
     * @return the loaded part
     */
    public final DrawingMLFormatContext getOrLoadPart(URI uri, ContentType contentType) {
        // Returns the part already held for the first relationship of type uri, reading it only
        // when doc has none for that target. If no such relationship exists, u stays null and the
        // lookups are made with null.
        PptxSlideReader slideParser = parser.context;
        Relationships rels = slideParser.pptxHandler.getCurrentRelationships();

        URI u = null;
        Relationship[] relationships = rels.getRelationshipsByType(uri);
        if (relationships != null) {
            u = relationships[0].resolveTarget(rels);
        }
        
    	ShowDoc doc = slideParser.pptxHandler.document;

        DrawingMLFormatContext theme = doc.getTheme(u);
        if (theme == null) {
            loadPartFromUri(uri, contentType);

            // Compared by reference, so only the themeRel constant itself, not an equal URI, can
            // send event 8, and only when this read left exactly one theme in the list, that is,
            // for the first theme loaded.
            if (uri == PackageConstants.themeRel) {
            	if (doc.themeList.size() == 1) { // 여러개 읽는 것중에 예외적으로 첫번째 것의 경우에만 이벤트를 보낸다.
            		notifyEvent(8);
            	}
            }
            theme = doc.getTheme(u);
        }
        return theme;
    }
    

    /**
     * relationship id로 part를 찾아 타입이 맞으면 읽어옴
     * @param targetUri String relationship id
     * @param uri URI parts format을 구분지어주는 요소
     * @param contentType content Type
     */
    public final void loadPartForRelationship(String targetUri, URI uri, ContentType contentType) {
    	// Parses the part named by relationship id targetUri among the current part's
    	// relationships, but only if that relationship's type equals uri; an unknown id or another
    	// type does nothing.
    	Relationships currentRelationships = getCurrentRelationships();
        Relationship r = currentRelationships.getRelationship(targetUri);
        
        if (r != null) {
            try {
                if (r.typeUri.equals(uri)) {
                    // 스트림을 파싱한다.
                    InputStream input = openXmlPackage.getPartStream(currentRelationships, targetUri, uri, contentType);
                    
                    // uri is reused to hold the resolved target, which is the name the parser
                    // receives.
                    uri = r.resolveTarget(currentRelationships);
                    if (DebugFlags.debugXml) {
                        TFLog.info(TFLog.Category.SHOW, " start parse :: " + "partName is " + uri);
                    }

                    parser.parse(input, uri);
                }
            } catch (Exception e) {
		    	// Stream and parse failures are logged and swallowed; the caller is not told that
		    	// the part was skipped.
		    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }
    
    /**
     * parts format을 구분해서 첫번째 part를 읽어옴
     * @param uri URI parts format을 구분지어주는 요소
     * @param contentType content Type
     */
    public final void loadPartFromUri(URI uri, ContentType contentType) {
    	// Returns quietly when baseUriStack is empty, since there are then no current
    	// relationships.
    	Relationships currentRelationships = getCurrentRelationships();
    	if (currentRelationships != null) {
            try {
                // Every stream of the type is fetched, but only the first is parsed, named by the
                // first relationship's target.
                InputStream[] inputs = openXmlPackage.getPartStreams(currentRelationships, uri, contentType);
                
                if (inputs != null) {
	                int numparts = inputs.length;
	
	                if (numparts > 0) {
	                	Relationship[] relationships = currentRelationships.getRelationshipsByType(uri);
	                	uri = relationships[0].resolveTarget(currentRelationships);
	                    if (DebugFlags.debugXml) {
	                        TFLog.info(TFLog.Category.SHOW, " start parse :: " + "partName is " + uri);
	                    }
	
	                    parser.parse(inputs[0], uri);
	                } else {
	                    // This throw is caught by the catch below and only logged, so callers
	                    // never see it.
	                    throw new ShowFilterException(1006);
	                }
                }
            } catch (Exception e) {
		    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }

    /**
     * Relationships of the part whose URI is on top of baseUriStack, looked up by its string form;
     * null when the stack is empty. In this class only getTheme pushes onto the stack.
     */
    public final Relationships getCurrentRelationships() {
		Relationships r = null;
		if (!baseUriStack.isEmpty()) {
			URI baseUri = baseUriStack.peek();
			r = openXmlPackage.getRelationships(baseUri.toString());
		}
		return r;
    }
    
    /**
     * Returns the path of the current parent.
     * @throws EmptyStackException if this method is called before pushing any
     * path.
     */
    public final String getParentPath() {
        // Needs at least two entries, since it returns the element below the top, e.g. b for a
        // stack holding a, b, c from bottom to top; with one entry, elementAt(-1) throws
        // ArrayIndexOutOfBoundsException rather than EmptyStackException.
        int length = pathStack.size();
        if (length == 0) {
            throw new EmptyStackException();
        }
        return pathStack.elementAt(length - 2);
    }

    /**
     * return the xml parser
     */
    public final PresentationXmlHandler getParser() {
        return parser;
    }
    
	/**
     * Returns the target URI of the relationship.
     * @param targetUri relationship id
     */
    public final URI resolveTargetUri(String targetUri) {
    	// Returns the relationship's targetUri as stored, not resolved against the source part as
    	// resolveRelationshipUri does; an unknown id gives null.
    	Relationships currentRelationships = getCurrentRelationships();
    	Relationship r = currentRelationships.getRelationship(targetUri);
        if (r == null) {
            return null;
        }

        URI ret = null;
        try {
            ret = r.targetUri;
        } catch (Exception e) {
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return ret;
    }
    
    /**
     * Requires exactly one relationship of the type: none or several give null, and a resolution
     * failure is logged and also gives null.
     */
    public final URI resolveRelatedUri(URI type) {
    	Relationships currentRelationships = getCurrentRelationships();
        Relationship[] relationships = currentRelationships.getRelationshipsByType(type);
        if (relationships == null || relationships.length != 1) {
            return null;
        }

        URI ret = null;
        try {
            ret = relationships[0].resolveTarget(currentRelationships);
        } catch (Exception e) {
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return ret;
    }
    

    
	/**
	 * Same lookup by id as resolveTargetUri, but the target comes back resolved against the
	 * current relationships.
	 */
	public final URI resolveRelationshipUri(String id) {
		Relationships currentRelationships = getCurrentRelationships();
    	Relationship r = currentRelationships.getRelationship(id);
        if (r == null) {
            return null;
        }

        URI ret = null;
        try {
            ret = r.resolveTarget(currentRelationships);
        } catch (Exception e) {
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return ret;
	}

	@Override
	public final Layout getLayout(Master slide) {
    	// Reads the single slideLayout part among the package root relationships into a temporary
    	// ShowDoc under a layout sub-session, with a new slide tied to the master's slideId, and
    	// returns the first layout the parse produced. Failures are logged and give null.
    	DocumentSession documentSession = DocumentContext.getSessionOf(slide.showDoc);
    	DocumentContext.createWithSession(this.document = new ShowDoc(), documentSession.subSession("layout"));
    	try {
    		pathStack = new Stack<String>();
    		openXmlPackage = new OpenXmlPackageReader(packageSource, false);

			// 0. root의 Relationships를 얻는다.
			this.rootRelationships = openXmlPackage.getRelationships("/");
			
			// layout부분만 설정한다.
	    	InputStream[] slideLayoutStreams = openXmlPackage.getPartStreams(this.rootRelationships, PackageConstants.slideLayoutRel, null);
	    	// Exactly one root-level slideLayout stream is required; otherwise 1002 is thrown, and
	    	// the catch below turns it into a null result.
	    	if (slideLayoutStreams == null || slideLayoutStreams.length != 1) {
	    		throw new ShowFilterException(1002);
	    	}
	    	
	    	URI uri = OpenXmlPackageReader.findRelationships(this.rootRelationships, PackageConstants.slideLayoutRel)[0].resolveTarget(rootRelationships);
	    	// The master goes into the temporary document first, then the slide the reader starts
	    	// for a list of one, which carries the master's id.
	    	document.addSlide(slide);
	    	// The temporary document shares the master's font collection object instead of getting
	    	// a new one.
	    	document.fontCollection = slide.showDoc.fontCollection;
			PptxSlideReader fSlideParser = parser.context;
			fSlideParser.startSlideList(1);
			fSlideParser.currentSlide.setMasterId(slide.slideId);
			document.addSlide(fSlideParser.currentSlide);
			parser.parse(slideLayoutStreams[0], uri); 
			// The first entry of getLayouts is cast to Layout; an empty list or another type
			// throws and ends in a null return.
			return (Layout) document.getLayouts().get(0);
		} catch (Exception e) {
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			// documentSession을 리셋하고 context를 제거한다.
            DocumentContext.getContext(document).setDocumentSession(null);
			DocumentContext.removeContext(document);
		}
		return null;
	}
	
	@Override
	public final void applyMaster(Master master) {
		// Parses the single root-level slideMaster part into the given master through a temporary
		// ShowDoc under a master sub-session, then copies the images it read into the master's own
		// document. Errors are only logged, so the master may be left partly filled.
		DocumentSession documentSession = DocumentContext.getSessionOf(master.showDoc);
    	DocumentContext.createWithSession(this.document = new ShowDoc(), documentSession.subSession("master"));
    	
    	try {
    		pathStack = new Stack<String>();
    		openXmlPackage = new OpenXmlPackageReader(packageSource, false);

			// 0. root의 Relationships를 얻는다.
			this.rootRelationships = openXmlPackage.getRelationships("/");
			
			//마스터부분만 설정한다.
	    	InputStream[] slideMasterStreams = openXmlPackage.getPartStreams(this.rootRelationships, PackageConstants.slideMasterRel, null);
	    	// Exactly one slideMaster stream is required at the package root; otherwise 1002 is
	    	// thrown and caught below.
	    	if (slideMasterStreams == null || slideMasterStreams.length != 1) {
	    		throw new ShowFilterException(1002);
	    	}
	    	
	    	URI uri = OpenXmlPackageReader.findRelationships(this.rootRelationships, PackageConstants.slideMasterRel)[0].resolveTarget(rootRelationships);
	   
	    	parser.context.currentSlide = master;
	    	// slideId is saved before the parse and written back after it, so the master keeps its
	    	// original id whatever the parse assigns.
	    	int layoutid = master.slideId;
	    	this.document.addSlide(master);
	    	this.document.fontCollection = master.showDoc.fontCollection;
	    	parser.parse(slideMasterStreams[0], uri);
	    	master.slideId = layoutid;
	    	
	    	// 읽어들인 이미지를 원본 문서의 이미지 저장소에 기록한다.
	    	ImageDataStore mediaStorage = document.getImageStorage();
			// Each image the parse stored in the temporary document is written into the master's
			// document at the same index; null entries are skipped.
			Iterator<?> iterator = mediaStorage.iterator3();
			while (iterator.hasNext()) {
	            Integer key = (Integer) iterator.next();
	            int index = key.intValue();
	            TFPicture pic = mediaStorage.getPicture(index);
	            if (pic != null)
	            	master.showDoc.getImageStorage().writeBinary(index, pic.type, pic.binary, 1);
			}
		} catch (Exception e) {
	    	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			// documentSession을 리셋하고 context를 제거한다.
            DocumentContext.getContext(document).setDocumentSession(null);
			DocumentContext.removeContext(document);
		}
	}
}
