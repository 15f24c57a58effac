/*
 * Imports the shapes of a chartDrawing part into a DrawingContainer laid over a chart. The
 * constructor registers custom handlers for the DrawingML main and diagram namespaces.
 * createTagAction and initTagActions map element names to TagAction objects, which call back into
 * initShape and setShapeBounds. initShape needs the drawing container, the chart size and the
 * anchor values in property to be set first; setShapeBounds turns those anchor values into ratio
 * bounds and a chart-relative rectangle.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Sheet;
import com.rensanor.io.DocumentSession;

import juvu.awt.Rectangle;

/**
 * Chart Drawing importer of CVCalc
 */
public class DrawingMLChartDrawingImporter extends DrawingMLGeneralDrawingImporter {
	protected DrawingContainer drawingContainer;
	protected CvChartCopy chartDoc;
	/**
	 * chartWidth and chartHeight scale the fractional anchor coordinates in setShapeBounds, so
	 * they must be set before any shape is initialised.
	 */
	protected int chartWidth;
	protected int chartHeight;

	/**
	 * One TagAction instance is shared by every element mapped to it, instead of a new object per
	 * element.
	 */
	private TagAction dummyAction = new TagAction();

	/**
	 * Constructor
	 * @param parent XMLPartImporter
	 * @param archive CachedZipFile
	 * @param partPath
	 * @throws PartNotFoundException 
	 */
	public DrawingMLChartDrawingImporter(XMLPartImporter parent, CachedZipFile archive, String partPath, Sheet sheet, DocumentSession session) throws PartNotFoundException {
		super(parent, archive, partPath, sheet, session);
		initializeCustomHandlers();
	}
	
	private void initializeCustomHandlers() {
		DrawingMLCTOfficeStyleSheet officeStyle = new DrawingMLCTOfficeStyleSheet();
		officeStyle.themeElements = new DrawingMLCTBaseStyles();
		ColorResolver colorResolver = new ColorResolver();
		DrawingMLImportContext context = new DrawingMLImportContext(Type.PICTURE, new CVDrawingMLBlipStore(this, sheet.getBook()));

		// The any-tag handler points back to this importer, so a chart element inside a shape
		// calls registerImporter here.
		DrawingMLAnyTagHandler handler = new DrawingMLAnyTagHandler(context);
		handler.setParentImporter(this);
		addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(context, handler, colorResolver, this));
		
		// If the diagram part cannot be found, the failure is only traced and the diagram
		// namespace gets no custom handler; the import still goes on.
		try {
			DrawingMLDiagramElementImporter importer = new DrawingMLDiagramElementImporter(parent, archive, path, session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", importer);
			importer.setPrecedingImporter(this);
		} catch (PartNotFoundException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}
		
	@Override
	public TagAction createTagAction(String qName) {
		TagAction tagAction = null;

		// A null or empty name yields null, as does any name not matched below.
		if (qName == null || qName.length() == 0)
			return tagAction;

		// Switching on the first character limits how many string comparisons each lookup makes.
		switch (qName.charAt(0)){
		case 'a':
			if (qName.equals("absSizeAnchor")) {
				tagAction = new TagChartDrawingAbsSizeAnchorAction(this);
			}
			break;
		case 'b':
			if (qName.equals("blipFill")) {
				tagAction = new TagChartDrawingBlipFillAction(this);
			}
			break;
		case 'c':
			if (qName.equals("cNvCxnSpPr")) {
				tagAction = new TagChartDrawingCNvCxnSpPrAction(this);
			} else if (qName.equals("cNvGraphicFramePr")) {
				tagAction = dummyAction;
			} else if (qName.equals("cNvGrpSpPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("cNvPicPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("cNvPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("cNvSpPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("cxnSp")) {
				tagAction = new TagChartDrawingCxnSpAction(this);
			}
			break;
		case 'e':
			if (qName.equals("ext")) {
				tagAction = new TagChartDrawingExtAction(this);
			}
			break;
		case 'g':
			if (qName.equals("graphicFrame")) {
				tagAction = new TagChartDrawingGraphicFrameAction(this);
			} else if (qName.equals("grpSp")) {
				tagAction = new TagChartDrawingGrpSpAction(this);
			} else if (qName.equals("grpSpPr")) {
				tagAction = dummyAction;
			}
			break;
		case 'n':
			if (qName.equals("nvCxnSpPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("nvGraphicFramePr")) {
				tagAction = dummyAction;
			} else if (qName.equals("nvGrpSpPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("nvPicPr")) {
				tagAction = dummyAction;
			} else if (qName.equals("nvSpPr")) {
				tagAction = dummyAction;
			}
			break;
		case 'p':
			if (qName.equals("pic")) {
				tagAction = new TagChartDrawingPicAction(this);
			}
			break;
		case 's':
			if (qName.equals("sp")) {
				tagAction = new TagChartDrawingSpAction(this);
			} else if (qName.equals("spPr")) {
				tagAction = new TagChartDrawingSpPrAction(this);
			} else if (qName.equals("style")) {
				tagAction = new TagChartDrawingStyleAction(this);
			}
			break;
		case 't':
			if (qName.equals("txBody")) {
				tagAction = new TagChartDrawingTxBodyAction(this);
			}
			break;
		case 'x':
			if (qName.equals("xfrm")) {
				tagAction = dummyAction;
			}
			break;
		}
		return tagAction;
	}

	public DrawingContainer getDrawingContainer() {
		return drawingContainer;
	}

	@Override
	public String getURI() {
		return "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
	}

	public void initShape(int index) {
		// Per-shape style, fill and line state is cleared so nothing carries over from the
		// previous shape.
		styleMap = null;
		fillContext = null;
		lineContext = null;
		// The default font comes from the format of the cell at the anchor's starting row and
		// column.
		defaultFont = sheet.getFont(sheet.getCellFormat(property.fromRow, property.fromCol));
		shape = drawingContainer.createShape(index, false, true);
		long shapeId = drawingContainer.getDrawingId();
		IShape shape = this.shape;
		shape.setShapeID(shapeId);
		// Inside a group, the shape joins the current group shape and gets no anchor bounds here;
		// otherwise the parent element is the anchor, and it decides the bounds.
		if(this.getParent().equals("grpSp")) {
			GroupShape go = getGroupShape();
			shape.setContainer(go);
			go.addChild(shape);
		} else {
			setShapeBounds(this.getParent(), shape);
			shape.setContainer(drawingContainer);
			drawingContainer.getEnvironment().addShape(shape);
		}
	}


	@Override
	public void initTagActions() {
		// These actions sit in the actions map, apart from createTagAction; x and y read the
		// coordinates inside from and to.
		actions.put("relSizeAnchor", new TagChartDrawingRelSizeAnchorAction(this));
		actions.put("from", dummyAction);
		actions.put("to", dummyAction);
		//chart to and from
		actions.put("x", new TagChartDrawingXAction(this));
		actions.put("y", new TagChartDrawingYAction(this));
	}
	
	public void setChartDoc(ChartData chartDoc) {
		this.chartDoc = (CvChartCopy) chartDoc;
	}

	public void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}

	public void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}

	public void setDrawingContainer(DrawingContainer drawingContainer) {
		this.drawingContainer = drawingContainer;
	}

	public void setShapeBounds(String name, IShape shape) {
		// A relSizeAnchor gives both corners as fractions of the chart. For example, with
		// chartWidth 400, fromX 0.25 and toX 0.75, the result is x 100 and width 200. The int
		// casts truncate.
		if (name.equals("relSizeAnchor")) {
			shape.put(IShape.BOUNDS_TYPE, 3);
			shape.setBounds(new ChildBounds(new RatioBounds(property.fromX, property.fromY, property.toX, property.toY)));

			Rectangle bounds = new Rectangle();
			bounds.x = (int) (this.chartWidth * property.fromX);
			bounds.y = (int) (this.chartHeight * property.fromY);
			bounds.width = (int) (this.chartWidth * (property.toX - property.fromX));
			bounds.height = (int) (this.chartHeight * (property.toY - property.fromY));
			shape.put(IShape.CHART_BOUNDS, bounds);

		} else if (name.equals("absSizeAnchor")) {
			shape.put(IShape.BOUNDS_TYPE, 3);
			// the ratio end point is clamped to the chart area
			double toX = property.fromX + (double) property.extX / this.chartWidth;
			double toY = property.fromY + (double) property.extY / this.chartHeight;

			if (toX > 1) {
				toX = 1;
			}
			if (toY > 1) {
				toY = 1;
			}

			shape.setBounds(new ChildBounds(new RatioBounds(property.fromX, property.fromY, toX, toY)));

			Rectangle bounds = new Rectangle();
			bounds.x = (int) (this.chartWidth * property.fromX);
			bounds.y = (int) (this.chartHeight * property.fromY);
			bounds.width = (int) property.extX;
			bounds.height = (int) property.extY;
			shape.put(IShape.CHART_BOUNDS, bounds);
		}
	}
}
