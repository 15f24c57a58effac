/*
 * Holds the relationship-type URIs and content types that the xlsx reader uses to recognize
 * package parts. They are public static fields, not final, and a static initializer fills them
 * once. Loading the class runs init, which builds each URI and ContentType while holding a lock on
 * the class, and sets the initialized flag only after every assignment has succeeded. A malformed
 * URI or content type string stops the remaining assignments, is logged through TFLog, and leaves
 * every later field null. Because the fields are not final, any code that can reach them may also
 * reassign them after init has run.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Constants for xlsx
 */
public abstract class XlsxConstants {

    /** Relationship type for the main document part. */
    public static URI TYPE_DOCUMENT;

    /** Relationship type for CalcChainPart. */
    public static URI TYPE_CALCCHAIN;

    /** Relationship type for ChartSheetPart. */
    public static URI TYPE_CHARTSHEET;

    /** Relationship type for CommentsPart. */
    public static URI TYPE_COMMENTS;

    /** Relationship type for ConnectionsPart. */
    public static URI TYPE_CONNECTION;

    /** Relationship type for CustomPropertyPart. */
    public static URI TYPE_CUSTOMPROPERTY;

    /** Relationship type for DialogSheetPart. */
    public static URI TYPE_DIALOGSHEET;

    /** Relationship type for external link path. */
    public static URI TYPE_EXTERNALINKPATH;

    /** Relationship type for external link. */
    public static URI TYPE_EXTERNALLINK;

    /** Relationship type for PivotTablePart. */
    public static URI TYPE_PIVOTTABLE;

    /** Relationship type for PivotCacheDefinitionPart. */
    public static URI TYPE_PIVOT_CACHEDEFINITION;

    /** Relationship type for PivotCacheRecordsPart. */
    public static URI TYPE_PIVOT_CACHERECORDS;

    /** Relationship type for QueryTablePart. */
    public static URI TYPE_QUERYTABLE;

    /** Relationship type for SharedStringsPart. */
    public static URI TYPE_SHAREDSTRINGS;

    /** Relationship type for RevisionHeaderPart. */
    public static URI TYPE_REVISIONHEADERS;

    /** Relationship type for RevisionLogPart. */
    public static URI TYPE_REVISIONLOG;

    /** Relationship type for UserNamesPart. */
    public static URI TYPE_USERNAMES;

    /** Relationship type for TableSingleCellsPart */
    public static URI TYPE_TABLESINGLECELLS;

    /** Relationship type for StylesPart. */
    public static URI TYPE_STYLES;

    /** Relationship type for TablePart. */
    public static URI TYPE_TABLE;

    /** Relationship type for VolatileDependencyPart. */
    public static URI TYPE_VOLATILEDEPENDENCES;

    /** Relationship type for WorksheetPart. */
    public static URI TYPE_WORKSHEET;

    /** Relationship type for XMLMapsPart. */
    public static URI TYPE_XMLMAPS;

    /** Relationship type for SpreadsheetDrawingPart. */
    public static URI TYPE_SPREADSHEETDRAWING;

    /** Relationship type for sheet metadata part. */
    public static URI TYPE_SHEETMETADATA;

    /** The vba project relationship type. */
    public static URI TYPE_VBAPROJECT;

    /** Relationship type for theme part **/
    public static URI TYPE_THEME;

    /** ContentType for the main workbook part. */
    public static ContentType CONTENT_DOCUMENT;

    /** ContentType for 'spreadsheetml.main'. */
    public static ContentType CONTENT_SPREADSHEETML;

    /** ContentType for 'spreadsheetml.template.main'. */
    public static ContentType CONTENT_SPREADSHEETML_TEMPLATE;

    /** ContentType for CalcChainPart. */
    public static ContentType CONTENT_CALCCHAIN;

    /** ContentType for ChartSheetPart. */
    public static ContentType CONTENT_CHARTSHEET;

    /** ContentType for CommentsPart. */
    public static ContentType CONTENT_COMMENTS;

    /** ContentType for ConnectionsPart. */
    public static ContentType CONTENT_CONNECTION;

    /** ContentType for CustomPropertyPart. */
    public static ContentType CONTENT_CUSTOMPROPERTY;

    /** ContentType for DialogSheetPart. */
    public static ContentType CONTENT_DIALOGSHEET;

    /** ContentType for external link path; never assigned. */
    public static ContentType CONTENT_EXTERNALINKPATH;

    /** ContentType for external link. */
    public static ContentType CONTENT_EXTERNALLINK;

    /** ContentType for sheet metadata part. */
    public static ContentType CONTENT_SHEETMETADATA;

    /** ContentType for PivotTablePart. */
    public static ContentType CONTENT_PIVOTTABLE;

    /** ContentType for PivotCacheDefinitionPart. */
    public static ContentType CONTENT_PIVOT_CACHEDEFINITION;

    /** ContentType for PivotCacheRecordsPart. */
    public static ContentType CONTENT_PIVOT_CACHERECORDS;

    /** ContentType for QueryTablePart. */
    public static ContentType CONTENT_QUERYTABLE;

    /** ContentType for SharedStringsPart. */
    public static ContentType CONTENT_SHAREDSTRINGS;

    /** ContentType for RevisionHeaderPart. */
    public static ContentType CONTENT_REVISIONHEADER;

    /** ContentType for RevisionLogPart. */
    public static ContentType CONTENT_REVISIONLOG;

    /** ContentType for TableSingleCellsPart. */
    public static ContentType CONTENT_TABLESINGLECELLS;

    /** ContentType for UserNamesPart. */
    public static ContentType CONTENT_USERNAMES;

    /** ContentType for StylesPart. */
    public static ContentType CONTENT_STYLES;

    /** ContentType for TablePart. */
    public static ContentType CONTENT_TABLE;

    /** ContentType for VolatileDependencyPart. */
    public static ContentType CONTENT_VOLATILEDEPENDENCES;

    /** ContentType for WorksheetPart. */
    public static ContentType CONTENT_WORKSHEET;

    /** ContentType for XMLMapsPart. */
    public static ContentType CONTENT_XMLMAPS;

    /** content type of theme part. */
    public static ContentType CONTENT_THEME;

    /** ContentType for GIF image. */
    public static ContentType CONTENT_IMAGE_GIF;

    /** ContentType for JPEG image. */
    public static ContentType CONTENT_IMAGE_JPEG;

    /** ContentType for WMF image. */
    public static ContentType CONTENT_IMAGE_WMF;

    /** ContentType for BMP image. */
    public static ContentType CONTENT_IMAGE_BMP;

    /** ContentType for PNG image. */
    public static ContentType CONTENT_IMAGE_PNG;

    /** ContentType for EMF image. */
    public static ContentType CONTENT_IMAGE_EMF;

    /** ContentType for PICT image. */
    public static ContentType CONTENT_IMAGE_PICT;

    /** ContentType for TIFF image. */
    public static ContentType CONTENT_IMAGE_TIFF;

    /** flag represents initialized or not. */
    private static boolean initialized;
    /**
     * The JVM runs this block when it initializes the class, which happens at the first outside
     * read of any of these static fields, so init has already run before outside code sees a
     * value.
     */
    static
    {
        init();
    }
    /**
     * initialize.
     */
    private static void init() {

        // The lock covers the whole check-and-assign sequence, so two callers of init cannot both
        // pass the flag test and assign the fields twice.
        synchronized (XlsxConstants.class) {
            // The flag becomes true only at the end of a fully successful run; after a failure it
            // stays false, so a repeated call would start again from the first field instead of
            // skipping the work.
            if (initialized == false) {
                // Both the URI and ContentType constructors can throw checked exceptions, so all
                // assignments share one try block, and the first failure skips every assignment
                // after it.
                try {

                    // ////////////////////////////////////////////////////////////////////////
                    // TYPES
                    // ////////////////////////////////////////////////////////////////////////
                    TYPE_DOCUMENT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
                    // Each relationship type is the shared 2006 relationships namespace followed
                    // by one part-specific final segment, here calcChain.
                    TYPE_CALCCHAIN = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
                    TYPE_CHARTSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
                    TYPE_COMMENTS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
                    TYPE_CONNECTION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections");
                    TYPE_CUSTOMPROPERTY = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customProperty");
                    // Assigned out of declaration order, between custom property and dialog sheet;
                    // the order of these assignments only decides which fields are left null if a
                    // constructor throws partway.
                    TYPE_XMLMAPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/xmlMaps");
                    TYPE_DIALOGSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet");
                    TYPE_EXTERNALLINK = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink");
                    // The sheet metadata type is declared far below this point but assigned here,
                    // with its URI ending in sheetMetadata.
                    TYPE_SHEETMETADATA = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");
                    TYPE_PIVOTTABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable");
                    TYPE_PIVOT_CACHEDEFINITION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition");
                    TYPE_PIVOT_CACHERECORDS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords");
                    TYPE_QUERYTABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable");
                    TYPE_SHAREDSTRINGS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
                    TYPE_REVISIONHEADERS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders");
                    TYPE_REVISIONLOG = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog");
                    // The final segment is all lower case, usernames, while the matching content
                    // type string at CONTENT_USERNAMES spells it userNames.
                    TYPE_USERNAMES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames");
                    TYPE_TABLESINGLECELLS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells");
                    TYPE_STYLES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
                    TYPE_TABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table");
                    // The field name reads VOLATILEDEPENDENCES while the URI segment is
                    // volatileDependencies; code should refer to the field, not rebuild the
                    // string.
                    TYPE_VOLATILEDEPENDENCES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies");
                    TYPE_WORKSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
                    // This URI differs from TYPE_EXTERNALLINK only by the trailing Path, so the
                    // two must be compared whole rather than by prefix.
                    TYPE_EXTERNALINKPATH = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath");
                    // The field is named for spreadsheet drawings, but the URI's last segment is
                    // the plain drawing relationship.
                    TYPE_SPREADSHEETDRAWING = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
                    // Unlike every other type here, this URI sits under a different schemas host
                    // and an office/2006 path instead of the officeDocument relationships
                    // namespace.
                    TYPE_VBAPROJECT = new URI("http://schemas.microsoft.com/office/2006/relationships/vbaProject");
                    // Theme is the last URI built, so any URI failure above leaves it null, along
                    // with every content type below.
                    TYPE_THEME = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");

                    // ////////////////////////////////////////////////////////////////////////
                    // CONTENT TYPES
                    // ////////////////////////////////////////////////////////////////////////
                    CONTENT_DOCUMENT = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
                    // Differs from CONTENT_DOCUMENT's string only by the missing sheet segment, so
                    // the two are distinct content types even though both describe a main workbook
                    // part.
                    CONTENT_SPREADSHEETML = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.main+xml");
                    // The template variant inserts template before main; it is a separate value
                    // from both CONTENT_DOCUMENT and CONTENT_SPREADSHEETML.
                    CONTENT_SPREADSHEETML_TEMPLATE = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml");
                    CONTENT_CALCCHAIN = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml");
                    CONTENT_CHARTSHEET = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml");
                    CONTENT_COMMENTS = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml");
                    CONTENT_CONNECTION = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml");
                    // This is the only spreadsheetml content type here without the +xml suffix.
                    CONTENT_CUSTOMPROPERTY = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.customProperty");
                    CONTENT_DIALOGSHEET = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml");
                    CONTENT_EXTERNALLINK = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml");
                    CONTENT_SHEETMETADATA = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheetMetadata+xml");
                    CONTENT_PIVOTTABLE = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml");
                    CONTENT_PIVOT_CACHEDEFINITION = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml");
                    CONTENT_PIVOT_CACHERECORDS = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml");
                    CONTENT_QUERYTABLE = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.queryTable+xml");
                    CONTENT_SHAREDSTRINGS = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
                    // The field name is singular, REVISIONHEADER, while its string and the
                    // relationship field TYPE_REVISIONHEADERS use the plural revisionHeaders.
                    CONTENT_REVISIONHEADER = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.revisionHeaders+xml");
                    CONTENT_REVISIONLOG = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.revisionLog+xml");
                    // The capital N in userNames differs from the lower-case usernames segment of
                    // TYPE_USERNAMES; the two strings are not interchangeable.
                    CONTENT_USERNAMES = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.userNames+xml");
                    CONTENT_TABLESINGLECELLS = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.tableSingleCells+xml");
                    CONTENT_STYLES = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
                    CONTENT_TABLE = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml");
                    CONTENT_VOLATILEDEPENDENCES = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.volatileDependencies+xml");
                    CONTENT_WORKSHEET = new ContentType(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
                    // Unlike the other part types, this is the generic XML media type with no
                    // spreadsheetml prefix, so other parts with that type share this value.
                    CONTENT_XMLMAPS = new ContentType("application/xml");
                    // The theme type uses the officedocument prefix without the spreadsheetml
                    // segment that the other part types carry.
                    CONTENT_THEME = new ContentType("application/vnd.openxmlformats-officedocument.theme+xml");

                    // Image type
                    CONTENT_IMAGE_GIF = new ContentType("image/gif");
                    // Image types are plain MIME strings rather than package-specific types, and
                    // they are assigned last, so any earlier failure leaves all of them null.
                    CONTENT_IMAGE_JPEG = new ContentType("image/jpeg");
                    // WMF is written without an x- prefix, while EMF below uses image/x-emf; each
                    // string must match exactly as written.
                    CONTENT_IMAGE_WMF = new ContentType("image/wmf");
                    CONTENT_IMAGE_BMP = new ContentType("image/bmp");
                    CONTENT_IMAGE_PNG = new ContentType("image/png");
                    CONTENT_IMAGE_EMF = new ContentType("image/x-emf");
                    CONTENT_IMAGE_PICT = new ContentType("image/pict");
                    CONTENT_IMAGE_TIFF = new ContentType("image/tiff");

                    // Reached only when every URI and ContentType constructor above has returned
                    // normally.
                    initialized = true;
                } catch (URISyntaxException e) {
                    // The exception is logged at trace level and swallowed: the class still loads,
                    // but the failing field and all after it stay null, and initialized stays
                    // false.
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

                } catch (InvalidContentTypeException e) {
                    // A rejected content type string gets the same handling; since all URIs are
                    // built first, a failure here leaves every TYPE_ field set and only later
                    // CONTENT_ fields null.
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }
}
