package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.PartCache;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Includes XML part reader. It is to read only permitted. doesn't provide the hosting part of writing.
 * This class is the base class of all XML part importer.
 * 
 */
public abstract class XMLPartImporter extends DefaultHandler 
    implements OpenXmlElementHandler, PartImporter {    
    
    /**
     * The current path of this part.
     */
    protected String path;
    
    /**
     * The part name of this part.
     */
    protected String name;
    
    /**
     * The nesting state.
     */
    protected Stack<OpenXmlElementHandler> context = new Stack<OpenXmlElementHandler>();

    /**
     *  Custom handlers to handle namespaces other (explicitly specified) than the default namespace.
     */
    protected Map<String, OpenXmlElementHandler> customHandlers;
    
    /**
     * The stack of tag names being parsed.
     */
    protected Stack<String> trace = new Stack<String>();
    
    /**
     * The part cache
     */
    protected PartCache cache;
    
    /**
     * The RO CachedZipFile of this import job
     */
    protected CachedZipFile archive;
    
    /**
     * The reference to the parent importer.<br>
     */
    protected XMLPartImporter parent; 
    
    /**
     * The relationship of this part.
     */
    protected Relationships rels;
    
    /**
     * When a parent is given, the parent's session is always used, and the session passed to the
     * constructor is ignored.
     */
    protected DocumentSession session;
    
    /**
     * The map for the pairing of tag and action.
     */
    protected Map<String, TagAction> actions = new HashMap<String, TagAction>();
    
    /**
     * One shared instance for all importers.
     */
    protected final static TagAction DUMMY_ACTION = new TagAction();
    
    public XMLPartImporter() {
        
    }
    
    /**
     * @return the ancestor tag name on the trace, or null
     */
    public String getAncestor() {
        // This needs at least three names on the trace, counting the current element. With fewer,
        // it returns null instead of peeking past the bottom.
        if (trace.size() >= 3) {
            return trace.get(trace.size() - 3);
        } else {
            return null;
        }
    }
    
    /**
     * @return the parent tag name on the trace, or null
     */
    public String getParent() {
        // This needs at least two names on the trace, counting the current element. With fewer, it
        // returns null.
        if (trace.size() >= 2) {
            return trace.get(trace.size() - 2);
        } else {
            return null;
        }
    }
    

    /**
     * For example, path "xl/worksheets/" and name "sheet1.xml" give
     * "xl/worksheets/_rels/sheet1.xml.rels". When no entry matches, rels stays null.
     */
    public void initRelationships() throws PartNotFoundException{
        String fullName = path + "_rels/" + name +".rels";

        if (archive.hasEntry(fullName)) {
            RelationshipImporter reli = new RelationshipImporter(this, archive, fullName, session);
            reli.doImport();

            rels = reli.getRelationships();
            
            try {
                confirmContentType(rels, getExclusiveRelationshipTypes());
            } catch (MissingContentTypeException e) {
                TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
            }
            catch (NullPointerException e1) {
                TFLog.trace( TFLog.Category.CALC, e1.getMessage(), e1);
            }
        } else if (archive != null && fullName != null) {
            // fall back to a case-insensitive lookup of the rels entry
            ArrayList<String> list = archive.entryNames();
            // The scan runs over every entry. If several names differ only in case, the last
            // match's relationships are kept.
            for(int j = 0; j <list.size(); ++j){
                
                if(fullName.equalsIgnoreCase(list.get(j))){
                    RelationshipImporter reli = new RelationshipImporter(this, archive, list.get(j), session);
                    reli.doImport();
    
                    rels = reli.getRelationships();
                    
                    try {
                        confirmContentType(rels, getExclusiveRelationshipTypes());
                    } catch (MissingContentTypeException e) {
                        TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
                    }
                }
            }
        }
    }    

    /**
     * The basic constructor.
     * 
     * @param parent
     *            XMLPartImporter
     * @param archive
     *            CachedZipFile
     * @param namespaceURI
     *            String
     * @throws PartNotFoundException 
     */
    public XMLPartImporter(XMLPartImporter parent, CachedZipFile archive, String namespaceURI) throws PartNotFoundException {
        // With no parent, the session stays null. With a parent, the parent's session is used.
        this(parent, archive, namespaceURI, null);
    }
    
    /**
     * The basic constructor.
     * 
     * @param parent
     *            XMLPartImporter
     * @param archive
     *            CachedZipFile
     * @param namespaceURI
     *            String
     * @param session DocumentSession
     * @throws PartNotFoundException 
     */
    public XMLPartImporter(XMLPartImporter parent, CachedZipFile archive, String namespaceURI, DocumentSession session) throws PartNotFoundException {
        this.parent = parent;
        this.archive = archive;
        
        // Child importers share the parent's session and part cache, so one cache serves every
        // part of the archive.
        if(parent != null) {
            session = parent.session;
            this.cache = parent.cache;
        }
        
        // Only the top-level importer creates a cache.
        if(this.cache == null) {
            this.cache = new PartCache(archive, true);
        }
        
        this.session = session;
        
        // init runs first, so path, name and rels are set before the actions exist. Both calls run
        // inside this constructor, before any subclass constructor body, so subclass fields
        // assigned there are still unset in these overrides.
        init(namespaceURI);
        initTagActions();
    }

    /**
     * the registration of the custom Handler for the namespace.<p><p>
     * 
     * The namespace is a unique string which is used to distinguish between tag with the same name.<br>
     * The method call starts the parsing of the URL namespace, the separate element handler called.<p>
     * 
     * On namespace string more parsed structure varies ...
     * <ul>
     * <li> spreadsheetml : Spreadsheet, public Name Space
     * <li> drawingML : Drawing, tag unit registration or correction must be applied
     * <li> office art : Drawing
     * <li> presentation : PPT
     * <li> word processing : Word
     * 
     * @param namespaceURI  URI of the elements to handle. There are public and private namespaces. 
     *                 The method to register a private namespace.
     * @param handler  handler to be registered.
     * 
     */
    public void addCustomHandler(String namespaceURI, OpenXmlElementHandler handler) {
        // The map is created on first registration. While it is null, startElement routes every
        // element to this importer.
        if (customHandlers == null) {
            customHandlers = new HashMap<String, OpenXmlElementHandler>(2); 
        }
        // Each namespace has one handler, so registering the same namespace again replaces the
        // earlier handler.
        customHandlers.put(namespaceURI, handler);
    }
    
    /**
     * Receive the notification of character data inside an element.
     * This is the implementation of the {@link org.xml.sax.ContentHandler} interface.
     * This method at the end of each element, be called multiple times.
     * So, the code you write in this method need to be called multiple times.
     *
     * @param ch the characters from the XML document 
     * @param start the start position in the array 
     * @param length the number of characters to read from the array 
     */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Text goes to the handler that took the innermost open element. This keeps a
        // foreign-namespace element's text inside its own handler.
        context.peek().charactersForNsHandler(ch, start, length);
    }
    
    /**
     * Passes the characters to the action of the current tag.
     * 
     * @param ch the characters from the XML document
     * @param start the start position in the array
     * @param length the number of characters to read from the array
     */
    @Override
    public void charactersForNsHandler(char ch[], int start, int length) {
        // The action is chosen by the innermost open tag. Text that follows a closed child goes to
        // the enclosing tag's action.
        TagAction action = getTagAction(trace.peek());
        if (action != null) {
            action.characters(ch, start, length);
        }
    }
    
    /**
     * Confirms the content types of the relationships through the parent importer.
     * 
     * @param rels Relationships
     * @param exclusiveRels List?String?
     * @throws MissingContentTypeException
     */    
    public void confirmContentType(Relationships rels, List<String> exclusiveRels) throws MissingContentTypeException {
        // Delegates up the importer chain.
        parent.confirmContentType(rels, exclusiveRels);
    }

    /**
     * Creates the part importer factory.
     */    
    public CVPartImporterFactory createImporterFactory() {
        return new CVPartImporterFactory();
    }
    
    /**
     * Creates an action according to the given tag name.
     * This method implements the factory pattern in order to create actions.
     * 
     * @param localName String
     * @return TagAction
     */
    abstract public TagAction createTagAction(String localName);
    
    /**
     * Reading this part.
     * 
     */
    @Override
    public boolean doImport() {
        // Returns true only when the whole part parsed. SAX and I/O errors are logged and give
        // false.
        boolean isDone = false;
        
        InputStream is = null;
        SAXParser parser = null;

        try {
            is = getInputStream();
            
            parser = OpenXmlStrings.acquireParser();
            parser.parse(is, this); // implemented as xml document content handler.
            isDone = true;
        } catch (SAXException e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
        } catch (IOException e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
        } finally {
            if(parser != null) {
                OpenXmlStrings.releaseParser(parser);
            }
            if(is != null) {
                try {
                    // A failed close is ignored, so the result depends only on parsing.
                    is.close();
                } catch (IOException e) {}   
            }
        }

        return isDone;

    }

    /**
     * To receive notice of the end of an element.
     * 
     * @param ns String
     * @param localName String
     */
    @Override
    public void end(String ns, String localName) {
        // The action is looked up by local name only, so same-named tags in different namespaces
        // that reach this method share one action.
        TagAction action = getTagAction(localName);
        if(action != null) {
            action.end(localName);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void endElement(String ns, String localName, String qName) {
        //The name of the XML namespace string to transfer the object to the top of the context stack pop,
        // and then call the handler's end method.
        OpenXmlElementHandler handler = (OpenXmlElementHandler) context.pop();
       
        handler.end(ns, localName);
        
        // The trace is popped only after the handler's end runs, so actions that read the trace
        // during end still see the closing tag on top.
        trace.pop();
    }

    /**
     * Fill the unconfirmed / guaranteed features, while the upward propagation.
     * 
     * @param unsupportedFeatures
     *            ContextKey
     */
    public void fillCriticalUnsupportedList(ContextKey unsupportedFeatures) {
        // Passes the key up to the top-level importer. At the top level, the base implementation
        // does nothing.
        if (parent != null) {
            parent.fillCriticalUnsupportedList(unsupportedFeatures);
        }
    }
    
    /**
     * Undertakes only accidental features, while the persistent propagation.
     * 
     * @param unsupportedFeatures
     *            ContextKey
     */
    public void fillUnsupportedList(ContextKey unsupportedFeatures) {
        if (parent != null) {
            parent.fillUnsupportedList(unsupportedFeatures);
        }
    }
    
    /**
     * For exclusive relationship that returns a list of type. Otherwise it returns {@code null}.<p>
     * 
     * @return List?String?
     */
    public List<String> getExclusiveRelationshipTypes() {
        // null means this part declares no exclusive relationship types.
        return null;
    }
    
    /**
     * 
     * @return FormulaCompiler
     */
    public FormulaCompiler getFormulaGenerator(){
        // The compiler comes from the nearest ancestor that supplies one. A top-level importer
        // returns null here.
        if(parent != null){
            return parent.getFormulaGenerator();
        }
        
        return null;
    }

    /**
     * Creates the input stream corresponding to the current part.
     * (sharedStrings, sheet1, etc)
     * 
     * @return InputStream
     * @throws IOException
     *             IOException
     */
    public InputStream getInputStream() throws IOException {
        // path and name must join back into the full part name, for example "xl/" +
        // "sharedStrings.xml".
        String fullPath = path + name;
        
        return cache.openStream(fullPath);
    }

    /**
     * 
     * @return partName
     */
    @Override
    public String getName() {
        return this.name;
    }
    
    /**
     * Create the other parts creator.
     * 
     * 
     * @param target Spreadsheet
     * @param namespaceURI relationship id or relationship type
     * 
     * @param sheet
     *            Sheet
     * @throws PartNotFoundException
     * @return PartImporter
     */
    public PartImporter getPartImporter(Spreadsheet target, String namespaceURI, Sheet sheet) throws PartNotFoundException {
        Relationship relationship;

        // The argument is first tried as a relationship id, then as a relationship type URI.
        relationship = rels.getRelationship(namespaceURI);

        if (relationship == null) {
            Relationship[] relationships = null;

            try {
                relationships = rels.getRelationshipsByType(new URI(namespaceURI));
            } catch (URISyntaxException e) {
                TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
            }

            if (relationships != null) {
                // When several relationships share the type, the first one is used.
                relationship = relationships[0];
            }
        }

        if (relationship != null) {
            PartImporter partImporter = null;

            // The factory is created lazily on first use and stored through
            // setPartImportorFactory.
            if (getPartImportorFactory() == null) {
                setPartImportorFactory(createImporterFactory());
            }
            // The session is taken from the target document's context, not from this importer's
            // session field.
            DocumentSession docSession = DocumentContext.getSessionOf(target);
            partImporter = getPartImportorFactory().create(target, this, archive, relationship.typeUri,
                    relationship.targetUri, sheet, docSession);

            return partImporter;
        } else {
            return null;
        }
    }
    
    /**
     * Get the XMLPartImportorFactory.
     * 
     * @return XMLPartImportorFactory
     */
    
    public CVPartImporterFactory getPartImportorFactory() {
        
        // Every level delegates to its parent, so the factory is kept by the top-level importer.
        return parent.getPartImportorFactory();
        
    }
    
    /**
     * 
     * @return the path of this part
     */
    @Override
    public String getPath() {
        return this.path;
    }

    /**
     * Picture converting this part. Picture split is TFPicture here, TFPicture returns.
     * 
     * @param namespaceURI String
     * @return TFPicture
     */
    public TFPicture getPictureBoard(String namespaceURI) {
        
        TFPicture picture = null;
        RoBinary binary = null;
        try {
            // Any exception is printed, not thrown. The method returns null only when no binary
            // was obtained.
            binary = cache.getBinary(rels, namespaceURI, session);
            
            byte[] srcBuf = binary.toBytes();
            
            binary = RoBinary.ofBytes(srcBuf);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
            if(binary != null){
                picture = new TFPicture(binary, ImageFormatDetector.detectFormat(binary));
            }
        
        return picture;
        
    }
    
    /**
     * Returns TagAction
     * @param localName   
     * @return TagAction
     */
    public TagAction getTagAction(String localName) {
        // Actions are created once per local name and then reused. A null from createTagAction is
        // also stored, but it is requested again on each later lookup because get cannot tell it
        // from absence.
        TagAction action = (TagAction) actions.get(localName);
        if (action == null) {
            action = createTagAction(localName);
            actions.put(localName, action);
        }

        return action;
   }
    
    /**
     * 
     * @return the default namespace of this part
     */
    public String getURI() {
        // Elements in this namespace are always handled by this importer, even when custom
        // handlers exist.
        return "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    }

    /**
     * 
     * @param partName
     * @throws PartNotFoundException
     */
    public void init(String partName) throws PartNotFoundException {
        path = com.tf.spreadsheet.doc.util.TextUtils.getDirPrefix(partName);
        name = com.tf.spreadsheet.doc.util.TextUtils.getFileName(partName);
        // Relationships are read while the importer is being constructed.
        initRelationships();
    }
    
    /**
     * Create and initialize the pair of tags and actions.
     */
    abstract public void initTagActions();
    
    /**
     * Set the partImportorFactory.
     * 
     * @param partImportorFactory XMLPartImportorFactory
     */
    public void setPartImportorFactory(CVPartImporterFactory partImportorFactory) {
        
    	// At the top level, the base implementation discards the factory.
    	if (parent == null) {
            
            return;
        }
        
        parent.setPartImportorFactory(partImportorFactory);
       
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void start(String ns, String localName, Attributes atts) throws SAXException {
        TagAction action = getTagAction(localName);
        if(action != null) {
            action.start(localName, atts);
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void startElement(String ns, String localName, String qName, Attributes atts) throws SAXException{
        // The name is pushed before routing, so any handler reached from here sees the current tag
        // on top of the trace.
        trace.push(localName);
        
        // A foreign namespace with a registered handler goes to that handler. The default
        // namespace and unregistered namespaces stay with this importer. The pushed entry is what
        // endElement pops, so each element's start and end reach the same handler.
        if(!ns.equals(getURI()) && customHandlers != null) {
            OpenXmlElementHandler handler = (OpenXmlElementHandler) 
                customHandlers.get(ns);
            if(handler != null) {
                context.push(handler);
            }
            else {
                context.push(this);
            }
        }
        else {
            context.push(this);
        }
        
        context.peek().start(ns, localName, atts);    
    }
}
