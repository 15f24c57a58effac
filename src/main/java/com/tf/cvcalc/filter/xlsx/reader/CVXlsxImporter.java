/*
 * Imports an XLSX package into a Spreadsheet. doImport reads the content types list and checks
 * that every package-level relationship target has a content type. It then loads the core,
 * extended and custom property parts and stores a SummaryProperties built from them on the book.
 * Finally it hands the workbook part to a CVWorkbookImporter and returns that importer's result.
 * The relationships in rels come from initRelationships, which reads "_rels/.rels". Unsupported
 * features reported during import are gathered in two deduplicated lists, and progress queries are
 * forwarded to the workbook importer once it exists.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.handler.CustomPropertiesReader;
import com.tf.common.openxml.handler.ExtendedPropertiesReader;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.ItemList;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.util.IsoDateUtil;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.SpreadsheetImporter;
import com.tf.spreadsheet.dex.UnsupportedFeatureCollector;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.SummaryProperties;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Calc의 OOXML Importing을 담당하는 Importer입니다.
 */
public class CVXlsxImporter extends XMLPartImporter implements IProgressCheckable, UnsupportedFeatureCollector, SpreadsheetImporter {

    /** Content-Types 정보에 대한 파일 이름입니다. */
    public static final String FILE_NAME = "[Content_Types].xml";
    
    /** 문서의 Content-Types 정보입니다. */
    private ContentTypes contentTypes;
    
    /** 각 파트의 Importor들을 팩토리 메서드로 생성하기 위한 팩토리 입니다. */
    private CVPartImporterFactory partImporterFactory;
    
    /** OOXML 데이터를 읽어 들일 대상 문서입니다. */
    private Spreadsheet book;
    
    /** 지원하지 않는 기능의 목록 */
    private List<ContextKey> unsupportedList;
    
    /** Critical 한 정보를 지닌 지원하지 않는 기능의 목록 */
    private List<ContextKey> criticalUnsupportedList;
    
    /** 실제 읽는 작업을 수행하는 WorkbookImportor (진행 상태를 체크하기 위해서 내부에서 가지고 있다.) */
    CVWorkbookImporter workbookImporter = null;
    
    /**
     * 인스턴스를 생성합니다.
     * @param book 읽어 들인 데이터가 저장될 Target Sheet
     * @param file 읽어 들일 OOXML 문서 (CachedZipFile)
     * @param session 읽기를 제어할 세션
     */
    public CVXlsxImporter(Spreadsheet book, CachedZipFile file, DocumentSession session) throws PartNotFoundException{
        // The first argument to the base importer is null, and the part name given to it is
        // FILE_NAME.
        super(null, file, FILE_NAME, session);
        this.book = book;
        // Both lists start empty, and entries are added only through the fill methods, which skip
        // duplicates.
        unsupportedList = new ArrayList<ContextKey>(3);
        criticalUnsupportedList = new ArrayList<ContextKey>(3);
    }
    
    /**
     * 문서 속성 정보(core, extended)를 스프레드시트에 설정합니다.
     */
    private void writePropertySets(CoreProperties coreProperties, ExtendedProperties exProperties,
            ItemList customProperties) throws ParseException {
        // A new SummaryProperties is built on each call, and fields whose source object is null
        // are simply not set on it.
        SummaryProperties ssi = new SummaryProperties();
        
        if (coreProperties != null) {
            String creaatedStr = coreProperties.created;
            // Dates are optional ISO strings. A parse failure throws ParseException out of this
            // method before book.sheetOrder is assigned, so nothing is stored on the book.
            if (creaatedStr != null) {
                ssi.setCreated(IsoDateUtil.parseIsoDate(creaatedStr));
            }
            ssi.setCreator(coreProperties.creator);
            ssi.setKeywords(coreProperties.keywords);
            ssi.setDescription(coreProperties.description);
            ssi.setLastSavedBy(coreProperties.lastModifiedBy);
            String lastPrinted = coreProperties.lastPrinted;
            if (lastPrinted != null)
                ssi.setLastPrinted(IsoDateUtil.parseIsoDate(lastPrinted));
            String modified = coreProperties.modified;
            if (modified != null)
                ssi.setModified(IsoDateUtil.parseIsoDate(modified));
            String revision = coreProperties.revision;
            if (revision != null) {
                // The revision text is parsed as a decimal int, e.g. "3" becomes 3.
                ssi.setRevision(Integer.parseInt(revision));
            }
            ssi.setSubject(coreProperties.subject);
            ssi.setTitle(coreProperties.title);
            ssi.setCategory(coreProperties.category);
        }
        
        // Only company, manager and mmClips are taken from the extended properties.
        if (exProperties != null) {
            ssi.setCompany(exProperties.company);
            ssi.setManager(exProperties.manager);
            ssi.setMmClips(exProperties.mmClips);
        }
        
        // The finished summary is stored in the book's sheetOrder field.
        book.sheetOrder = ssi;
    }
    
    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#confirmContentType(com.tf.common.openxml.types.Relationships, java.util.List)
     */
    @Override
    public void confirmContentType(Relationships rels, List<String> contentTypes) throws MissingContentTypeException{
        // Any non-null list ends the check at once. The parameter shadows the field, and the loop
        // below uses this.contentTypes, which doImport fills before calling here with null.
        if (contentTypes != null) {
            return;
        }

        // Without relationships there is nothing to verify, and this is reported as a missing
        // content type.
        if (rels == null) {
            throw new MissingContentTypeException();
        }
        
        Relationship[] relas = rels.getAllRelationships();
        Relationship rela;
        for (int p = 0; p < relas.length; p++) {
            rela = relas[p];
            // Each target is resolved against rels and given a leading slash, e.g.
            // "xl/workbook.xml" becomes "/xl/workbook.xml", so the content type lookup always gets
            // an absolute part name.
            String targetURI = rela.resolveTarget(rels).toString();
            if (!targetURI.startsWith("/")) {
                targetURI = "/" + targetURI;
            }
            ContentType type = this.contentTypes.getContentType(targetURI);
            // type 이 존재하지 않는 내부 파트이면 예외를 던짐
            if(type == null && targetURI.indexOf("http://") == -1 &&
                               targetURI.indexOf("mailto:") == -1 &&
                               targetURI.indexOf("file://") == -1 &&
                               targetURI.indexOf("javascript:") == -1) {
                TFLog.trace(TFLog.Category.CALC, "CVXlsxImporter.confirmContentType() " + targetURI);
                throw new MissingContentTypeException();
            }
        }
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#createTagAction(java.lang.String)
     */
    @Override
    public TagAction createTagAction(String tagName) {
        // This part handles no tags, so no action is created for any tag name.
        return null;
    }
    
    /**
     * WorkbookPart를 읽어들이기 위한 WorkbookImporter를 생성하기 위한 팩토리 메서드입니다.
     */
    public CVWorkbookImporter createWorkbookImporter(Spreadsheet book,
            XMLPartImporter rootImporter, CachedZipFile archive, String partName, DocumentSession session2) throws PartNotFoundException {
        // This instance, not rootImporter, is passed as the root importer of the workbook part
        // importer.
        return new CVWorkbookImporter(book, this, archive, partName, session2);
    }
    
    /**
     * 최상위 레벨의 인자 정리, WorkbookImportor 호출을 수행합니다.
     * 
     * @return WorkbookImportor의 읽기 결과. WorkbookPart를 찾지 못하면 true
     */
    @Override
    public boolean doImport() {
        try {
            // The content types must be read first because confirmContentType looks targets up in
            // this field.
            contentTypes = OpenXmlPackageReader.readContentTypes(archive);
            // A MissingContentTypeException here skips the whole property section. Because it is
            // caught below, the workbook part is still imported.
            confirmContentType(rels, null);
            
            // core properties
            CoreProperties core = null;
            // Only the first relationship of each property type is used. When there is no
            // relationship, the property object stays null and writePropertySets leaves those
            // fields unset.
            Relationship[] cores = rels
                    .getRelationshipsByType(new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"));
            Relationship rela = (cores != null)? cores[0] : null;
            
            if (rela != null) {
                String targetPartURI = rela.targetUri.getPath();
                if (targetPartURI != null && targetPartURI.length() > 0) {
                    // A leading slash is stripped, e.g. "/docProps/core.xml" becomes
                    // "docProps/core.xml", matching the relative form of entry names such as
                    // "_rels/.rels".
                    if (targetPartURI.charAt(0) == '/') {
                        targetPartURI = targetPartURI.substring(1);
                    }
                }
                
                core = OpenXmlPackageReader.readCoreProperties(archive, targetPartURI);
            }
            
            // extend properties
            ExtendedProperties ex = null;
            // The cores array and rela variable are reused for the extended and custom property
            // lookups, with the same first-match and slash rules.
            cores = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"));
            rela = (cores != null)? cores[0] : null;
            
            if (rela != null) {
                String targetPartURI = rela.targetUri.getPath();
                if (targetPartURI != null && targetPartURI.length() > 0) {
                    if (targetPartURI.charAt(0) == '/') {
                        targetPartURI = targetPartURI.substring(1);
                    }
                }
                
                ExtendedPropertiesReader exImporter = new ExtendedPropertiesReader();
                ex = exImporter.read(archive, targetPartURI);
            }

            // custom properties            
            ItemList custom = null;
            cores = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties"));
            rela = (cores != null)? cores[0] : null;
            
            if (rela != null) {
                String targetPartURI = rela.targetUri.getPath();
                if (targetPartURI != null && targetPartURI.length() > 0) {
                    if (targetPartURI.charAt(0) == '/') {
                        targetPartURI = targetPartURI.substring(1);
                    }
                }
                CustomPropertiesReader customImporter = new CustomPropertiesReader();
                custom = customImporter.read(archive, targetPartURI);
            }
            
            // document properties
            try {
                // A date that fails to parse loses only the summary properties. The error is
                // logged and import goes on.
                writePropertySets(core, ex, custom);
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            
        }catch(MissingContentTypeException e){
            // Every failure in the property section is logged and swallowed, so the workbook part
            // is imported regardless.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (SAXException e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (IOException e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (URISyntaxException e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        // WorkbookPart는 OOXML의 root part임.
        Relationship[] workbookRels = rels.getRelationshipsByType(XlsxConstants.TYPE_DOCUMENT);
        // The first relationship of type XlsxConstants.TYPE_DOCUMENT names the workbook part. Its
        // target is used minus a leading slash, e.g. "/xl/workbook.xml" becomes "xl/workbook.xml".
        String workbookPartName = workbookRels[0].targetUri.toString();
        // 파트 이름 앞의 slash를 제거함
        if (workbookPartName.charAt(0) == '/') {
            workbookPartName = workbookPartName.substring(1);
        }
        try {
			// The importer is kept in a field before its doImport runs, so the progress methods
			// can forward to it while it works.
			workbookImporter = createWorkbookImporter(book, this, archive, workbookPartName, session);
			return workbookImporter.doImport();
		} catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			// A missing workbook part is logged and reported as true rather than thrown.
			return true;
		}
    }
    
    /**
     * 해당 파트에서 사용한 태그를 위한 핸들러를 초기화할 때 호출되는 메서드입니다.
     * 이 파트에서는 처리할 태그가 없음.
     */
    @Override
    public void initTagActions() {
    }
    
    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#getPartImportorFactory()
     */
    @Override
    public CVPartImporterFactory getPartImportorFactory() {
        return partImporterFactory;
    }
    
    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#getURI()
     */
    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/package/2006/content-types";
    }
    
    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#setPartImportorFactory(com.tf.cvcalc.filter.xlsx.reader.CVPartImporterFactory)
     */
    @Override
    public void setPartImportorFactory(CVPartImporterFactory factory) {
        partImporterFactory = factory;
    }
    
    /**
     * 해당 파트가 가지고 있어야하는 저장하는 OPC 상대적인 Relationships의 정보 (target, type, id 등의 정보)를 로드합니다.
     */
    @Override
    public void initRelationships() throws PartNotFoundException {
        
        // 내장된 파일이 깨져있을 경우가 있는데 해당 경우 예외를 던짐.
        if (!archive.hasEntry("_rels/.rels")) {
            // A package without a "_rels/.rels" entry is reported as a missing part before any
            // relationship is read.
            throw new PartNotFoundException();
        }
        RelationshipImporter importer = new RelationshipImporter(this, archive, "_rels/.rels", session);
        importer.doImport();
        
        // These root relationships are what doImport and confirmContentType read from rels.
        rels = importer.getRelationships();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call opens a new stream on the archive entry for this part's name, and the caller
        // owns and must close it.
        return archive.openStream(name);
    }
    
    /**
     * 지원하지 않는 기능 리스트
     */
    public List<ContextKey> getUnsupportedList() {
        return unsupportedList;
    }

    /**
     * Critical 한 지원하지 않는 기능 리스트
     */
    public List<ContextKey> getCriticalUnsupportedList() {
        return criticalUnsupportedList;
    }
    
    /**
    * @see com.tf.spreadsheet.dex.UnsupportedFeatureCollector#fillUnsupportedList(com.tf.common.framework.context.ContextKey)
    */
    @Override
    public void fillUnsupportedList(ContextKey imp) {
        // Duplicates are found with indexOf, so keys equal by equals are stored once, in the order
        // they were first reported.
        if (unsupportedList.indexOf(imp) == -1)
            unsupportedList.add(imp);
    }

    /**
     * @see com.tf.spreadsheet.dex.UnsupportedFeatureCollector#fillCriticalUnsupportedList(com.tf.common.framework.context.ContextKey)
     */
    @Override
    public void fillCriticalUnsupportedList(ContextKey imp) {
        if (criticalUnsupportedList.indexOf(imp) == -1) {
            // A critical feature is also added to the general list, and only the first time it is
            // reported.
            criticalUnsupportedList.add(imp);
            fillUnsupportedList(imp);
        }
    }
    
    @Override
    public int getProgressMax() {
        // Before doImport creates the workbook importer, progress reads as the fixed range 0 to
        // 100 with value 0. After that, all three values come from the workbook importer.
        if (workbookImporter != null)
            return workbookImporter.getProgressMax();
            
        return 100;
    }

    @Override
    public int getProgressMin() {
        if (workbookImporter != null)
            return workbookImporter.getProgressMin();
        
        return 0;
    }

    @Override
    public int getProgressValue() {
        if (workbookImporter != null)
            return workbookImporter.getProgressValue();
            
        return 0;
    }
}
