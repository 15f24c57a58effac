package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.common.framework.context.ContextKey;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Sheet;
import com.rensanor.io.DocumentSession;

/**
 * This class is used as importer of a sheet part.
 */
public class CVSheetImporter extends XMLPartImporter
{
	/**
	 * Sheet type of a chart sheet.
	 */
	public static final byte CHART = 2;

	/**
	 * Sheet which includes cells and shapes.
	 */
	protected CVSheet sheet;

	/**
	 * Theme information will be used for importing shapes.
	 */
	protected DrawingMLFormatContext theme;

	/**
	 * <code>true</code> if the sheet is hidden, otherwise <code>false</code>
	 */
	protected boolean isHidden;

	/**
	 * Set through setVeryHidden and read through isVeryHidden. It is kept apart from isHidden, so
	 * both flags can be true at the same time.
	 */
	protected boolean veryHidden;

	/**
	 * Index of the Sheet
	 */
	protected int sheetIndex;

	/**
	 * sheet name
	 * ex. 
	 * <pre>
	 * <sheet name="판매실적" .., />
	 * </pre>
	 * then sheetName is "판매실적"
	 */
	protected String sheetName;

	/**
	 * Default constructor
	 */
	public CVSheetImporter() {
		super();
	}

	/**
	 * Creates an importer for a sheet of the given Excel 2007 package.
	 * @param parent  The importer for the Excel 2007 pack.
	 * @param fromPackage  The Excel 2007 package containing <code>fromPart</code>.
	 * @param fromPart   Name of the part in the package to be loaded.
	 * @throws PartNotFoundException  If the part was not found in the package
	 *         due to an invalid part URI.
	 */
	public CVSheetImporter(XMLPartImporter parent, CachedZipFile fromPackage, String fromPart, DocumentSession documentSession)
			throws PartNotFoundException
	{
		super(parent, fromPackage, fromPart, documentSession);
	}

	/**
	 * Elements registered here are looked up in the actions map. All other names go through
	 * createTagAction, which returns null for names it does not know.
	 */
	@Override
	public void initTagActions() {
		// elements with attributes
		actions.put("sheetViews", new CVSheetImporter$SheetViews(this));
		actions.put("drawing", new CVSheetImporter$Drawing(this));
	}

	/**
	 * Adding listener to the shapes assigned to the sheet. 
	 */
	public void addListenerToShapes() {
        // Requires setSheet to have been called first; otherwise sheet is null and this throws.
        ShapeList subEnv = sheet.getEnvironment();
        // The count is read once, so a shape added by a listener during the loop is not visited.
        int cnt = subEnv.size();

        for (int i = 0; i < cnt; i++) {
        	IShape shape = subEnv.getShape(i);
            sheet.addShapeListeners(shape);
        }
	}
	
	/**
	 * create chart used by a spread sheet
	 */
	public CvChartCopy createChartDoc(Sheet book) {
		// A new chart copy is built on every call; nothing is cached.
		return new CvChartCopy(book);
	}

	/**
	 * Creates a tag action object.
	 * 
	 * @param qName  The qName of the XML elements or attributes.
	 * @return An tag action object which can handle tags with the qName, or
	 *         <code>null</code> if the qName is not recognized.
	 */
	@Override
	public TagAction createTagAction(String qName) {
		// Names are compared exactly, so a prefixed qName such as "x:pageSetup" yields null.
		if (qName.equals("rowBreaks"))
			return new CVSheetImporter$SheetView(this);
		else if (qName.equals("pageMargins"))
			return new CVSheetImporter$PageMargins(this);
		else if (qName.equals("pageSetup"))
			return new CVSheetImporter$PageSetup(this);
		else if (qName.equals("sheetView"))
			return new CVSheetImporter$SheetView(this);
		else
			return null;
	}

	@Override
	public void fillUnsupportedList(ContextKey currentKey) {
		// Unsupported entries are collected by the parent importer, so this needs a non-null
		// parent.
		parent.fillUnsupportedList(currentKey);
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public String getSheetName() {
		return sheetName;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public boolean isVeryHidden() {
		return veryHidden;
	}
	
	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = (CVSheet) sheet;
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public void setTheme(DrawingMLFormatContext theme) {
		this.theme = theme;
	}

	public void setVeryHidden(boolean veryHidden) {
		this.veryHidden = veryHidden;
	}
}
